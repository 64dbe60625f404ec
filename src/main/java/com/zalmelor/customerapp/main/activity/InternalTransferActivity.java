/*
 * Lets the user start an internal transfer in one of two ways: a general house search, or a
 * specific house picked from an autocomplete list. Both buttons post the auth JSON plus a "type"
 * of INTERNAL_TRANSFER to the same endpoint through getSettingsDataFromServer. On success, the
 * "info" string is parsed as a URI and opened in ExploreHousesActivity for a search, or in
 * HouseDetailActivity for a chosen house. A chosen house is accepted only while
 * mHouseIdSelectedFromList is true: picking a suggestion sets it, and any later typing clears it.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.SearchByHouseIdAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalTransferActivity extends BaseAuthCheckerActivity {
    private static final String TAG = "InternalTransferActivity";

    private AutoCompleteTextView searchHouseIdTv;
    private ProgressBar mAutoCompleteProgressBar;
    private TextView mBtnClearAutocompleteTv;
    private SearchByHouseIdAdapter searchByHouseIdAdapter;
    /**
     * The id sent to the server for the selected suggestion. The text field shows a different id
     * for the same row.
     */
    private String mHouseId;
    /**
     * True only between picking a suggestion and the next text change. It keeps a typed or edited
     * value from being submitted as a house id.
     */
    private boolean mHouseIdSelectedFromList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_transfer);
        setActionBar();
        setActionBarTitle(getString(R.string.label_internal_transfer));

        removeSearchMenu();

        Button btnSearchHouse = (Button) findViewById(R.id.search_house);
        btnSearchHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideSoftKeyboard(InternalTransferActivity.this);
                JSONObject jsonObject = Utilities.getAuthJson();
                try {
                    // The search path sends no house id, only the search flag. The result is
                    // opened as a house listing.
                    jsonObject.put("search", "true");
                    jsonObject.put("type", "INTERNAL_TRANSFER");
                    getSettingsDataFromServer(jsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        searchHouseIdTv = (AutoCompleteTextView) findViewById(R.id.search_by_house_id_tv);
        // Suggestions start after two characters. This matches the length check in
        // afterTextChanged, which shows the progress bar from the second character on.
        searchHouseIdTv.setThreshold(2);
        mBtnClearAutocompleteTv = (TextView) findViewById(R.id.serach_house_id_cleartxt);
        CustomFontUtility.getInstance(this).setTypeface(mBtnClearAutocompleteTv);
        mAutoCompleteProgressBar = (ProgressBar) findViewById(R.id.search_house_id_progressBar);
        mBtnClearAutocompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which resets mHouseIdSelectedFromList.
                // A cleared field therefore can't be submitted with the old house id.
                searchHouseIdTv.setText("");
                mAutoCompleteProgressBar.setVisibility(View.INVISIBLE);
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);

            }
        });
        searchByHouseIdAdapter = new SearchByHouseIdAdapter(InternalTransferActivity.this,
                R.layout.search_request_layout, mAutoCompleteProgressBar);
        searchHouseIdTv.setAdapter(searchByHouseIdAdapter);
        searchHouseIdTv.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mBtnClearAutocompleteTv.setVisibility(View.INVISIBLE);
                if (s.length() > 1) {
                    mAutoCompleteProgressBar.setVisibility(View.VISIBLE);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including the programmatic setText in the item-click handler, marks
                // the selection as no longer coming from the list.
                mHouseIdSelectedFromList = false;
            }
        });
        searchHouseIdTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAutoCompleteProgressBar.setVisibility(View.GONE);
                mBtnClearAutocompleteTv.setVisibility(View.VISIBLE);
                // The request uses the adapter's house id, while the field displays the Zalmelor
                // id for the same row.
                mHouseId = searchByHouseIdAdapter.getHouseId(position);
                searchHouseIdTv.setText(searchByHouseIdAdapter.getZalmelorId(position));
                // This must come after the setText call above. That call triggers onTextChanged,
                // which sets the flag to false, so setting true afterwards keeps the pick valid.
                mHouseIdSelectedFromList = true;
            }
        });

        Button mSearchByHouseIdBtn = (Button) findViewById(R.id.search_by_house_btn);
        mSearchByHouseIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.hideSoftKeyboard(InternalTransferActivity.this);
                // The request is sent only if a suggestion was picked, a house id was stored, and
                // the field is not empty. Otherwise a toast is shown and no request is made.
                if (!mHouseIdSelectedFromList || !Utilities.isNotNull(mHouseId) || !Utilities.isNotNull(searchHouseIdTv.getText().toString())) {
                    Utilities.showToast(InternalTransferActivity.this, getString(R.string.not_a_valid_house_id_msg));
                    return;
                }
                JSONObject jsonObject = Utilities.getAuthJson();
                try {
                    jsonObject.put("house_id", mHouseId);
                    jsonObject.put("type", "INTERNAL_TRANSFER");
                    getSettingsDataFromServer(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The adapter is created here and starts empty. Suggestions come from the adapter itself
        // as the user types.
        searchByHouseIdAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * isSearch selects the screen that opens on success: true opens the house listing, false opens
     * the house detail marked as an internal transfer.
     */
    private void getSettingsDataFromServer(JSONObject jsonObject, final boolean isSearch) {
        // The progress dialog is dismissed in both the response callback and the error callback.
        showProgressDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, RequestURL.CHECK_INTERNAL_TRANSFER_TYPE, jsonObject,
                new JsonResponseListener(InternalTransferActivity.this, RequestURL.CHECK_INTERNAL_TRANSFER_TYPE) {
                    @Override
                    public void onResponse(JSONObject response) {
                        super.onResponse(response);
                        hidePDialogs();
                        // A null response returns quietly, with the dialog already hidden.
                        if (response == null) return;
                        try {
                            // getBoolean throws when "success" is missing. The exception is only
                            // logged, so nothing opens.
                            if (response.getBoolean("success")) {
                                // On success, "info" carries the URI that the next activity
                                // receives as its intent data.
                                Uri uri = Uri.parse(response.getString("info"));
                                if (isSearch) {
                                    Intent intent = new Intent(InternalTransferActivity.this, ExploreHousesActivity.class);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(InternalTransferActivity.this, HouseDetailActivity.class);
                                    intent.putExtra("is_internal_transfer", true);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            } else {
                                // On failure, "info" holds the message shown to the user. If
                                // "info" is absent, optString makes that an empty toast.
                                Utilities.showToast(InternalTransferActivity.this, response.optString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new ErrorResponseListener(InternalTransferActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is hidden before the base error handler runs.
                hidePDialogs();
                super.onErrorResponse(error);
            }
        });
        jsonObjectRequest.setShouldCache(false);
        // The tag is set on the request itself, because this queue call does not pass a tag.
        jsonObjectRequest.setTag(TAG);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
