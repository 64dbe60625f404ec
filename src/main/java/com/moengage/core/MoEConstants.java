/*
 * Holds the SDK's shared string constants: request and response JSON keys in two key sets, event
 * action names, preference keys, and server hosts with endpoint paths. Public members are visible
 * outside the package, while package-private ones can only be used inside it. Apart from one
 * mutable flag, every member is a compile-time string constant. The class is final and cannot be
 * instantiated.
 */
package com.moengage.core;

public final class MoEConstants {
	public static final String PARAM_LAST_UPDATED = "last_updated";
	static final String RESPONSE_ATTR_DATA_SYNC_RETRY_INTERVAL = "d_s_r_i";
	public static final String REQ_ATTR_CAMPAIGN_LIST = "campaign_ids";
	public static final String RESPONSE_ATTR_EVENTS_INFO = "event_list";
	public static final String SERVICE_TYPE_APP_UPDATE = "APP_UPDATE";
	public static final String ATTR_MOE_GAID = "MOE_GAID";
	static final String ATTR_IS_LAT = "MOE_ISLAT";
	static final String LOGOUT_EVENT = "MOE_LOGOUT";
	static final String SERVICE_LOGOUT_TYPE = "IS_FORCE_LOGOUT";
	static final String SERVICE_TYPE_LOGOUT = "LOGOUT";
	static final String EXPONENTIAL_CONSTANT_MOE = "PREF_EXPONENTIAL_BACK_OFF";

	/**
	 * The only mutable member: public, static and non-final, with an initial value of true. Any
	 * code in the process can change it, and that change is seen through this one shared field.
	 */
	public static boolean dbUpdateRequired = true;

	/**
	 * A single-character separator. A value that itself contains ";" cannot be told apart from two
	 * values when the text is split on it.
	 */
	public static final String EVENT_SEPERATOR = ";";
	public static final String EVENT_ACTION_ACTIVITY_START = "EVENT_ACTION_ACTIVITY_START";
	static final String EVENT_ACTIVITY_NAME = "ACTIVITY_NAME";

	// JSON Keys
	static final String GENERIC_PARAM_V1_KEY_LIB_VERSION = "libVersion";
	/**
	 * The V1 and V2 sets name the same data with different strings. For example, the app id is
	 * "appId" here but "app_id" in V2, so a reader must use the key set that matches the payload's
	 * version.
	 */
	static final String GENERIC_PARAM_V1_KEY_APP_VERSION = "version";
	/**
	 * Upper-case "ANDROID", the same text as GENERIC_PARAM_V2_VALUE_OS. It is not equal to the
	 * lower-case push-server value "android", because string comparison is case-sensitive.
	 */
	static final String GENERIC_PARAM_V1_VALUE_ANDROID = "ANDROID";
	static final String GENERIC_PARAM_V1_KEY_OS = "os_value";
	static final String GENERIC_PARAM_KEY_NW_TYPE = "networkType";
	static final String GENERIC_PARAM_V1_KEY_GCM_ID = "gcmId";
	static final String GENERIC_PARAM_V1_KEY_APP_ID = "appId";

	// JSON Keys version 2
	static final String GENERIC_PARAM_V2_KEY_INTEGRATION_TYPE = "integration_type";
	static final String GENERIC_PARAM_V2_KEY_GAID = "moe_gaid";
	static final String GENERIC_PARAM_V2_VALUE_PUSH_SERVER_ANDROID = "android";
	static final String GENERIC_PARAM_V2_VALUE_PUSH_SERVER_BAIDU = "baidu";
	static final String GENERIC_PARAM_V2_KEY_PUSH_SERVER = "moe_push_ser";
	static final String GENERIC_PARAM_V2_KEY_APP_VERSION_NAME = "app_version_name";
	static final String GENERIC_PARAM_V2_KEY_LIBVERSION = "sdk_ver";
	static final String GENERIC_PARAM_V2_KEY_APP_ID = "app_id";
	static final String GENERIC_PARAM_V2_KEY_TIMEZONE_OFFSET = "device_tz_offset";
	static final String GENERIC_PARAM_V2_KEY_TIMEZONE = "device_tz";
	static final String GENERIC_PARAM_V2_KEY_TIMESTAMP = "device_ts";
	static final String GENERIC_PARAM_V2_VALUE_OS = "ANDROID";
	static final String GENERIC_PARAM_V2_KEY_OS = "os";
	static final String GENERIC_PARAM_V2_KEY_OS_VERSION = "os_ver";
	static final String GENERIC_PARAM_V2_KEY_MODEL = "model";
	static final String GENERIC_PARAM_V2_KEY_APP_VERSION = "app_ver";
	static final String GENERIC_PARAM_V2_KEY_GCM_ID = "push_id";
	static final String GENERIC_PARAM_V2_KEY_UUID = "unique_id";
	static final String GENERIC_PARAM_V2_KEY_ANDROID_ID = "android_id";

	static final String RESPONSE_ATTR_RESULT = "result";
	static final String RESULT_ATTR_STATUS = "status";
	static final String RESPONSE_ATTR_CAMPAIGN_ID_EXPIRY = "cid_ex";
	/**
	 * "success" is a different string from RESULT_OK ("OK"), so the two constants cannot stand in
	 * for each other in an equality check.
	 */
	static final String RESULT_ATTR_VALUE_SUCCESS = "success";

	static final String RESPONSE_ATTR_EVENT_SYNC_COUNT = "e_b_c";
	static final String RESPONSE_ATTR_GEO_STATE = "g_s";
	static final String RESPONSE_ATTR_IN_APP_STATE = "i_s";
	static final String RESPONSE_ATTR_FLUSH_EVENTS = "f_e";
	static final String RESPONSE_ATTR_BLACKLIST_EVENT = "b_e";
	static final String RESPONSE_ATTR_PERIODIC_FLUSH_TIME = "p_f_t";
	static final String RESPONSE_ATTR_PERIODIC_FLUSH_STATE = "p_f_s";
	static final String RESPONSE_ATTR_APP_STATE = "a_s";
	static final String RESPONSE_ATTR_MESSAGE_SYNC = "m_s_t";
	static final String ATTR_SEGMENT_ID = "segment_id";
	static final String RESPONSE_ATTR_DEVICE_TRIGGER_SYNC_TIME = "dt_s_t";
	static final String RESPONSE_ATTR_DEVICE_TRIGGER_STATE = "d_t";
	static final String ATTR_SDK_IDENTIFIERS = "identifiers";
	static final String ATTR_SDK_META = "meta";
	static final String ATTR_INTEACTION_VIEWS_INFO = "viewsInfo";
	static final String ATTR_INTEACTION_VIEWS_COUNT = "viewsCount";
	static final String ATTR_MOE_USER_ID = "moe_user_id";
	static final String ATTR_BATCH_ID = "bid";
	static final String EVENT_ACTION_ACTIVITY_STOP = "EVENT_ACTION_ACTIVITY_STOP";
	static final String EVENT_ACTION_DEVICE_ATTRIBUTE = "EVENT_ACTION_DEVICE_ATTRIBUTE";
	static final String EVENT_ACTION_USER_ATTRIBUTE = "EVENT_ACTION_USER_ATTRIBUTE";
	static final String RESPONSE_ATTR_INBOX_STATE = "in_s";
	static final String RESPONSE_ATTR_LOG_ENTRY_TOKEN = "le_tkn";
	static final String RESPONSE_ATTR_LOG_ENTRY_STATUS = "le_s";

	static final String EVENT_ACTION_COUPON_CODE_COPY = "EVENT_ACTION_COUPON_CODE_COPY";
	/**
	 * The private constructor, together with the final class, means no instances or subclasses can
	 * exist; members are reached only statically.
	 */
	private MoEConstants() {
	}

	// API URL's For Version 2
	static final String API_GENERAL_V2 = "https://apiv2.moengage.com";
	static final String API_V2_EU = "https://apiv2eu.moengage.com";
	static final String API_V2_INDIA = "https://apiv2mumbai.moengage.com";
	static final String API_ENDPOINT_REGISTER_GCM_V2 = "/v2/device/add";
	static final String API_ENDPOINT_STORE_REPORTS_V2 = "/v2/report/add";
	/**
	 * Unlike the other paths, this one ends with "/", so any text appended to it follows directly
	 * after that slash.
	 */
	static final String API_ENDPOINT_CONFIG_API = "/v3/sdkconfig/android/";

	// Integration Verification
	static final String API_ENDPOINT_INTEGRATION_VERIFICATION_DEVICE_REGISTRATION = "/integration/register_device";
	/**
	 * These paths also start with "/" and are joined to a host the same way as the V2 endpoints.
	 */
	static final String API_ENDPOINT_INTEGRATION_VERIFICATION_REPORT_ADD = "/integration/send_report_add_call";
	static final String API_ENDPOINT_INTEGRATION_VERIFICATION_UNLINK_DEVICE = "/integration/unregister_device";

	// Preference
	static final String PREF_KEY_DEVICE_ADD_SCHEDULED = "PREF_DEVICE_ADD_SCHEDULED";
	/**
	 * The two preference keys follow different naming styles ("PREF_..." versus "pref_..."), so
	 * each must be copied exactly wherever it is read or written.
	 */
	static final String PREF_KEY_INSTALL_LOGGED = "pref_installed";
	static final String RESULT_OK = "OK";
}
