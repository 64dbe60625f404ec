/*
 * Callback reporting the list position of a chosen recommendation.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnRecommendationSelected {
    void onRecommendationSelected(int position);
}
