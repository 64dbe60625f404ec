// Stand-in for the Paytm PG SDK's transaction callback (obfuscated name com.paytm.pgsdk.f =
// PaytmPaymentTransactionCallback; pgplussdk is not served). M = onTransactionResponse, s = networkNotAvailable,
// u = clientAuthenticationFailed, F = someUIErrorOccurred, J = onErrorLoadingWebPage,
// A = onBackPressedCancelTransaction, t = onTransactionCancel.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface f {
    void M(Bundle response);

    void s();

    void u(String response);

    void F(String errorMessage);

    void J(int errorCode, String errorMessage, String failingUrl);

    void A();

    void t(String errorMessage, Bundle response);
}
