/*
 * Lets the user choose which of their houses to change preferences for, after agreeing to the
 * terms. onCreate wires the views, the terms link and the confirm checkbox, then POSTs for the
 * house list using the stored email and user role. The houses go into a HousesListAdapter, whose
 * callback toggles house ids in mChangedHousePreferenceList. The apply button is enabled and
 * turned red only while the checkbox is checked and that list is non-empty; both the checkbox
 * listener and the adapter callback repeat this check. Apply PUTs the toggled ids with the role,
 * sets RESULT_OK on success, shows the server's message and finishes.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.HousesListAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnHousePreferenceClicked;
import com.zalmelor.customerapp.main.model.OwnerHousesData;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeOwnerPreferencesActivity extends BaseAuthCheckerActivity {

    private RecyclerView mHousesRv;
    private HousesListAdapter mHousesAdapter;
    private Button applyBtn;
    /**
     * House ids toggled since loading. Each tap adds an absent id and removes a present one, so
     * tapping a house twice leaves it out.
     */
    private ArrayList<Integer> mChangedHousePreferenceList;
    private RelativeLayout mDetailsLayout;
    private LinearLayout mConfirmationLayout;
    private TextView mTnCTv;
    private CheckBox mConfirmCb;
    private CardView mNoDataCardView;
    private AutoCompleteTextView mSearchHouseAt;
    private TextView mClearTextTv;


    /**
     * Also used as the request tag that onDestroy cancels.
     */
    private final static String TAG = "ChangeOwnerPreferencesActivity";

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_change_owner_preferences);
        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_preferences_title));
        mChangedHousePreferenceList = new ArrayList<>();
        mHousesRv = (RecyclerView)findViewById(R.id.owner_preferences_rv);
        mDetailsLayout = (RelativeLayout)findViewById(R.id.owner_preferences_details_layout);
        mConfirmationLayout = (LinearLayout)findViewById(R.id.owner_preferences_confirmation_layout);
        mTnCTv = (TextView)findViewById(R.id.owner_preferences_tnc_tv);
        setClickableSpanForTermsAndConditions();
        mConfirmCb = (CheckBox)findViewById(R.id.owner_preferences_cb);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mHousesRv.setLayoutManager(linearLayoutManager);
        applyBtn = (Button)findViewById(R.id.owner_preferences_apply_btn);
        mNoDataCardView = (CardView) findViewById(R.id.owner_preferences_card_view);
        mClearTextTv = (TextView)findViewById(R.id.owner_preferences_search_clear_tv);
        CustomFontUtility.getInstance(this).setTypeface(mClearTextTv);
        // Unchecking always disables and greys the button. Checking enables it only if at least
        // one house has been toggled.
        mConfirmCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked && mChangedHousePreferenceList.size()>0){
                    applyBtn.setEnabled(true);
                    applyBtn.setBackgroundColor(ContextCompat.getColor(ChangeOwnerPreferencesActivity.this, R.color.fav_red));
                }
                else {
                    applyBtn.setBackgroundColor(ContextCompat.getColor(ChangeOwnerPreferencesActivity.this, R.color.grey_light));
                    applyBtn.setEnabled(false);
                }
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHousePreferencesToServer();
            }
        });

        mSearchHouseAt = (AutoCompleteTextView) findViewById(R.id.owner_preferences_search_at);
        // Lets the AutoCompleteTextView's own dropdown start after a single typed character.
        mSearchHouseAt.setThreshold(1);

         /* if user clicks on the clear icon */
        mClearTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher added in setAdapter, once houses have
                // loaded, which resets the adapter filter to the empty string.
                mSearchHouseAt.setText("");
            }
        });
        getHouseDetailsFromServer();
    }

    private void getHouseDetailsFromServer(){
        // The email is URL-encoded and the role fills the second placeholder; no Locale is given
        // to String.format.
        String url = String.format(RequestURL.PREFERENCES_DETAILS_HOUSES_URL,Uri.encode(SessionManager.INSTANCE.getEmailFromPref()),
                SessionManager.INSTANCE.getUserRole());
        // Offline, only a toast is shown and no request or progress dialog starts.
        if(Utilities.isNetworkAvailable(this)) {
            showProgressDialog();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hidePDialogs();
                    // On success both layouts become visible, even when the list is empty; the
                    // no-data card is then shown in place of the adapter.
                    if (response.optBoolean("success")) {
                        mDetailsLayout.setVisibility(View.VISIBLE);
                        mConfirmationLayout.setVisibility(View.VISIBLE);
                        OwnerHousesData ownerHousesData = new Gson().fromJson(response.toString(), OwnerHousesData.class);
                        ArrayList<OwnerHousesData.OwnerHouses> ownerHousesList = ownerHousesData.getHouses();
                        if(ownerHousesList !=null && ownerHousesList.size()>0) {
                            setAdapter(ownerHousesData);
                        }
                        else {
                            mNoDataCardView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String info = response.optString("info");
                        Utilities.showToast(ChangeOwnerPreferencesActivity.this,info);
                    }
                }
            }, new ErrorResponseListener(this){
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };
            request.setTag(TAG);
            request.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        }
        else {
            Utilities.showToast(this,getString(R.string.no_internet_connection_error));
        }
    }

    private void setAdapter(OwnerHousesData mOwnerHousesData) {
        mHousesAdapter = new HousesListAdapter(this, mOwnerHousesData, new OnHousePreferenceClicked() {
            @Override
            public void addRemoveHouse(int id) {
                // remove is given an index from indexOf rather than the id. This keeps the int id
                // from being taken as a position by remove(int). For example, with list [7, 3],
                // toggling 3 finds index 1 and leaves [7].
                if(mChangedHousePreferenceList.contains(id)){
                    mChangedHousePreferenceList.remove(mChangedHousePreferenceList.indexOf(id));
                }
                else {
                    mChangedHousePreferenceList.add(id);
                }

                // Same enable rule as the checkbox listener, re-evaluated after every toggle.
                if(mConfirmCb.isChecked() && mChangedHousePreferenceList.size()>0){
                    applyBtn.setEnabled(true);
                    applyBtn.setBackgroundColor(ContextCompat.getColor(ChangeOwnerPreferencesActivity.this, R.color.fav_red));
                }
                else {
                    applyBtn.setBackgroundColor(ContextCompat.getColor(ChangeOwnerPreferencesActivity.this, R.color.grey_light));
                    applyBtn.setEnabled(false);
                }
            }
        });
        mHousesRv.setAdapter(mHousesAdapter);

        /* add text changed listener to search text box */
        mSearchHouseAt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear control becomes visible on any change, including when the text is
                // emptied.
                mClearTextTv.setVisibility(View.VISIBLE);
                // Delegates matching to the adapter's Filter, which narrows the displayed houses
                // by the typed text.
                mHousesAdapter.getFilter().filter(s);
            }
        });
    }

    private void sendHousePreferencesToServer(){
        if(Utilities.isNetworkAvailable(this)) {
            // Starts from the JSON returned by Utilities.getAuthJson() and adds the toggled ids
            // and the role. A JSONException is only logged, and the request is still sent.
            JSONObject jsonObject = Utilities.getAuthJson();
            try {
                jsonObject.put("house_ids", new JSONArray(mChangedHousePreferenceList));
                jsonObject.put("role", SessionManager.INSTANCE.getUserRole());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog();
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, RequestURL.SENT_PREFERENCES_DETAILS_HOUSES_URL,
                    jsonObject, new JsonResponseListener(this,RequestURL.SENT_PREFERENCES_DETAILS_HOUSES_URL) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    // Clearing the list and unchecking the box run before the result is handled.
                    // Unchecking fires the checkbox listener, which disables and greys the apply
                    // button.
                    mChangedHousePreferenceList.clear();
                    mConfirmCb.setChecked(false);
                    hidePDialogs();
                    if (response.optBoolean("success")) {
                        // RESULT_OK is set only on success. The activity finishes in both cases,
                        // so a failure returns the default canceled result to the caller.
                        setResult(RESULT_OK);
                    }
                    Utilities.showToast(ChangeOwnerPreferencesActivity.this, response.optString("info",getString(R.string.something_went_wrong)));
                    finish();
                }
            }, new ErrorResponseListener(this){
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                    return headers;
                }
            };

            request.setTag(TAG);
            request.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(request);
            AppController.getInstance().addToRequestQueue(request);
        }
        else {
            Utilities.showToast(this,getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Built as a field initializer, so it exists before onCreate calls
     * setClickableSpanForTermsAndConditions. It opens the terms document in ReadPdfActivity under
     * the FAQ title string.
     */
    ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            String termsAndConditionUrl = RequestURL.PREFERENCES_TERMS_AND_CONDITIONS_URL;
            Intent intent = new Intent(ChangeOwnerPreferencesActivity.this, ReadPdfActivity.class);
            intent.putExtra("doc_url", termsAndConditionUrl);
            intent.putExtra("doc_title", getString(R.string.faq));
            intent.putExtra("show_link_in_web_view", true);
            startActivity(intent);

        }
    };

    public void setClickableSpanForTermsAndConditions() {
        String desc = getString(R.string.confirm_booking_text);
        SpannableString spannableString = new SpannableString(desc);

        // The span runs from the start of "Terms" to the index of "Conditions" plus 10, the length
        // of that word. For example, with "Terms" at 20 and "Conditions" at 30 it covers 20 to 40.
        // The string resource must contain both words, since a -1 index gives an invalid range.
        spannableString.setSpan(termsSpan, desc.indexOf("Terms"), desc.indexOf("Conditions") + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.fav_green));
        spannableString.setSpan(foregroundColorSpan, desc.indexOf("Terms"), desc.indexOf("Conditions") + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTnCTv.setText(spannableString);
        // Required for the terms span to receive taps.
        mTnCTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onDestroy(){
        // Cancels any pending load or apply request tagged with this screen's name before the
        // activity is torn down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
