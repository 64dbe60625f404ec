/*
 * Shows the eKYC step of the profile editing flow. On creation it reads the chain position and the
 * list of screens from the launching intent and sets up the header counter and the button. It then
 * requests eKYC details from the server using the stored email and auth token. A good reply fills
 * the photo and name, then either shows the start prompt with an optional tappable document link,
 * or, when eKYC is no longer required, shows the captured panel whose button moves on to the next
 * screen. Moving on opens the next activity in the list at the next position, or returns to the
 * profile screen. Requests tagged with the screen name are cancelled when the activity is
 * destroyed.
 */
package com.zalmelor.customerapp.profile.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.main.activity.BaseAuthCheckerActivity;
import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.constants.Constants;
import com.zalmelor.customerapp.common.constants.JsonKeys;
import com.zalmelor.customerapp.common.customclass.CircleImageView;
import com.zalmelor.customerapp.common.customclass.JsonResponseListener;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.ErrorResponseListener;
import com.zalmelor.customerapp.common.util.RequestURL;
import com.zalmelor.customerapp.common.util.SessionUtil;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.profile.ProfileResources;
import com.zalmelor.customerapp.profile.model.EkycDetailsResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CaptureEkycActivity extends BaseAuthCheckerActivity {

    private static final String screenTag = CaptureEkycActivity.class.getSimpleName();

    private Button actionButton;
    private CircleImageView profileImage;
    private TextView nameText;
    private TextView messageText;
    private LinearLayout captureContainer;
    /**
     * True when this screen is opened as one step of a chain of profile screens; it gates the
     * "n/m" counter and forward navigation to the next screen in the list.
     */
    private boolean isEditAllDetails;
    private boolean isEditMode;
    /**
     * Zero-based position of this screen in the chain; the -1 default means no position was
     * passed, which fails the ">= 0" check in setupViews.
     */
    private int editCount;
    /**
     * Ordered activity classes that make up the chain; stays null when the launching intent
     * carried no list.
     */
    private ArrayList<Class> profileUpdateActivities;
    /**
     * Its drawable is started as an animation once the captured panel is shown.
     */
    private ImageView loaderImage;

    @Override
    protected String getScreenName() {
        return screenTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ProfileResources.LayoutRes.activity_ekyc_capture);
        setActionBar();
        setActionBarTitle(getString(ProfileResources.StringRes.profile_details_title));

        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("is_edit_all_profile_details", false);
        isEditAllDetails = intent.getBooleanExtra("is_edit_all_profile_details", false);
        // A missing extra yields -1, so a screen opened on its own never shows the counter.
        editCount = intent.getIntExtra("profile_details_edit_count", -1);
        Serializable profileUpdateActivitiesSerial = intent.getSerializableExtra("profiled_update_activities_hash_map");

        if (profileUpdateActivitiesSerial != null) {
            // The extra is expected to be the same ArrayList of activity classes that navigateNext
            // passes forward.
            profileUpdateActivities = (ArrayList<Class>) profileUpdateActivitiesSerial;
        }

        setupViews();
    }

    private void setupViews() {
        actionButton = findViewById(ProfileResources.IdRes.save_and_continue_or_edit_btn);
        actionButton.setText(getString(ProfileResources.StringRes.save_and_continue));
        profileImage = findViewById(ProfileResources.IdRes.aadhaar_logo_iv);
        nameText = findViewById(ProfileResources.IdRes.aadhaar_link_title_tv);
        messageText = findViewById(ProfileResources.IdRes.capture_ekyc_desc_tv);
        captureContainer = findViewById(ProfileResources.IdRes.ekyc_captured_ll);
        loaderImage = findViewById(ProfileResources.IdRes.ekyc_captured_iv);


        TextView header = findViewById(ProfileResources.IdRes.header_title_tv);
        header.setText(ProfileResources.StringRes.eKyc);


        TextView formCount = findViewById(ProfileResources.IdRes.header_form_number_tv);

        // The counter shows only for a position inside the list, and because "&&" short-circuits,
        // the list is read only when the chain flag is set; for position 1 in a list of 3 it reads
        // "2/3".
        if (isEditAllDetails && editCount >= 0 && editCount <= profileUpdateActivities.size() - 1) {
            formCount.setText(String.format(Locale.ENGLISH, "%d/%d", editCount + 1, profileUpdateActivities.size()));
            actionButton.setText(getString(ProfileResources.StringRes.save_and_continue));
        } else {
            formCount.setVisibility(View.GONE);
            actionButton.setText(getString(ProfileResources.StringRes.start_ekyc_process));
        }


        // The fetch runs after all views are bound, because its response handler writes into them.
        fetchEkycDetails();
    }

    /**
     * Fills the photo and name, then picks the panel: the start prompt while eKYC is required,
     * otherwise the already-linked message with the captured panel whose button continues the
     * chain.
     */
    private void bindEkycDetails(EkycDetailsResponse.EkycDetails ekycDetails) {
        profileImage.setImageUrl(ekycDetails.getImageUrl(), AppController.getInstance().getImageLoader());
        nameText.setText(ekycDetails.getName());


        //show eKyc start flow while eKyc is still required
        if (ekycDetails.isEkycRequired()) {
            setupLinkText(ekycDetails);
            showStartButton();

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            messageText.setText(getString(ProfileResources.StringRes.your_aadhaar_is_already_linked));
            showCapturePrompt();
        }


    }


    /**
     * Turns the server's link text inside the message into a bold, coloured, tappable span that
     * opens the linked document; without a match the message is shown as plain text.
     */
    private void setupLinkText(EkycDetailsResponse.EkycDetails ekycDetails) {
        String linkText = ekycDetails.getLinkText();
        final String documentUrl = ekycDetails.getLinkUrl();


        // lastIndexOf returns -1 when the link text does not occur, which sends control to the
        // plain-text branch.
        if (ekycDetails.getMessage().lastIndexOf(linkText) > -1) {

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openDocument(documentUrl);
                }
            };

            // The last occurrence is used, so when the link text appears twice only the final one
            // is styled; for message "Read the FAQ" with link "FAQ" the span covers 9 to 12.
            int startIndex = ekycDetails.getMessage().lastIndexOf(linkText);
            int endIndex = ekycDetails.getMessage().lastIndexOf(linkText) + linkText.length();
            SpannableString spannableString = new SpannableString(ekycDetails.getMessage());
            spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, ProfileResources.ColorRes.link_blue)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            messageText.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link
            // is only coloured.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            messageText.setText(ekycDetails.getMessage());
        }
    }

    /**
     * Opens the document in ReadPdfActivity with the FAQ string as its title and a flag asking it
     * to show the link in a web view.
     */
    private void openDocument(String documentUrl) {

        Intent intent = new Intent(this, ReadPdfActivity.class);
        intent.putExtra("doc_url", documentUrl);
        intent.putExtra("doc_title", getString(ProfileResources.StringRes.faq));
        intent.putExtra("show_link_in_web_view", true);
        startActivity(intent);
    }

    private void fetchEkycDetails() {

        showProgressDialog();

        // The URL template is filled with the stored email; Locale.ENGLISH keeps the formatting
        // independent of the device language.
        String url = String.format(Locale.ENGLISH, RequestURL.INSTANCE.getGET_EKYC_DETAILS_URL(), SessionUtil.INSTANCE.getEmailFromPref(this));


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new JsonResponseListener(this, RequestURL.INSTANCE.getGET_EKYC_DETAILS_URL()) {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                CaptureEkycActivity.this.hidePDialogs();

                // The whole reply is parsed by Gson, and details are bound only when parsing gave
                // an object, it reports success and it carries details.
                EkycDetailsResponse ekycDetailsResponse = new Gson().fromJson(response.toString(), EkycDetailsResponse.class);
                if (ekycDetailsResponse != null && ekycDetailsResponse.isSuccess() && ekycDetailsResponse.getEkycDetails() != null)
                    bindEkycDetails(ekycDetailsResponse.getEkycDetails());
                else {
                    // Uses the server's info text when present, else a generic error string.
                    String info = response.optString(JsonKeys.INSTANCE.getINFO(), CaptureEkycActivity.this.getString(ProfileResources.StringRes.something_went_wrong));
                    CommonUtil.INSTANCE.showToast(CaptureEkycActivity.this, info);
                    showStartButton();
                }
            }
        }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed before the shared handler deals with the error.
                CaptureEkycActivity.this.hidePDialogs();
                super.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every call sends JSON accept and content-type headers plus the stored auth
                // token.
                Map<String, String> headers = new HashMap<>();
                headers.put(Constants.INSTANCE.getHEADER_ACCEPT_KEY(), "application/json");
                headers.put(Constants.INSTANCE.getHEADER_CONTENT_TYPE_KEY(), "application/json");
                headers.put("X-AUTH-TOKEN", SessionUtil.INSTANCE.getAuthCodeFromPref(CaptureEkycActivity.this));
                return headers;
            }
        };

        // The tag lets onDestroy cancel this request if the screen closes first.
        jsonObjectRequest.setTag(screenTag);
        // Caching is off, so each opening fetches the current eKYC status.
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(jsonObjectRequest);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void navigateNext() {

        // Continues only if a screen follows this one; at position 2 of 3, 3 < 3 is false, so the
        // user returns to the profile screen instead.
        if (isEditAllDetails && editCount + 1 < profileUpdateActivities.size()) {
            Intent intent = new Intent(CaptureEkycActivity.this, profileUpdateActivities.get(editCount + 1));
            intent.putExtra("is_edit_all_profile_details", true);
            intent.putExtra("profile_details_edit_count", editCount + 1);
            // The same list is passed forward so the next screen can compute its own position and
            // counter.
            intent.putExtra("profiled_update_activities_hash_map", profileUpdateActivities);
            startActivity(intent);
        } else {
            Intent intent = new Intent(CaptureEkycActivity.this, UserProfileActivity.class);
            // CLEAR_TOP brings an existing UserProfileActivity forward and removes the activities
            // above it, and finish() closes this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Shows the captured panel and rebinds the button so a tap continues the chain.
     */
    private void showCapturePrompt() {
        captureContainer.setVisibility(View.VISIBLE);
        actionButton.setText(getString(ProfileResources.StringRes.save_and_continue));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateNext();
            }
        });

        // Start animation for Android 5.0 and higher
        if (Build.VERSION.SDK_INT >= 21) {
            ((Animatable) loaderImage.getDrawable()).start();
        }

    }

    /**
     * Hides the captured panel and relabels the button as the start action, used both when eKYC is
     * required and when the fetch fails.
     */
    private void showStartButton() {
        captureContainer.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(getString(ProfileResources.StringRes.start_ekyc_process));

    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests with this screen's tag before teardown.
        AppController.getInstance().cancelPendingRequests(screenTag);
        super.onDestroy();
    }
}
