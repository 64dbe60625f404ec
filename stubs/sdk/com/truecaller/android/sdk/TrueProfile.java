// Stand-in for the Truecaller SDK (truesdk, not served; see TrueSDK): the profile the Truecaller app shares, with the
// signed payload the partner's server verifies.
package com.truecaller.android.sdk;

import java.io.Serializable;

public class TrueProfile implements Serializable {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
    public String countryCode;
    public String payload;
    public String signature;
}
