/*
 * Shows the documents for the house id in the session, fetched from the server for the current
 * role, and uploads images the user picks as proof documents. On create it reads the role and, if
 * there is one, posts an auth JSON plus that role to the documents URL. The response's "data"
 * array refills mDocumentList, which setAdapter either binds to the RecyclerView or replaces with
 * an empty-state card. A picked image comes back through onActivityResult, is written to a file,
 * previewed in a dialog, and on save uploaded under a JSON key picked by its request code. When
 * the upload finishes, the list is cleared and fetched again, and on destroy any Volley requests
 * tagged with TAG are cancelled.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.DocumentsAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.DocumentItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.MultiPartPhotoUploadTask;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DocumentsActivity shows the list of documents of the user.
 * User can upload a document in the list.
 */
public class DocumentsActivity extends BaseAuthCheckerActivity{

    /**
     * Used as the screen name and as the Volley request tag, so onDestroy can cancel this screen's
     * pending requests.
     */
    private static final String TAG = DocumentsActivity.class.getSimpleName();
    /**
     * A RESULT_OK returning with this code makes onActivityResult fetch the document list again.
     */
    public static final int REQUEST_CODE_GENERATE_AGREMEENT = 211;
    /**
     * Each image request code also picks the upload key in the save handler: 202 maps to
     * "id_proof", 203 to "address_proof" and 204 to "employment_proof".
     */
    private static final int REQUEST_CODE_IDPROOF_IMAGE = 202;
    private static final int REQUEST_CODE_ADDRESSPROOF_IMAGE = 203;
    private static final int REQUEST_CODE_EMPPROFF_IMAGE = 204;

    /**
     * A single list instance is cleared and refilled in place on every fetch, and each adapter is
     * built over it.
     */
    private List<DocumentItem> mDocumentList;
    private DocumentsAdapter mDocumentsAdapter;
    private CardView mNoDocumentsCv;
    private RecyclerView mRecyclerView;
    private Toast mClickToast;
    /**
     * A new dialog is built for each picked image, so this holds only the most recent one and
     * stays null until then.
     */
    @Nullable
    private Dialog mImageDialog;
    private File mUploadIdPRoofFile;
    private File mUploadAddressProofFile;
    private File mUploadEmpProofFile;
    /**
     * Most recent file written from a picked image; the save button copies it into the field for
     * that document kind before uploading.
     */
    private File mUploadFile;
    private String mImageJsonKey;
    /**
     * Read once in onCreate; sent with every fetch and checked before any owner analytics event is
     * sent.
     */
    private String mRole;

    @Override
    @NonNull
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_layout);

        setActionBar();
        removeSearchMenu();
        setActionBarTitle(getString(R.string.dashboard_agreement_title));

        // track screen
        mRole = SessionManager.INSTANCE.getUserRole();
        // The role comparison ignores case, so "Owner" and "OWNER" also count.
        if ("owner".equalsIgnoreCase(mRole)) {
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Documents");
        }
        mDocumentList = new ArrayList<>();

        // initialise toast
        mClickToast = new Toast(this);
        mNoDocumentsCv = (CardView) findViewById(R.id.card_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.owner_documents_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // With no role, no fetch is made and setAdapter never runs, so neither the list nor the
        // empty-state card is switched on.
        if(Utilities.isNotNull(mRole)) {
            getDocumentsFromServer();
        }
    }

    /**
     * A new adapter is built on every call; an empty list hides the RecyclerView and shows the
     * card instead.
     */
    private void setAdapter(){
        if(mDocumentList != null && !mDocumentList.isEmpty()){
            mDocumentsAdapter = new DocumentsAdapter(this, mDocumentList);
            // specify an adapter
            mRecyclerView.setAdapter(mDocumentsAdapter);
        }else{
            mNoDocumentsCv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void getDocumentsFromServer(){
        final int houseId = SessionManager.INSTANCE.getHouseIdFromPref();
        if(Utilities.isNetworkAvailable(this)){

            // The house id is put into the documents URL template; the role goes in the POST body
            // instead.
            String url = String.format(RequestURL.DOCUMENTS_URL, houseId);

            JSONObject messageObj = Utilities.getAuthJson();

            try {
                messageObj.put("role", mRole);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showProgressDialog();

            // The base listener's onResponse runs first, before the progress dialog is hidden and
            // the list is parsed.
            final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, messageObj, new JsonResponseListener(this, url){

                @Override
                public void onResponse(JSONObject response) {

                    super.onResponse(response);
                    hidePDialogs();

                    try {
                        if (response != null) {
                            // Clearing first keeps repeated fetches, such as the one after an
                            // upload, from duplicating rows.
                            mDocumentList.clear();
                            // If "data" is missing, this throws and the catch leaves the list
                            // empty, so setAdapter then shows the empty-state card.
                            JSONArray jsonArray = response.getJSONArray("data");

                            for(int i = 0; i<jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String title = jsonObject.optString("title");
                                boolean isEditable = jsonObject.optBoolean("is_editable", false);
                                String url = jsonObject.optString("url");
                                // owners only see documents that have a url
                                if (!"owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())
                                        || Utilities.isNotNull(url)) {
                                    mDocumentList.add(new DocumentItem(title, url, isEditable));
                                }
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Runs even after a parse failure, so the screen always gets either rows or
                    // the empty-state card.
                    setAdapter();
                }
            }, new ErrorResponseListener(this){
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error only the progress dialog is hidden; the current list and views stay
                    // as they were.
                    hidePDialogs();
                    super.onErrorResponse(error);
                }
            });
            jsObjRequest.setTag(TAG);
            // Caching is off, so a refetch after an upload always goes to the server.
            jsObjRequest.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(jsObjRequest);
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        }else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the three image codes with RESULT_OK and a non-null intent reach the preview; a
        // cancelled pick does nothing.
        if((requestCode == REQUEST_CODE_IDPROOF_IMAGE  ||  requestCode == REQUEST_CODE_ADDRESSPROOF_IMAGE || requestCode == REQUEST_CODE_EMPPROFF_IMAGE) && resultCode == Activity.RESULT_OK && intent != null) {
            //Retrieve Image In File Format
            Uri selectedImageUri = intent.getData();
            Bitmap bitmap;

            // If no bitmap can be read from the Uri, no file is written and no dialog opens.
            bitmap = Utilities.getBitmapFromUri(this, selectedImageUri);
            if(bitmap != null) {
                mUploadFile = Utilities.createFile(this, bitmap);
                openImageEditDialog(mUploadFile.getAbsolutePath(), requestCode);
            }
        }else if(requestCode == REQUEST_CODE_GENERATE_AGREMEENT && resultCode == Activity.RESULT_OK){
            getDocumentsFromServer();
        }
    }

    private void openImageEditDialog(String imagePath, final int requestCode) {

        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog takes the view as its content below.
        final View popupView = layoutInflater.inflate(R.layout.show_image_dialog_layout, null);

        Button btnCancelDialog = (Button) popupView.findViewById(R.id.dialog_cancel);
        ImageView imageView = (ImageView) popupView.findViewById(R.id.show_dialog_image);

        mImageDialog = new Dialog(this);
        mImageDialog.setCanceledOnTouchOutside(true);

        mImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageDialog.setContentView(popupView);

        // The preview is loaded from the written file, not from the original Uri.
        Picasso.with(this).load(new File(imagePath)).into(imageView);
        mImageDialog.show();

        btnCancelDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel clears all three per-kind files, not just the one for this request;
                // mUploadFile itself is kept.
                mUploadIdPRoofFile = null;
                mUploadAddressProofFile = null;
                mUploadEmpProofFile = null;
                mImageDialog.dismiss();
            }
        });

        Button btnSaveDialog = (Button) popupView.findViewById(R.id.dialog_save);
        btnSaveDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mImageDialog.dismiss();

                // requestCode is the value captured from onActivityResult, so the dialog always
                // saves to the kind that was picked.
                switch (requestCode) {
                    case REQUEST_CODE_IDPROOF_IMAGE:
                        mUploadIdPRoofFile = mUploadFile;
                        if(mUploadIdPRoofFile != null) {
                            mImageJsonKey = "id_proof";
                            uploadFile(mUploadIdPRoofFile, mImageJsonKey);
                        }
                        break;
                    case REQUEST_CODE_ADDRESSPROOF_IMAGE:
                        mUploadAddressProofFile = mUploadFile;
                        if(mUploadAddressProofFile != null) {
                            mImageJsonKey = "address_proof";
                            uploadFile(mUploadAddressProofFile, mImageJsonKey);
                        }
                        break;
                    case REQUEST_CODE_EMPPROFF_IMAGE:
                        mUploadEmpProofFile = mUploadFile;
                        if(mUploadEmpProofFile != null) {
                            mImageJsonKey = "employment_proof";
                            uploadFile(mUploadEmpProofFile, mImageJsonKey);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Upload File to the server
     * @param file Upload File
     * @param imageJsonKey Upload File Json Key
     */
    public void uploadFile(@NonNull File file, @NonNull final String imageJsonKey){

        // The task is given the file path, the JSON key naming the document kind, and the update
        // URL.
        MultiPartPhotoUploadTask multiPartPhotoUploadTask = new MultiPartPhotoUploadTask(this, file.getAbsolutePath(), imageJsonKey, RequestURL.UPDATE_DOCUMENTS_URL);
        multiPartPhotoUploadTask.setListener(new OnTaskCompleted() {
            @Override
            public void processFinish(@NonNull String result) {
                String info;
                try {
                    // If the result is not JSON or has no "info", the catch skips the toast and
                    // analytics, but the list below is still cleared and fetched again.
                    JSONObject jObjForward = new JSONObject(result);
                    info = jObjForward.getString("info");
                    Utilities.showToast(DocumentsActivity.this, info);

                    // optBoolean gives false when "success" is missing, so the event is sent only
                    // on an explicit success for an owner.
                    if (jObjForward.optBoolean("success") && "owner".equalsIgnoreCase(mRole)) {
                        if ("id_proof".equalsIgnoreCase(imageJsonKey)) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Uploaded Document", "Id Proof");
                        } else if ("address_proof".equalsIgnoreCase(imageJsonKey)) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Uploaded Document", "Address Proof");
                        } else if ("employment_proof".equalsIgnoreCase(imageJsonKey)) {
                            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Uploaded Document", "Employment Proof");
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Clearing the list and notifying first removes the old rows while the new fetch
                // is still running.
                mDocumentList.clear();
                if (mDocumentsAdapter != null) {
                    mDocumentsAdapter.notifyDataSetChanged();
                }
                getDocumentsFromServer();
            }
        });
        multiPartPhotoUploadTask.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // For request code 36, a single granted result lets the adapter go on to start picking a
        // picture.
        if (requestCode == 36) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDocumentsAdapter.startPictureIntent();
            } else {
                // The cancellable toast replaces the earlier one, so mClickToast always refers to
                // the last toast shown.
                mClickToast = Utilities.cancellableToast(getString(R.string.read_external_storage_request_denied), this);
            }
            return;
        }
        // Only other request codes are passed to the base class; code 36 returns above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the base teardown, so their listeners do not run
        // against this finished activity.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
