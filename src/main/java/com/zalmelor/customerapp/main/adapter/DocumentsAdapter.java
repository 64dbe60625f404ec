/*
 * Lists an owner's documents, each row showing a title and, when editable, an upload or edit
 * button. Taps are routed by keywords in the upper-cased title: AGREEMENT, ID PROOF, ADDRESS
 * PROOF, and anything else is treated as employment proof. Each path records analytics events. Row
 * taps open the document: an agreement opens in the in-app PDF screen or an external chooser, and
 * the others open in an image dialog. Button taps start upload flows; for employment proof, a
 * choice dialog leads to a storage-permission check and then an image picker. mTitle carries the
 * chosen title to startPictureIntent, which picks the request code, and results arrive in the host
 * Activity.
 */
package com.zalmelor.customerapp.main.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.common.activities.ReadPdfActivity;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.AddressProofActivity;
import com.zalmelor.customerapp.main.activity.IdentityProofActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.model.DocumentItem;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter {

    /**
     * These are the request codes for startActivityForResult. They are private, so the host
     * Activity's onActivityResult must repeat these values to tell which document a picked image
     * belongs to.
     */
    private static final int REQUEST_CODE_IDPROOF_IMAGE = 202;
    private static final int REQUEST_CODE_ADDRESSPROOF_IMAGE = 203;
    private static final int REQUEST_CODE_EMPPROFF_IMAGE = 204;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View mRowView;
        public TextView mDocumentNameTv;
        public View mEditLayout;
        public Button mEditButton;
        /**
         * Stores the button's original layout text so it can be restored after a recycled holder
         * was relabelled with the upload text.
         */
        public CharSequence mEditLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            mRowView = itemView.findViewById(R.id.documents_list_item_rl);
            mDocumentNameTv = (TextView) itemView.findViewById(R.id.documents_list_item_title);
            mEditLayout = itemView.findViewById(R.id.documents_list_item_button_layout);
            mEditButton = (Button) itemView.findViewById(R.id.documents_list_item_edit_tv);
            mEditLabel = mEditButton.getText();
        }
    }

    /**
     * An Activity is required because this class starts activities for result and requests
     * permissions through it.
     */
    private Activity mActivity;

    private List<DocumentItem> mDocumentList = new ArrayList<>();
    /**
     * Set only when the user picks the first dialog option and read by startPictureIntent. It is
     * null until then.
     */
    private String mTitle;

    public DocumentsAdapter(Activity activity, List<DocumentItem> documentItemList) {
        this.mActivity = activity;
        this.mDocumentList = documentItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(mActivity)
                .inflate(R.layout.documents_owner_list_item, parent, false);
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DocumentItem documentItem = mDocumentList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mDocumentNameTv.setText(documentItem.getTitle());
        // Examples: a non-editable document hides the button area. An editable document with no
        // URL shows the upload label. An editable document with a URL gets its original label
        // back. Every case sets the state because holders are recycled.
        if (!documentItem.getIsEditable()) {
            viewHolder.mEditLayout.setVisibility(View.GONE);
        } else {
            viewHolder.mEditLayout.setVisibility(View.VISIBLE);
            if (!Utilities.isNotNull(documentItem.getUrl()))
                viewHolder.mEditButton.setText(R.string.edit_activity_upload_button);
            else
                viewHolder.mEditButton.setText(viewHolder.mEditLabel);
        }
        // The title set just above is always applied first, so a recycled row never keeps the
        // replacement text from an agreement that had no URL.
        if (documentItem.getTitle().toUpperCase().contains("AGREEMENT")) {
            if (!Utilities.isNotNull(documentItem.getUrl())) {
                viewHolder.mDocumentNameTv.setText(R.string.generate_agreement_text);
            }
        }

        viewHolder.mRowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Matching uses the item's own title, not the displayed text, so an agreement
                // relabelled with the generate text still takes this branch.
                if (documentItem.getTitle().toUpperCase().contains("AGREEMENT")) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "House Agreement");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","View Document","House Agreement");
                    // With no URL, only the analytics events fire and nothing is opened.
                    if (Utilities.isNotNull(documentItem.getUrl())) {
                        // A URL containing this domain string opens in ReadPdfActivity with title
                        // and flag extras. Any other URL goes to an ACTION_VIEW chooser.
                        if (documentItem.getUrl().contains("google.com")) {
                            Intent intent = new Intent(mActivity, ReadPdfActivity.class);
                            intent.putExtra("doc_url", documentItem.getUrl());
                            intent.putExtra("doc_title", documentItem.getTitle());
                            intent.putExtra("is_term_rules_url", true);
                            mActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(documentItem.getUrl()));
                            Intent pdfIntent = Intent.createChooser(intent,
                                    mActivity.getString(R.string.open_with));
                            mActivity.startActivity(pdfIntent);
                        }
                    }
                } else { // Show the document image in a dialog.
                    // ID PROOF is checked before ADDRESS PROOF, and any other non-agreement title
                    // is recorded as employment proof. The image dialog opens for all of these.
                    if (documentItem.getTitle().toUpperCase().contains("ID PROOF")) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "ID Proof");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","View Document","Id Proof");
                    } else if (documentItem.getTitle().toUpperCase().contains("ADDRESS PROOF")) {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Address Proof");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","View Document","Address Proof");
                    } else {
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Employment Proof");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","View Document","Employment Proof");
                    }
                    Utilities.openImageInDialog(mActivity, documentItem.getUrl());
                }
            }
        });

        viewHolder.mEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ID and address proofs open their own activities. Any other title gets the
                // two-option dialog that can lead to the image picker.
                if (documentItem.getTitle().toUpperCase().contains("ID PROOF")) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Upload ID Proof");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Upload Document","Id Proof");
                    Intent intent = new Intent(mActivity, IdentityProofActivity.class);
                    mActivity.startActivity(intent);
                } else if (documentItem.getTitle().toUpperCase().contains("ADDRESS PROOF")) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Upload Address Proof");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Upload Document","Address Proof");
                    Intent intent = new Intent(mActivity, AddressProofActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, null, "Upload Employment Proof");
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner","Upload Document","Employment Proof");
                    final CharSequence[] options = {mActivity.getString(R.string.image_alert_dialog_choice_2),
                            mActivity.getString(R.string.image_alert_dialog_choice_3)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(mActivity.getString(R.string.image_alert_dialog_title));
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The option is identified by comparing its label text. The first
                            // option stores the title and starts the permission flow; the second
                            // only dismisses the dialog.
                            if (options[which].equals(mActivity.getString(R.string.image_alert_dialog_choice_2))) {
                                mTitle = documentItem.getTitle();
                                checkExternalStoragePermission();
                            } else if (options[which].equals(mActivity.getString(R.string.image_alert_dialog_choice_3))) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDocumentList.size();
    }

    /**
     * Has three outcomes: permission granted starts the picker at once; a rationale case shows an
     * explanation dialog first; otherwise the permission is requested directly. The request result
     * is delivered to the host Activity, so starting the picker after a fresh grant depends on
     * that Activity.
     */
    private void checkExternalStoragePermission() {
        NestLog.d(mActivity.getClass().getName(), "checkexternalStoragePermission");
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Access to the picture has been granted, continue to load the picture
            startPictureIntent();
        } else {
            //Permission is not available. If a rationale should be shown, show the dialog with
            // the permission rationale, else request the permission.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user. This would happen if the user
                // denied the request previously, but didn't check the "Don't ask again" checkbox.
                showRationaleReadStorageDialog();
            } else {
                // Request for access to the picture
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        36);
            }

        }
    }

    private void showRationaleReadStorageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.read_external_storage_request_title);

        // The dialog is not cancelable, so the user must press OK, which dismisses it and requests
        // the permission, or Cancel, which only dismisses it.
        builder.setMessage(R.string.read_external_storage_request)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                36);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * mTitle must already be set, because it is dereferenced without a null check.
     */
    public void startPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Titles are compared whole, ignoring case, against string resources, unlike the
        // contains() keyword checks elsewhere. A title that equals none of the three resources
        // starts no picker at all.
        if ((mTitle).equalsIgnoreCase(mActivity.getString(R.string.document_id_proof))) {
            mActivity.startActivityForResult(intent, REQUEST_CODE_IDPROOF_IMAGE);
        } else if ((mTitle).equalsIgnoreCase(mActivity.getString(R.string.document_address_proof))) {
            mActivity.startActivityForResult(intent, REQUEST_CODE_ADDRESSPROOF_IMAGE);
        } else if ((mTitle).equalsIgnoreCase(mActivity.getString(R.string.document_emp_proof))) {
            mActivity.startActivityForResult(intent, REQUEST_CODE_EMPPROFF_IMAGE);
        }
    }
}
