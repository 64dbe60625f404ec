/*
 * Registers AuthenticationModule as the only native module of this package, creating a new
 * instance for each ReactApplicationContext passed in. It contributes no view managers.
 */
package com.zalmelor.customerapp.react.authenticator

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class AuthenticationPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val nativeModuleList = ArrayList<NativeModule>()
        nativeModuleList.add(AuthenticationModule(reactContext))
        return nativeModuleList
    }

    /**
     * JavaScript reaches this package only through the native module.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
