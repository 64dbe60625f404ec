/*
 * Groups the ids into StringRes and DrawableRes; each nested class fills its final fields in a
 * static block the first time that class is used.
 */
package com.zalmelor.customerapp.payment;

/**
 * Strings and art of the card (ObroNex) payment screen, copied from this package's R when each
 * nested class is initialized.
 */
public final class PaymentResources {

    /**
     * Ids of the two dialog buttons, the two error messages and the storage-permission prompt's
     * title and text.
     */
    public static final class StringRes {
        public static final int dialog_cancel;

        public static final int dialog_ok;

        public static final int email_phone_not_found_msg;

        public static final int internal_error_msg;

        public static final int write_external_storage_access_request;

        public static final int write_external_storage_request_title;

        static {
            dialog_cancel = R.string.dialog_cancel;
            dialog_ok = R.string.dialog_ok;
            email_phone_not_found_msg = R.string.email_phone_not_found_msg;
            internal_error_msg = R.string.internal_error_msg;
            write_external_storage_access_request = R.string.write_external_storage_access_request;
            write_external_storage_request_title = R.string.write_external_storage_request_title;
        }
    }

    /**
     * Holds the one drawable id, the green icon.
     */
    public static final class DrawableRes {
        public static final int zalmelor_icon_green;

        static {
            zalmelor_icon_green = R.drawable.zalmelor_icon_green;
        }
    }
}
