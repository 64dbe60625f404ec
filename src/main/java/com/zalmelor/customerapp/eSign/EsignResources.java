/*
 * Copies resource ids from the main package's R into static final fields grouped as layouts, ids
 * and strings. Each nested class reads R in its own static initializer. Its values are filled when
 * that nested class is first used, not when EsignResources is.
 */
package com.zalmelor.customerapp.eSign;

import com.zalmelor.customerapp.main.R;

/**
 * Resource ids of the signing screens, copied from R when the class is initialized.
 */
public final class EsignResources {

    public static final class EsignLayouts {
        public static final int activity_esign;

        static {
            activity_esign = R.layout.activity_esign;
        }
    }

    public static final class EsignIds {
        public static final int textView2;

        static {
            textView2 = R.id.textView2;
        }
    }

    public static final class EsignStrings {
        public static final int application_id_e_sign;
        public static final int e_sign_rest_api_key;
        public static final int sign_doc_title;
        public static final int veryfying;
        public static final int loading_text;

        static {
            application_id_e_sign = R.string.application_id_e_sign;
            e_sign_rest_api_key = R.string.e_sign_rest_api_key;
            sign_doc_title = R.string.sign_doc_title;
            // The field keeps the resource's own spelling.
            veryfying = R.string.veryfying;
            loading_text = R.string.loading_text;
        }
    }
}
