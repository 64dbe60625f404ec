package com.zalmelor.customerapp.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zalmelor.customerapp.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int APP_VERSION = 600420;
  public static final String ENV = "https://www.rentals.example/";
  public static final String SERVICE_REQ_ENV = "https://ticketing.rentals.example/";
  public static final boolean STAGING = false;
  public static final boolean SHOW_VARIANT = false;
}
