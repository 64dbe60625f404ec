package com.zalmelor.customerapp.react.payment

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * Registers PaymentGatewayModule with the React host, as AuthenticationPackage does for
 * AuthenticationModule: one module per React context.
 */
class PaymentGatewayPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(PaymentGatewayModule(reactContext))
    }

    /**
     * This package provides no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
