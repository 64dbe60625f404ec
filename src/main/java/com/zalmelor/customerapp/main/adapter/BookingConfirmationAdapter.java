/*
 * Binds a list of TenantDetails into booking rows that show name, phone, email, booking date,
 * rent, photo and an approval status, and the status decides which controls appear. A pending row
 * gets approve and reject buttons, and tapping the row opens BookingConfirmationDetailsActivity
 * for a result; confirmed, auto approved and declined rows only recolour the status and hide those
 * controls. Approve reports the item's approve URL straight to the OnButtonClickListener. Reject
 * first asks a yes/no question, then opens a message dialog, then reports the reject URL with the
 * typed text. setListener must be called before these buttons are tapped, since their handlers
 * call mListener directly.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.BookingConfirmationDetailsActivity;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.model.TenantDetails;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * Adapter class to show tenants details list
 */
public class BookingConfirmationAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference exactly as passed to the constructor. Bind positions and the positions
     * read back through getAdapterPosition both index into it.
     */
    private ArrayList<TenantDetails> mTenantDataList;
    private Activity mActivity;
    /**
     * Receives approve and reject actions; it is assigned only through setListener.
     */
    private OnButtonClickListener mListener;

    /**
     * The activity serves for string and colour lookups, as the owner of both dialogs and as the
     * caller of startActivityForResult.
     */
    public BookingConfirmationAdapter(Activity activity, ArrayList<TenantDetails> tenantsDataList) {
        this.mTenantDataList = tenantsDataList;
        mActivity = activity;
    }

    public void setListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Every position uses the same row layout, since getItemViewType is not overridden here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tenant_list_group_item, parent, false);
        return new ViewHolderTenantsItem(view);
    }

    /**
     * Fills every view a recycled row may carry over from an earlier tenant. Fields that fail
     * Utilities.isValidValue fall back to the not_available string; rent uses Utilities.isNotNull
     * instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ViewHolderTenantsItem.
        final ViewHolderTenantsItem viewHolderItem = (ViewHolderTenantsItem) viewHolder;
        TenantDetails tenantDetails = mTenantDataList.get(position);
        final String tenantName = tenantDetails.getName();
        String tenantEmail = tenantDetails.getEmail();
        String tenantBookingDate = tenantDetails.getBookingDate();
        String tenantPhone = tenantDetails.getPhone();
        String status = tenantDetails.getApprovalStatus();
        // This is the formatted text, not the raw code, so it is never null even when
        // getCountryCode() returns null. The country code check further down tests the raw code.
        String countryCode = String.format(mActivity.getString(R.string.country_code_text), tenantDetails.getCountryCode());


        // A usable email also makes the approvals details layout visible, and the verified tag is
        // shown only when isEmailVerified is true.
        if (Utilities.isValidValue(tenantEmail)) {
            viewHolderItem.emailTv.setText(tenantEmail);
            viewHolderItem.approvalsDetailsLayout.setVisibility(View.VISIBLE);
            //show email tag if email is verified
            if (tenantDetails.isEmailVerified()) {
                viewHolderItem.emailVerifiedTv.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.emailVerifiedTv.setVisibility(View.GONE);
            }
        } else {
            viewHolderItem.emailTv.setText(mActivity.getString(R.string.not_available));
            viewHolderItem.emailVerifiedTv.setVisibility(View.GONE);
        }

        // The details divider is made visible for every row, whatever the tenant data.
        viewHolderItem.bookingDateTv.setText(!Utilities.isValidValue(tenantBookingDate) ? mActivity.getString(R.string.not_available) : tenantBookingDate);
        viewHolderItem.approvalsDetailsDivider.setVisibility(View.VISIBLE);

        // Cleared first so a recycled row that once held a pending tenant stops opening the
        // details screen; only the pending branch sets it again.
        viewHolderItem.itemView.setOnClickListener(null);
        // Status names are compared ignoring case, so "PENDING" and "Pending" both take the
        // pending branch.
        if (Utilities.isValidValue(status)) {
            viewHolderItem.statusTv.setText(status);
            if ("pending".equalsIgnoreCase(status)) {
                viewHolderItem.statusTv.setTextColor(ContextCompat.getColor(viewHolderItem.statusTv.getContext(), R.color.rating_bar_yellow));
                viewHolderItem.arrowTv.setVisibility(View.VISIBLE);
                viewHolderItem.approvalsBtnLayout.setVisibility(View.VISIBLE);
                viewHolderItem.documentsDivider.setVisibility(View.VISIBLE);
                // Both listeners are cleared before rewiring, so a recycled row cannot fire the
                // previous tenant's action when this tenant lacks that action.
                viewHolderItem.approveBtn.setOnClickListener(null);
                viewHolderItem.rejectBtn.setOnClickListener(null);
                // Each button is wired only when its action object exists in getActionURLs.
                if (tenantDetails.getActionURLs() != null) {
                    if (tenantDetails.getActionURLs().getApprove() != null) {
                        viewHolderItem.approveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Reads the item at the row's current adapter position at click
                                // time, not the tenantDetails captured at bind, and passes null
                                // because approval carries no message.
                                mListener.OnButtonClick(mTenantDataList.get(viewHolderItem.getAdapterPosition()).getActionURLs().getApprove().getUrl(), null);
                            }
                        });
                    }
                    if (tenantDetails.getActionURLs().getReject() != null) {
                        // The confirmation text is read once at bind time and shown as the body of
                        // the yes/no dialog.
                        final String confirmationTitle = tenantDetails.getActionURLs().getReject().getConfirmationMsg();
                        viewHolderItem.rejectBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // The dialog cannot be cancelled, so the user has to choose yes or
                                // no, and each choice is logged to analytics.
                                new AlertDialog.Builder(mActivity)
                                        .setMessage(confirmationTitle)
                                        .setCancelable(false)
                                        .setPositiveButton(view.getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked Yes", "Pending Bookings");
                                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked Yes", "Booking Confirmation");
                                                // Yes hands on the reject URL of the item now at
                                                // this row's position, and the message dialog opened
                                                // there does the actual reporting.
                                                showRejectAlertDialog(mTenantDataList.get(viewHolderItem.getAdapterPosition()).getActionURLs().getReject().getUrl());
                                            }
                                        })
                                        .setNegativeButton(view.getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked No", "Pending Bookings");
                                                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked No", "Booking Confirmation");

                                            }
                                        })
                                        .create().show();
                            }
                        });
                    }
                }

                // Only pending rows become tappable; the approval id of the item at the current
                // position goes to the details screen as the "approval_id" extra.
                viewHolderItem.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hosting activity receives this screen's result in onActivityResult
                        // under request code 3001.
                        mActivity.startActivityForResult(
                                new Intent(mActivity, BookingConfirmationDetailsActivity.class)
                                        .putExtra("approval_id", mTenantDataList.get(viewHolderItem.getAdapterPosition()).getApprovalId())
                                , 3001);
                    }
                });

            } else if ("confirmed".equalsIgnoreCase(status) || "Auto Approved".equalsIgnoreCase(status)) {
                // Confirmed and auto approved share the green colour and hide the arrow, buttons
                // and divider.
                viewHolderItem.statusTv.setTextColor(ContextCompat.getColor(viewHolderItem.statusTv.getContext(), R.color.payments_label_green_color));
                viewHolderItem.arrowTv.setVisibility(View.GONE);
                viewHolderItem.approvalsBtnLayout.setVisibility(View.GONE);
                viewHolderItem.documentsDivider.setVisibility(View.GONE);
            } else if ("declined".equalsIgnoreCase(status)) {
                // Declined rows differ from confirmed ones only in the OrangeRed status colour.
                viewHolderItem.statusTv.setTextColor(ContextCompat.getColor(viewHolderItem.statusTv.getContext(), R.color.OrangeRed));
                viewHolderItem.arrowTv.setVisibility(View.GONE);
                viewHolderItem.approvalsBtnLayout.setVisibility(View.GONE);
                viewHolderItem.documentsDivider.setVisibility(View.GONE);
            } else {
                // Any other non-empty status, such as "cancelled", has its text replaced with
                // not_available.
                viewHolderItem.statusTv.setText(mActivity.getString(R.string.not_available));
            }

        } else {
            // A status that fails isValidValue shows not_available on a white background with no
            // arrow, buttons or divider.
            viewHolderItem.statusTv.setText(mActivity.getString(R.string.not_available));
            viewHolderItem.statusTv.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            viewHolderItem.arrowTv.setVisibility(View.GONE);
            viewHolderItem.approvalsBtnLayout.setVisibility(View.GONE);
            viewHolderItem.documentsDivider.setVisibility(View.GONE);
        }


        viewHolderItem.nameTv.setText(!Utilities.isValidValue(tenantName) ? mActivity.getString(R.string.not_available) : tenantName);

        // With a valid raw country code, the number goes through country_code_phone_text together
        // with the already formatted code; otherwise the bare number is shown. The verified tag
        // appears only when isPhoneVerified is true.
        if (Utilities.isValidValue(tenantPhone)) {
            if (Utilities.isValidValue(tenantDetails.getCountryCode())) {
                viewHolderItem.phoneTv.setText(String.format(mActivity.getString(R.string.country_code_phone_text), countryCode, tenantPhone));
            } else {
                viewHolderItem.phoneTv.setText(tenantPhone);
            }
            //show phone verified tag if phone is verified
            if (tenantDetails.isPhoneVerified()) {
                viewHolderItem.phoneVerifiedTv.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.phoneVerifiedTv.setVisibility(View.GONE);
            }
        } else {
            viewHolderItem.phoneTv.setText(mActivity.getString(R.string.not_available));
            viewHolderItem.phoneVerifiedTv.setVisibility(View.GONE);
        }

        // The tenant's image URL is used only when it passes isValidValue.
        String url = "";
        if (Utilities.isValidValue(tenantDetails.getImageUrl())) {
            url = tenantDetails.getImageUrl();
        }
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        // default_user serves as both the loading placeholder and the error image.
        imageLoader.get(url, ImageLoader.getImageListener(viewHolderItem.tenantImageView, R.drawable.default_user, R.drawable.default_user));
        viewHolderItem.tenantImageView.setImageUrl(url, imageLoader);

        // Rent is checked with isNotNull, unlike the other fields, which use isValidValue.
        if (Utilities.isNotNull(tenantDetails.getRent())) {
            viewHolderItem.rentTv.setText(tenantDetails.getRent());
        } else {
            viewHolderItem.rentTv.setText(mActivity.getString(R.string.not_available));
        }

    }

    /**
     * Method to open rejection dialog
     *
     * @param url url to send the rejection to
     */
    private void showRejectAlertDialog(final String url) {
        // Builds a dialog with a message field. The OK and Cancel buttons get null listeners at
        // build time and real handlers only after show(), so OK can keep the dialog open while the
        // text is invalid. Only a valid message reaches mListener together with the reject URL.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Get the layout inflater
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.booking_confirmation_reject_dialog_view, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);
        // The single input field; its text is read fresh on each OK press.
        final EditText msgTv = (EditText) dialogView.findViewById(R.id.msg_tv);
        builder.setTitle(mActivity.getString(R.string.reject_message_lbl))
                .setPositiveButton(mActivity.getString(R.string.dialog_ok), null)
                .setNegativeButton(mActivity.getString(R.string.dialog_cancel), null)
                .setCancelable(false);
        // show() has to come before getButton, because the dialog's buttons exist only once it is
        // shown.
        final AlertDialog dialog = builder.show();
        // Replacing the positive button's click handler stops the dialog from closing by itself,
        // so the error set on msgTv stays visible until the user edits the text.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isNotNull(msgTv.getText().toString())) {
                    // Only lengths from 51 to 499 are accepted. For example, a 40-character
                    // message gets the length error, a 120-character one is sent and the dialog
                    // closes, and exactly 50 or 500 characters are refused.
                    if (msgTv.getText().toString().length() > 50 && msgTv.getText().toString().length() < 500) {
                        mListener.OnButtonClick(url, msgTv.getText().toString());
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked Yes", "Pending Bookings");
                        AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked Yes", "Booking Confirmation");
                        dialog.dismiss();
                    } else {
                        msgTv.setError(mActivity.getString(R.string.reject_msg_error_length));
                    }

                } else {
                    msgTv.setError(mActivity.getString(R.string.error_empty_text));
                }
            }
        });
        // Cancel closes the dialog and logs a "No" decline event without calling the listener.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Decline Confirmation Clicked No", "Pending Bookings");
                AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(10004, null, "Decline Confirmation Clicked No", "Booking Confirmation");
            }
        });
    }

    /**
     * A null list gives a count of 0, so the adapter shows nothing instead of failing.
     */
    @Override
    public int getItemCount() {
        int listSize = 0;
        if (mTenantDataList != null) {
            listSize = mTenantDataList.size();
        }
        return listSize;
    }

    /**
     * Caches every row view once so onBindViewHolder can avoid findViewById on each bind.
     */
    private static class ViewHolderTenantsItem extends RecyclerView.ViewHolder {
        private CircleImageView tenantImageView;
        private TextView nameTv, phoneTv, phoneVerifiedTv, emailTv, emailVerifiedTv, statusTv, bookingDateTv, arrowTv, rentTv;
        private Button approveBtn, rejectBtn;
        private LinearLayout approvalsBtnLayout, approvalsDetailsLayout;
        private View documentsDivider, approvalsDetailsDivider;

        ViewHolderTenantsItem(View itemView) {
            super(itemView);
            approvalsBtnLayout = (LinearLayout) itemView.findViewById(R.id.tenant_approvals_details_btn_layout);
            approvalsDetailsLayout = (LinearLayout) itemView.findViewById(R.id.tenant_approvals_details_layout);
            tenantImageView = (CircleImageView) itemView.findViewById(R.id.tenant_list_image);
            approveBtn = (Button) itemView.findViewById(R.id.tenant_list_approve_btn);
            rejectBtn = (Button) itemView.findViewById(R.id.tenant_list_reject_btn);
            nameTv = (TextView) itemView.findViewById(R.id.tenant_list_name_tv);
            phoneTv = (TextView) itemView.findViewById(R.id.tenant_list_phone_tv);
            phoneVerifiedTv = (TextView) itemView.findViewById(R.id.tenant_list_phone_verified_tv);
            emailTv = (TextView) itemView.findViewById(R.id.tenant_list_email_tv);
            emailVerifiedTv = (TextView) itemView.findViewById(R.id.tenant_list_email_verified_tv);
            arrowTv = (TextView) itemView.findViewById(R.id.tenant_list_arrow_tv);
            bookingDateTv = (TextView) itemView.findViewById(R.id.tenant_list_booking_date_tv);
            statusTv = (TextView) itemView.findViewById(R.id.tenant_list_approvals_status_tv);
            approvalsDetailsDivider = itemView.findViewById(R.id.tenant_list_booking_confirmation_details_divider);
            documentsDivider = itemView.findViewById(R.id.tenant_list_btn_layout_divider);
            rentTv = (TextView) itemView.findViewById(R.id.tenant_list_approvals_rent_tv);


            // The custom typeface is applied to the arrow and to both verified tags.
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(arrowTv, phoneVerifiedTv, emailVerifiedTv);

        }
    }

    /**
     * The first argument is an action URL. The second is the rejection message from the message
     * dialog, or null for approve.
     */
    public interface OnButtonClickListener {
        void OnButtonClick(String url, String declinestring);
    }

}
