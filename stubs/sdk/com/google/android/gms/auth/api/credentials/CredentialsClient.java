// Stand-in for Play services' Smart Lock for Passwords client (play-services-auth is served, but its calls wait for
// Google Play services, which this device lacks, and never complete): a device with no Google account, so there is no
// saved credential to read and none is saved. Every call ends at once with SIGN_IN_REQUIRED, as Play services answers
// without an account. The other credentials classes (Credential, CredentialRequest ...) are the served ones.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {

    CredentialsClient() {
    }

    public Task<CredentialRequestResponse> request(CredentialRequest request) {
        return Tasks.forException(noAccount());
    }

    public Task<Void> save(Credential credential) {
        return Tasks.forException(noAccount());
    }

    public Task<Void> delete(Credential credential) {
        return Tasks.forException(noAccount());
    }

    public Task<Void> disableAutoSignIn() {
        return Tasks.forException(noAccount());
    }

    private static ApiException noAccount() {
        return new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
    }
}
