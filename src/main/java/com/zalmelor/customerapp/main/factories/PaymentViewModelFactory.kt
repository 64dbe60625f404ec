/*
 * Creates PaymentDetailsViewModel instances that share the repository given to this factory; a
 * request for any other view model class fails with IllegalArgumentException.
 */
package com.zalmelor.customerapp.main.factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zalmelor.customerapp.main.viewmodels.PaymentDetailsViewModel
import com.zalmelor.customerapp.main.viewmodels.PaymentRepository

class PaymentViewModelFactory(private val paymentRepository: PaymentRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is also true when a supertype of PaymentDetailsViewModel is requested, and the cast
        // still succeeds.
        if (modelClass.isAssignableFrom(PaymentDetailsViewModel::class.java)) {
            return PaymentDetailsViewModel(paymentRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
