// Stand-in for Play services' Smart Lock for Passwords entry point (see CredentialsClient): hands out the client of a
// device with no Google account.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public class Credentials {

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient();
    }

    public static CredentialsClient getClient(Activity activity, CredentialsOptions options) {
        return new CredentialsClient();
    }
}
