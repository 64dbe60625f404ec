// Stand-in for PayU India's payment parameters (obfuscated name com.payu.india.Model.q = PaymentParams, as PayUPayment
// calls it; payu-sdk is not served): the India SDK's form of com.payu.paymentparamhelper.b.
package com.payu.india.Model;

public class q extends com.payu.paymentparamhelper.b {
}
