/*
 * Lets a ViewModelProvider build PaymentDetailsViewModel with a PaymentRepository passed to its
 * constructor.
 */
package com.zalmelor.customerapp.main.factories

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.zalmelor.customerapp.main.viewmodels.PaymentDetailsViewModel
import com.zalmelor.customerapp.main.viewmodels.PaymentRepository

class PaymentDetailsViewModelFactory(private val paymentRepository: PaymentRepository) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for PaymentDetailsViewModel or a supertype it can be cast to. Any other class
        // throws.
        if (!modelClass.isAssignableFrom(PaymentDetailsViewModel::class.java))
            throw IllegalArgumentException("Unknown ViewModel class")
        // This is an unchecked cast that the check above backs.
        return PaymentDetailsViewModel(paymentRepository) as T
    }
}
