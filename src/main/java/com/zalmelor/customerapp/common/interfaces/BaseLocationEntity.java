/*
 * Exposes a place's name and city plus two Double values, getLat and getLang.
 */
package com.zalmelor.customerapp.common.interfaces;

public interface BaseLocationEntity {

    String getName();

    String getCity();

    Double getLat();

    Double getLang();
}
