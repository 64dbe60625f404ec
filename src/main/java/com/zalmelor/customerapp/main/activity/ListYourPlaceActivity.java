/*
 * Hosts the form for listing a new house, held in a ListPlaceHouseInfoFragment, and passes it any
 * referral code found in the launching link. Back and Up navigation both check isInputExists on
 * that fragment, so a form with input shows a confirm-exit dialog instead of leaving at once.
 * Progress dialog requests that arrive through ProgressDialogListener are forwarded to the
 * activity's own dialog helpers.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.fragment.ListPlaceHouseInfoFragment;
import com.zalmelor.customerapp.main.interfaces.ProgressDialogListener;

/**
 * ListYourPlaceActivity is a @{BaseAuthCheckerActivity} subclass
 * which handles changes in @{FragmentManager} for add new house
 */

public class ListYourPlaceActivity extends BaseAuthCheckerActivity implements ProgressDialogListener {
    private final String TAG = ListYourPlaceActivity.class.getSimpleName();

    /**
     * ListPlaceInfoFragment is used to create/replace with new Fragment while adding new house
     */
    private ListPlaceHouseInfoFragment mListPlaceInfoFragment;

    @Override
    protected String getScreenName() {
        return ListYourPlaceActivity.this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_your_place);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.list_place_action_bar_title));
        FragmentManager fm = getSupportFragmentManager();
        Bundle referralBundle = null;
        // When the activity is opened from a link, its referral_code query parameter is passed
        // into the fragment. If the parameter is absent, the bundle holds a null string; with no
        // link at all, the fragment gets a null bundle.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String referralString = uri.getQueryParameter("referral_code");
            referralBundle = new Bundle();
            referralBundle.putString("referral_code", referralString);
        }
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than replaced. This keeps the restored form state and keeps the mListPlaceInfoFragment
        // reference valid for the back checks.
        if (fm.findFragmentById(R.id.list_place_fragment) == null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            mListPlaceInfoFragment = ListPlaceHouseInfoFragment.newInstance(referralBundle);
            fragmentTransaction.replace(R.id.list_place_fragment, mListPlaceInfoFragment);
            fragmentTransaction.commit();
        } else {
            mListPlaceInfoFragment = (ListPlaceHouseInfoFragment) fm.findFragmentById(R.id.list_place_fragment);
        }
    }

    @Override
    public void onBackPressed() {
        if (mListPlaceInfoFragment != null && mListPlaceInfoFragment.isInputExists()) {
            createConfirmExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up (home) button is intercepted, and only while the form has input; every other
        // item goes to the base class.
        if (item.getItemId() == android.R.id.home && mListPlaceInfoFragment != null
                && mListPlaceInfoFragment.isInputExists()) {
            createConfirmExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createConfirmExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListYourPlaceActivity.this);
        // Confirming exit starts the parent activity before finishing this one, then plays the
        // exit transition animations; cancelling only closes the dialog.
        alertDialog.setMessage(R.string.exit_confirm_message_form)
                .setTitle("Confirm Exit")
                .setPositiveButton("exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        startParentActivity();
                        finish();
                        overridePendingTransition(R.anim.slide_left_to_mid, R.anim.slide_mid_to_right);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Called through ProgressDialogListener so the busy state can be shown at activity level.
     */
    @Override
    public void onProgressDialogShow() {
        showProgressDialog();
    }

    @Override
    public void onProgressDialogHide() {
        hidePDialogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NestLog.d(TAG, "onResume");
    }
}
