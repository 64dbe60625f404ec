/*
 * Shows an eKYC step that can sit inside a sequence of profile-editing screens. onCreate reads the
 * sequence flag, this screen's position and the ordered list of activity classes from the intent.
 * It then sets the header counter and button label and fetches eKYC details using the stored email
 * and auth token. A good response fills the logo and title, then shows either a description with
 * an FAQ link (eKYC allowed) or the already-linked message with the animated captured view. A
 * failed or empty response shows a toast and the not-captured view. Only the captured view wires
 * the button to navigate onward.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.util.AppAnalyticsTracker;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.model.CaptureEkycModel;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CaptureEkycActivity extends BaseAuthCheckerActivity {

    private LinearLayout eKycCapturedLl;
    private TextView aadhaarLinkTitleTv;
    private TextView captureEkycDescTv;
    private Button mSaveOrEditButton;
    private CircleImageView aadhaarLogoIv;
    private ImageView eKycCapturedIv;
    private boolean mIsEditAllDetails;
    /**
     * Zero-based position of this screen in mActivityHashMap; -1 when the extra is absent.
     */
    private int mFormNumberCount;
    /**
     * Ordered activity classes of the edit sequence; stays null when the intent carries no list.
     */
    private ArrayList<Class> mActivityHashMap;
    private final static String TAG = "CaptureEkycActivity";

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_capture);
        setActionBar();
        setActionBarTitle(getString(R.string.profile_details_title));
        removeSearchMenu();
        Intent intent = getIntent();
        mIsEditAllDetails = intent.getBooleanExtra("is_edit_all_profile_details",false);
        mFormNumberCount = intent.getIntExtra("profile_details_edit_count",-1);
        Serializable serializableMap = intent.getSerializableExtra("profiled_update_activities_hash_map");
        if(serializableMap!=null){
            // Unchecked raw cast; the element types are not verified here.
            mActivityHashMap = (ArrayList) serializableMap;
        }

        initView();

        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getApplicationContext(), "eKyc button clicked", "Clicked eKyc");
    }

    private void initView() {
        mSaveOrEditButton = (Button) findViewById(R.id.save_and_continue_or_edit_btn);
        mSaveOrEditButton.setText(getString(R.string.save_and_continue));
        TextView header = (TextView)findViewById(R.id.header_title_tv);
        header.setText(R.string.eKyc);
        TextView formNumCount = (TextView)findViewById(R.id.header_form_number_tv);
        aadhaarLogoIv = (CircleImageView) findViewById(R.id.aadhaar_logo_iv);
        aadhaarLinkTitleTv = (TextView) findViewById(R.id.aadhaar_link_title_tv);
        captureEkycDescTv = (TextView) findViewById(R.id.capture_ekyc_desc_tv);
        eKycCapturedLl = (LinearLayout) findViewById(R.id.ekyc_captured_ll);
        eKycCapturedIv = (ImageView) findViewById(R.id.ekyc_captured_iv);
        // The counter shows only while editing all details and the index lies inside the list. For
        // example, index 2 in a list of 5 classes shows "3/5". When mIsEditAllDetails is false,
        // short-circuiting means the list size is never read.
        if(mIsEditAllDetails
                &&mFormNumberCount>=0 && mFormNumberCount<=mActivityHashMap.size()-1){
            formNumCount.setText(String.format(Locale.ENGLISH,"%d/%d",mFormNumberCount+1,mActivityHashMap.size()));
            mSaveOrEditButton.setText(getString(R.string.save_and_continue));

        }
        else {
            formNumCount.setVisibility(View.GONE);
            mSaveOrEditButton.setText(getString(R.string.start_ekyc_process));
        }

        // The fetch starts after all views are looked up, because its callbacks write into those
        // fields.
        startCaptureEkycFlow();
    }

    private void setValuesToUi(CaptureEkycModel.CaptureEkycData data) {
        aadhaarLogoIv.setImageUrl(data.getImageUrl(),AppController.getInstance().getImageLoader());
        aadhaarLinkTitleTv.setText(data.getTitle());
        // An allowed eKYC means it is not yet captured. The listener set in this branch only
        // records an analytics event and does not navigate.
        if(data.getEkycAllowed()) {
            setDescriptionAndFaq(data);
            showEkycNotCapturedView();
            mSaveOrEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(getApplicationContext(), "eKyc button clicked", "Started eKyc");

                }
            });
        }
        else {
            // With eKYC not allowed, the fixed already-linked text replaces the server
            // description, and the FAQ link is not built.
            captureEkycDescTv.setText(getString(R.string.your_aadhaar_is_already_linked));
            showEkycCapturedView();

        }

    }

    private void setDescriptionAndFaq(CaptureEkycModel.CaptureEkycData data) {
        String link = data.getLinkText();
        final String url = data.getFaqUrl();
        final ClickableSpan activitySpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startReadPdfActivity(url);
            }
        };
        int start;
        int end;
        SpannableString spannableString;
        // The link is placed at the last occurrence of the link text. For description "See our
        // FAQ" with link "FAQ", start is 8 and end is 11, so the click, colour and bold spans
        // cover characters 8 to 10. If the text is absent, the description is shown plain.
        if(data.getDescription().lastIndexOf(link)>=0){
            start = data.getDescription().lastIndexOf(link);
            end = data.getDescription().lastIndexOf(link) + link.length();
            spannableString = new SpannableString(data.getDescription());
            spannableString.setSpan(activitySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_blue));
            spannableString.setSpan(foregroundColorSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            captureEkycDescTv.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            captureEkycDescTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else {
            captureEkycDescTv.setText(data.getDescription());
        }
    }

    /**
     * Opens the FAQ document in ReadPdfActivity, titled with the FAQ string and flagged to show
     * links in a web view.
     */
    private void startReadPdfActivity(String url) {
        Intent intent = new Intent(this, ReadPdfActivity.class);
        intent.putExtra("doc_url", url);
        intent.putExtra("doc_title", getString(R.string.faq));
        intent.putExtra("show_link_in_web_view", true);
        startActivity(intent);
    }

    private void startCaptureEkycFlow(){
        showProgressDialog();
        // The stored email is URL-encoded before it is substituted into the details URL template.
        String url = String.format(Locale.ENGLISH, RequestURL.GET_EKYC_DETAILS_URL,
                Uri.encode(SessionManager.INSTANCE.getEmailFromPref()));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new JsonResponseListener(this,RequestURL.GET_EKYC_DETAILS_URL) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                hidePDialogs();

                CaptureEkycModel captureEkycModel = new Gson().fromJson(response.toString(),CaptureEkycModel.class);
                // The data is used only if parsing produced a model, success is true and data is
                // present. Any other case falls through to the toast.
                if(captureEkycModel !=null
                        && captureEkycModel.getSuccess()
                        && captureEkycModel.getData()!=null){
                    setValuesToUi(captureEkycModel.getData());

                }
                else{
                    // The server's "info" text is used when present, otherwise the generic error
                    // string.
                    String error = response.optString("info",getString(R.string.something_went_wrong));
                    Utilities.showToast(CaptureEkycActivity.this,error);
                    showEkycNotCapturedView();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialogs();
                super.onErrorResponse(error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("accept", "application/json");
                headers.put("Content-Type", "application/json");
                headers.put("X-AUTH-TOKEN", SessionManager.INSTANCE.getAuthCodeFromPref());
                return headers;
            }
        };

        // The tag lets onDestroy cancel this request. Disabling the cache makes every opening
        // fetch fresh details.
        request.setTag(TAG);
        request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(request);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Advances to the next class in the list, passing along the new index and the same list. With
     * index 1 in a list of 3, 2 < 3 launches the class at index 2 with count 2 and leaves this
     * screen on the stack. At index 2, 3 < 3 fails, so UserProfileActivity is brought up with
     * CLEAR_TOP and this screen finishes.
     */
    private void startNextActivity(){
        if(mIsEditAllDetails && (mFormNumberCount+1 <(mActivityHashMap.size()))){
            Intent intent = new Intent(CaptureEkycActivity.this,mActivityHashMap.get(mFormNumberCount+1));
            intent.putExtra("is_edit_all_profile_details",true);
            intent.putExtra("profile_details_edit_count",mFormNumberCount+1);
            intent.putExtra("profiled_update_activities_hash_map",mActivityHashMap);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(CaptureEkycActivity.this, UserProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * This is the only path that points the button at startNextActivity.
     */
    private void showEkycCapturedView(){
        eKycCapturedLl.setVisibility(View.VISIBLE);
        mSaveOrEditButton.setText(getString(R.string.save_and_continue));
        mSaveOrEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity();
            }
        });

        // The drawable is cast to Animatable and started only on Lollipop or newer, so the
        // layout's drawable must implement Animatable there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((Animatable)eKycCapturedIv.getDrawable()).start();
        }
    }

    private void showEkycNotCapturedView(){
        eKycCapturedLl.setVisibility(View.GONE);
        mSaveOrEditButton.setVisibility(View.VISIBLE);
        mSaveOrEditButton.setText(getString(R.string.start_ekyc_process));
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this screen's name so no callback touches views after
        // destruction.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }

}
