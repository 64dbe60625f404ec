/*
 * Loads and shows one booking preference for the house whose id is kept in the session. The value
 * is fetched from the server when the screen is created, and fetched again when the edit screen
 * returns RESULT_OK for the DATA_CHANGED request. A house id of 0 ends the screen before any
 * request is built. The request is a POST of the auth JSON plus the user's role, tagged with TAG
 * so that onDestroy can cancel it. The content layout is made visible only after a response with a
 * data object has been parsed. A separate button opens the terms document in ReadPdfActivity.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows whether booking without owner approval is on for the house id stored in the session, the
 * same sense as the edit screen's switch. The value is fetched again whenever the edit screen
 * returns RESULT_OK.
 */
public class OwnerPreferencesActivity extends BaseAuthCheckerActivity {

    /**
     * Request code that onActivityResult matches to tell a return from
     * ChangeOwnerPreferencesActivity apart from other results.
     */
    private static final int DATA_CHANGED = 111;
    /**
     * Serves both as the analytics screen name and as the Volley request tag, so onDestroy cancels
     * exactly the requests this screen queued.
     */
    private static final String TAG = OwnerPreferencesActivity.class.getSimpleName();
    private TextView mEnableTV;
    /**
     * Made visible only after a response's data object is read; if parsing throws, it is left in
     * whatever state the layout gives it.
     */
    private RelativeLayout mParentLayout;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_preferences);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_preferences_title));

        mParentLayout = (RelativeLayout) findViewById(R.id.activity_owner_preferences_layout);

        Button edit = (Button) findViewById(R.id.activity_owner_preferences_edit_btn);
        mEnableTV = (TextView) findViewById(R.id.activity_owner_approval_enable_tv);
        Button knoMoreBt = (Button) findViewById(R.id.activity_owner_preferences_know_more_btn);

        // Opens the edit screen for a result, so that a save there triggers a refetch here instead
        // of showing a stale label.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OwnerPreferencesActivity.this, ChangeOwnerPreferencesActivity.class);
                startActivityForResult(intent, DATA_CHANGED);
            }
        });


        // Opens the terms and conditions through the shared PDF reader; show_link_in_web_view is
        // set to true and the title uses the faq string.
        knoMoreBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent readPdfIntent = new Intent(OwnerPreferencesActivity.this, ReadPdfActivity.class);
                readPdfIntent.putExtra("doc_url", RequestURL.PREFERENCES_TERMS_AND_CONDITIONS_URL);
                readPdfIntent.putExtra("doc_title", getString(R.string.faq));
                readPdfIntent.putExtra("show_link_in_web_view", true);
                startActivity(readPdfIntent);
            }
        });

        // The first fetch happens on every creation, including re-creation after a configuration
        // change.
        getHousePreferencesDetailsFromServer();

    }


    /**
     * Builds the house-specific URL, posts the auth JSON with the role added, and writes the
     * enabled or disabled label from the response. It shows a toast when the device is offline.
     */
    private void getHousePreferencesDetailsFromServer() {

        int houseId = SessionManager.INSTANCE.getHouseIdFromPref();
        // Zero is taken to mean the session holds no house. The screen shows a toast and finishes,
        // and the return stops a request from being built for a house that does not exist.
        if (houseId == 0) {
            Utilities.showToast(this, getString(R.string.owner_pref_no_house));
            finish();
            return;
        }

        // The id is passed as a string into the URL template, so a house id of 42 fills the
        // placeholder with "42".
        String url = String.format(RequestURL.PREFERENCES_DETAILS_HOUSES_SHOW_URL, String.valueOf(houseId));

        // When offline, only a toast is shown; nothing retries later, and the layout is not
        // revealed.
        if (Utilities.isNetworkAvailable(this)) {
            JSONObject authJson = Utilities.getAuthJson();
            try {
                // If putting the role fails, the exception is printed and the request still goes
                // out without the role.
                authJson.put("role", SessionManager.INSTANCE.getUserRole());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both listeners below hide this dialog, so it is closed on success and on error.
            showProgressDialog();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url, authJson, new JsonResponseListener(this,url) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    hidePDialogs();

                    try {
                        JSONObject data = response.getJSONObject("data");

                        // optBoolean gives false when the key is missing, so a missing value shows
                        // the enabled text. For example, approval_required true shows
                        // disabled_text, and false or absent shows enabled_text.
                        boolean isApproval = data.optBoolean("approval_required");

                        if (isApproval) {
                            mEnableTV.setText(getString(R.string.disabled_text));
                        } else {
                            mEnableTV.setText(getString(R.string.enabled_text));
                        }

                        mParentLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The progress dialog is hidden before the shared error handling runs.
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            });

            jsonObjectRequest.setTag(TAG);
            // Caching is allowed here, so Volley may answer from its cache.
            jsonObjectRequest.setShouldCache(true);
            AppController.getInstance().setRetryPolicy(jsonObjectRequest);
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);

        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }

    }


    @Override
    protected void onDestroy() {

        // Pending requests with this tag are cancelled before teardown, so their listeners do not
        // touch views of a destroyed activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit returns without a refetch; only RESULT_OK for this request
        // code reloads the value.
        if (requestCode == DATA_CHANGED && resultCode == Activity.RESULT_OK) {
            getHousePreferencesDetailsFromServer();
        }
    }
}
