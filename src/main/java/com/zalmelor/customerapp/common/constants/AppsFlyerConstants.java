package com.zalmelor.customerapp.common.constants;

/**
 * Singleton holding AppsFlyer event names and parameter keys, exposed through getters on INSTANCE.
 */
public final class AppsFlyerConstants {
  /**
   * Private, so INSTANCE is the only instance.
   */
  private AppsFlyerConstants() {

  }

  public static final AppsFlyerConstants INSTANCE = new AppsFlyerConstants();
  private static final String KEY_SHARE_ID = "share_id";
  private static final String USER_EMAIL = "userEmail";
  private static final String KEY_USER_ID = "user_id";
  private static final String EVENT_SHARE = "af_share"; //use To store the Event Type
  private static final String REFERRAL_SHARE_SRC = "referral_shared_src";

  /**
   * These af_ values follow AppsFlyer's predefined event names, so AppsFlyer reads them as
   * standard registration and login events.
   */
  private static final String AF_EVENT_COMPLETE_REGISTRATION = "af_complete_registration";
  private static final String LOGIN = "af_login";

  /**
   * to get the value for AF_EVENT_COMPLETE_REGISTRATION
   * @return String
   */
  public final String getAF_EVENT_COMPLETE_REGISTRATION() {
    return AF_EVENT_COMPLETE_REGISTRATION;
  }

  /**
   * to get the value for EVENT_SHARE
   * @return String
   */
  public final String getEVENT_SHARE() {
    return EVENT_SHARE;
  }

  /**
   * to get the value for KEY_SHARE_ID
   * @return String
   */
  public final String getKEY_SHARE_ID() {
    return KEY_SHARE_ID;
  }

  /**
   * to get the value for KEY_USER_ID
   * @return String
   */
  public final String getKEY_USER_ID() {
    return KEY_USER_ID;
  }

  /**
   * to get the value for LOGIN
   * @return String
   */
  public final String getLOGIN() {
    return LOGIN;
  }

  /**
   *to get the value for REFERRAL_SHARE_SRC
   * @return String
   */
  public final String getREFERRAL_SHARE_SRC() {
    return REFERRAL_SHARE_SRC;
  }

  /**
   *to get the value for USER_EMAIL
   * @return String
   */
  public final String getUSER_EMAIL() {
    return USER_EMAIL;
  }

}
