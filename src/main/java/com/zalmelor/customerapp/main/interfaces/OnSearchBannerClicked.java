/*
 * Callbacks for choosing one prime locality from a search banner or asking to view all of them.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.PrimeHomeSearchObject;

public interface OnSearchBannerClicked {

    void onPrimeLocalitySelected(PrimeHomeSearchObject.PrimeLocalities primeLocality);

    void onViewAllPrimeHomeClicked();
}
