/*
 * Serves as the launch screen. On creation it records the launch, sets the layout, obtains
 * HomeViewModel and runs init. init checks Google Play services, queues background registration,
 * sets up the view model, starts the logged-in syncs, then forwards to the React page activity and
 * finishes. When Play services need user action, forwarding waits for the error dialog's cancel
 * callback or for onActivityResult.
 */
package com.zalmelor.customerapp.home.activity

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.JobIntentService
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.instantapps.InstantApps
import com.zalmelor.customerapp.common.service.VisitDownloadService
import com.zalmelor.customerapp.common.service.WishListDownloadService
import com.zalmelor.customerapp.common.util.AppRate
import com.zalmelor.customerapp.common.util.CommonUtil
import com.zalmelor.customerapp.common.util.NestLog
import com.zalmelor.customerapp.common.util.SessionUtil
import com.zalmelor.customerapp.home.R
import com.zalmelor.customerapp.home.viewmodel.HomeViewModel

class HomeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before init runs; init reads it, so swapping those two calls makes the
     * lateinit access throw.
     */
    private lateinit var mViewModel: HomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        NestLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        AppRate.appLaunched(this)
        setContentView(R.layout.content_home)
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        init()
    }

    private fun init() {
        val playServicesReady = checkPlayServices()
        if (playServicesReady && !InstantApps.isInstantApp(this)) {
            // Start the registration service in the background
            val intent = Intent()
            intent.`package` = "com.zalmelor.customerapp"
            intent.action = "com.zalmelor.customerapp.main.REGISTRATION_INTENT"
            // JobIntentService needs one fixed job ID per service class, so every enqueue of this
            // registration service must reuse this ID.
            JobIntentService.enqueueWork(this, ComponentName(
                applicationContext, "com.zalmelor.customerapp.main.services.RegistrationIntentService")
                , 27633, intent)
        }

        mViewModel.init(this)
        startWishlistAndSavSync()
        // While the Play dialog is showing, the React page is opened once the dialog is done.
        if (playServicesReady || isFinishing) {
            launchReactActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so the React page opens whether or not the user resolved
        // the error.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST) {
            launchReactActivity()
        }
    }

    /**
     * finish drops this screen from the back stack, so Back does not return here.
     */
    private fun launchReactActivity() {
        val intent = Intent()
        intent.action = "com.zalmelor.customerapp.REACT_PAGE"
        intent.`package` = "com.zalmelor.customerapp"
        startActivity(intent)
        finish()
    }

    private fun startWishlistAndSavSync() {
        if (SessionUtil.isLoggedIn(this)) {
            var intent = Intent(this, VisitDownloadService::class.java)
            VisitDownloadService.startDownload(this, intent)

            intent = Intent(this, WishListDownloadService::class.java)
            WishListDownloadService.enqueue(this, intent)
        }
    }

    /**
     * Returns true only for SUCCESS; any other result returns false, after either a
     * resolvable-error dialog or a toast plus finish.
     */
    private fun checkPlayServices(): Boolean {
        NestLog.d(TAG, "checkPlayServicesfalse")
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                    PLAY_SERVICES_RESOLUTION_REQUEST) { launchReactActivity() }.show()
            }
            else {
                NestLog.d(TAG, "checkPlayServicesfalse")
                CommonUtil.showToast(this, getString(R.string.error_googe_play_not_supported))
                finish()
            }
            return false
        }
        return true
    }

    companion object {
        private val TAG = HomeActivity::class.java.simpleName
        /**
         * Links getErrorDialog to the check in onActivityResult; both must use this value.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private const val REQUEST_CHANGE_CITY = 110
    }
}
