/*
 * Loads the key terms for the signed-in user's house from the server and lists them as name/value
 * pairs. onCreate reads the user role, logs an analytics event for owners, binds the views and
 * calls getResponse. getResponse needs both the role and a saved house id to build an
 * authenticated POST request. The Volley success callback turns each entry of the response's data
 * array into a KeyTermsItems object in mKeyTermsList, then calls setAdapter, which shows either
 * the list or a no-data card.
 */
package com.zalmelor.customerapp.main.activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.KeyTermsItemAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.KeyTermsItems;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyTermsActivity extends BaseAuthCheckerActivity{

    private ListView mListview;
    /**
     * Filled only by the request callback and read by setAdapter; entries are appended and never
     * cleared.
     */
    private ArrayList<KeyTermsItems> mKeyTermsList;
    private KeyTermsItemAdapter adapter;
    private CardView mNoDataCv;
    private String mRole;

    @Override
    protected String getScreenName() {
        return KeyTermsActivity.this.getClass().getSimpleName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_terms);
        setActionBar();
        removeSearchMenu();

        setActionBarTitle(getString(R.string.dashboard_key_terms_title));
        // The role must be read before getResponse runs, because it is sent as the role parameter
        // in the request body.
        mRole = SessionManager.INSTANCE.getUserRole();
        if ("owner".equalsIgnoreCase(mRole)) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Key Terms");
        }

        mKeyTermsList = new ArrayList<>();
        mListview = (ListView) findViewById(R.id.owner_terms_list_view);
        mNoDataCv = (CardView) findViewById(R.id.card_view);
        getResponse();
    }

    private void getResponse() {
        final int mHouseId = SessionManager.INSTANCE.getHouseIdFromPref();

        // A house id of 0 means the user has no house. No request is sent, and the no-data card is
        // shown with the not-a-tenant message.
        if (mHouseId != 0) {
            final String mUrl = String.format(RequestURL.KEY_TERMS_URL, mHouseId);
            // Starts from the shared auth JSON and adds the role; if put fails, the request still
            // goes out without it.
            final JSONObject mParams = Utilities.getAuthJson();
            try {
                mParams.put("role", mRole);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no network, only a toast is shown; the list stays visible but empty and the
            // no-data card stays hidden.
            if (Utilities.isNetworkAvailable(this)) {
                showProgressDialog();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, mParams,
                        new JsonResponseListener(this, mUrl) {
                            @Override
                            public void onResponse(JSONObject response) {
                                // hidePDialogs runs before parsing, so the progress dialog closes
                                // even if parsing throws.
                                super.onResponse(response);
                                hidePDialogs();
                                try {
                                    if (response != null) {
                                        // optJSONArray returns null when data is missing or is not
                                        // an array; the list then stays empty and setAdapter shows
                                        // the no-data card. A missing name or value becomes an
                                        // empty string through optString. For example, a data
                                        // array of two objects yields two rows.
                                        JSONArray tacItemArray = response.optJSONArray("data");
                                        if (tacItemArray != null) {
                                            for (int i = 0; i < tacItemArray.length(); i++) {
                                                JSONObject tacItem = tacItemArray.getJSONObject(i);
                                                String keyTitle = tacItem.optString("name");
                                                String keyValues = tacItem.optString("value");
                                                KeyTermsItems mKeyTermsItemsObj = new KeyTermsItems();
                                                mKeyTermsItemsObj.setTitle(keyTitle);
                                                mKeyTermsItemsObj.setValue(keyValues);
                                                mKeyTermsList.add(mKeyTermsItemsObj);
                                            }
                                        }
                                        setAdapter();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, new ErrorResponseListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the dialog is hidden; neither the list nor the no-data
                        // card changes.
                        super.onErrorResponse(error);
                        hidePDialogs();
                    }
                });

                // Turns off Volley's response cache, so each load asks the server again.
                jsonObjectRequest.setShouldCache(false);
                // Adding request to request queue
                AppController.getInstance().setRetryPolicy(jsonObjectRequest);
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);

            } else {
                Utilities.showToast(KeyTermsActivity.this, getString(R.string.no_internet_connection_error));
            }
        } else {
            mNoDataCv.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
            Utilities.showToast(this, getString(R.string.move_out_not_a_tenant_msg));
        }
    }

    private void setAdapter() {
        if (mKeyTermsList != null && !mKeyTermsList.isEmpty()) {
            adapter = new KeyTermsItemAdapter(KeyTermsActivity.this, mKeyTermsList);
            mListview.setAdapter(adapter);
        } else {
            mNoDataCv.setVisibility(View.VISIBLE);
            mListview.setVisibility(View.GONE);
        }
    }
}
