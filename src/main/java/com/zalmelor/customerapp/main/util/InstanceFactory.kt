/*
 * Builds a new PaymentRepository from the given activity on each call, with no instance cached or
 * shared between calls.
 */
package com.zalmelor.customerapp.main.util

import androidx.appcompat.app.AppCompatActivity

import com.zalmelor.customerapp.main.viewmodels.PaymentRepository

object InstanceFactory {
    fun getRepoInstance(activity: AppCompatActivity) : PaymentRepository {
        return PaymentRepository(activity)
    }
}
