/*
 * Shows tenants in an expandable list: each group row holds one tenant's name, phone and
 * thumbnail, and expanding it shows a single child with that tenant's details. Group and child
 * views both read from the same list by group position. Click listeners look the tenant up again
 * from a position stored in the clicked view's tag. getGroupView assigns the inflater that
 * getChildView later reuses, so a group must be drawn before its child. Proof rows open the
 * document image in a dialog, the phone icon starts the dialer, and binding a detail child also
 * sends analytics events for past or current tenants.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.AppAnalyticsTracker;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.customclass.ZoomImageView;
import com.zalmelor.customerapp.main.model.TenantData;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class TenantsListAdapter extends BaseExpandableListAdapter {
    /**
     * Caches the group row's views. It is stored as the row's tag, so recycled rows skip the
     * lookups.
     */
    public class ViewHolderItem {
        private TextView iconPhoneTv;
        private TextView phoneTv;
        private TextView nameTv;
        private CircleImageView tenantImageView;
        private ImageView iconImage;

        public ViewHolderItem(View itemView) {
            this.iconPhoneTv = itemView.findViewById(R.id.tenant_list_icon_phone_tv);
            // The phone icon text gets the shared custom typeface once, when the holder is
            // created.
            final CustomFontUtility customFontUtility = CustomFontUtility.getInstance(itemView.getContext());
            customFontUtility.setTypeface(iconPhoneTv);
            this.phoneTv = itemView.findViewById(R.id.tenant_list_phone_tv);
            this.nameTv = itemView.findViewById(R.id.tenant_list_name_tv);
            this.tenantImageView = itemView.findViewById(R.id.tenant_list_image);
            this.iconImage = itemView.findViewById(R.id.tenant_list_image_arrow);
        }
    }

    // Toast Messages in values/strings
    private Toast callNotSupportedToast;

    private Context mContext;
    /**
     * Assigned only in getGroupView, and getChildView relies on it.
     */
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    /**
     * Backing list for both groups and children. It is not copied here and is read at bind time
     * and click time.
     */
    private ArrayList<TenantData> mTenantDataList;

    /**
     * Takes the image loader held by AppController, the same one the document dialog uses.
     */
    public TenantsListAdapter(Context context, ArrayList<TenantData> tenantDataList) {
        this.mTenantDataList = tenantDataList;
        this.mContext = context;
        if (mImageLoader == null)
            mImageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is kept; getChildView reads the tenant from mTenantDataList by group
        // position instead.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses a recycled detail view when one is given. mInflater must already have been set by
        // an earlier getGroupView call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tenant_detail_view, null);
        }

        // Every row below sets both its visible and its gone case, because convertView may still
        // hold another tenant's state.
        TenantData tenantData = mTenantDataList.get(groupPosition);

        TextView tenantListEmailTv = (TextView) convertView.findViewById(R.id.tenant_list_email_tv);
        RelativeLayout tenantListEmailRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_email_rl);
        String email = tenantData.getEmail();
        // With no valid email, a previous tenant's row is hidden, while a current tenant's row
        // shows "-".
        if (Utilities.isValidValue(email)) {
            tenantListEmailRl.setVisibility(View.VISIBLE);
            tenantListEmailTv.setText(email);
        } else {
            if (tenantData.getIsPreviousTenant()) {
                tenantListEmailRl.setVisibility(View.GONE);
            } else {
                tenantListEmailRl.setVisibility(View.VISIBLE);
                tenantListEmailTv.setText("-");
            }
        }

        RelativeLayout moveInRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_move_in_date_rl);
        TextView moveInTv = (TextView) convertView.findViewById(R.id.tenant_list_move_in_date_tv);
        // The move-in, employer and rent start rows are hidden whenever their value is not valid.
        String moveIn = tenantData.getMoveIn();
        if (Utilities.isValidValue(moveIn)) {
            moveInRl.setVisibility(View.VISIBLE);
            moveInTv.setText(moveIn);
        } else {
            moveInRl.setVisibility(View.GONE);
        }

        RelativeLayout employerRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_employer_name_rl);
        TextView employerTv = (TextView) convertView.findViewById(R.id.tenant_list_employer_name_tv);
        String latestEmployer = tenantData.getLatestEmployer();
        if (Utilities.isValidValue(latestEmployer)) {
            employerRl.setVisibility(View.VISIBLE);
            employerTv.setText(latestEmployer);
        } else {
            employerRl.setVisibility(View.GONE);
        }

        RelativeLayout idProofRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_id_proof_rl);
        TextView idProofTv = (TextView) convertView.findViewById(R.id.tenant_list_id_proof_tv);
        // Proof rows show only a "view" label. The group position goes in the tag, so the click
        // handler fetches the tenant when tapped and opens that proof's URL in a dialog.
        if (Utilities.isValidValue(tenantData.getIdProof())) {
            idProofRl.setVisibility(View.VISIBLE);
            idProofTv.setText(mContext.getString(R.string.view));
            idProofRl.setTag((groupPosition));
            idProofRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tag rather than a captured position, so the tenant is looked up
                    // again at click time.
                    TenantData tenantData = mTenantDataList.get((Integer) v.getTag());
                    openImageInDialog(tenantData.getIdProof());
                }
            });
        } else {
            idProofRl.setVisibility(View.GONE);
        }

        // The address and employment proof rows follow the same tag-and-lookup pattern as the ID
        // proof row.
        RelativeLayout addressProofRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_address_proof_Rl);
        TextView addressProofTv = (TextView) convertView.findViewById(R.id.tenant_list_address_proof_tv);
        if (Utilities.isValidValue(tenantData.getAddressProof())) {
            addressProofRl.setVisibility(View.VISIBLE);
            addressProofTv.setText(mContext.getString(R.string.view));
            addressProofRl.setTag((groupPosition));
            addressProofRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TenantData tenantData = mTenantDataList.get((Integer) v.getTag());
                    openImageInDialog(tenantData.getAddressProof());
                }
            });
        } else {
            addressProofRl.setVisibility(View.GONE);
        }

        RelativeLayout empProofRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_emp_proof_rl);
        TextView empProofTv = (TextView) convertView.findViewById(R.id.tenant_list_emp_proof_tv);
        if (Utilities.isValidValue(tenantData.getEmploymentProof())) {
            empProofRl.setVisibility(View.VISIBLE);
            empProofTv.setText(mContext.getString(R.string.view));
            empProofRl.setTag((groupPosition));
            empProofRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TenantData tenantData = mTenantDataList.get((Integer) v.getTag());
                    openImageInDialog(tenantData.getEmploymentProof());
                }
            });
        } else {
            empProofRl.setVisibility(View.GONE);
        }

        RelativeLayout rentStartRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_rent_start_rl);
        TextView rentStartTv = (TextView) convertView.findViewById(R.id.tenant_list_rent_start_tv);
        String rentStartDate = tenantData.getRentStartDate();
        if (Utilities.isValidValue(rentStartDate)) {
            rentStartRl.setVisibility(View.VISIBLE);
            rentStartTv.setText(rentStartDate);
        } else {
            rentStartRl.setVisibility(View.GONE);
        }

        RelativeLayout moveOutRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_move_out_rl);
        TextView moveOutTv = (TextView) convertView.findViewById(R.id.tenant_list_move_out_tv);

        RelativeLayout rentRl = (RelativeLayout) convertView.findViewById(R.id.tenant_list_rent_rl);
        TextView rentTv = (TextView) convertView.findViewById(R.id.tenant_list_rent_tv);

        // Move-out date and rent apply only to previous tenants; current tenants always hide both
        // rows.
        if (tenantData.getIsPreviousTenant()) {
            if (Utilities.isValidValue(tenantData.getMoveOutDate())) {
                moveOutTv.setVisibility(View.VISIBLE);
                moveOutRl.setVisibility(View.VISIBLE);
                moveOutTv.setText(tenantData.getMoveOutDate());
            } else {
                moveOutRl.setVisibility(View.GONE);
            }

            String rent = tenantData.getRent();
            if (Utilities.isValidValue(rent)) {
                rentRl.setVisibility(View.VISIBLE);
                rentTv.setText(rent);
            } else {
                rentRl.setVisibility(View.GONE);
            }
            // Analytics events are sent on every bind of a previous tenant's detail view,
            // including rebinds after scrolling or expanding again.
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(
                    10004, null,
                    null, "Previous Tenant Info");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Past Tenants Details");
        } else {
            // Current tenants send the matching events, also on every bind.
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents("Owner", "Current Tenants Details");
            AppAnalyticsTracker.ANALYTICS_INSTANCE.trackAnalyticsEventWithScreen(
                    10004, null,
                    null, "Current Tenant Info");
            moveOutRl.setVisibility(View.GONE);
            rentRl.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each tenant group expands to exactly one child, the detail view.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group position maps straight to an index in mTenantDataList; an index outside the list
        // throws IndexOutOfBoundsException.
        return mTenantDataList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mTenantDataList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The inflater is reassigned on every group bind, and getChildView depends on this field.
        mInflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tenant_list_adapter_group_item, null);
            // The holder is attached as the tag once, at inflation, and read back whenever the
            // view is reused.
            convertView.setTag(new ViewHolderItem(convertView));
        }
        ViewHolderItem viewHolderItem = (ViewHolderItem) convertView.getTag();

        TenantData tenantData = mTenantDataList.get(groupPosition);

        // A valid full name is used as is. Otherwise the first name is used, with the last name
        // appended through the string_with_front_space format when valid, and the result goes
        // through capitalizeEachWord. With no valid first name, the row shows "-".
        String firstName = tenantData.getFirstName();
        String lastName = tenantData.getLastName();
        String name = tenantData.getName();
        if (Utilities.isValidValue(name)) {
            viewHolderItem.nameTv.setText(name);
        } else {
            if (Utilities.isValidValue(firstName)) {
                viewHolderItem.nameTv.setText(Utilities.capitalizeEachWord(Utilities.isValidValue(lastName) ? firstName.concat(String.format(mContext.getString(R.string.string_with_front_space), lastName)) : firstName));
            } else {
                viewHolderItem.nameTv.setText("-");
            }
        }

        // The phone number and its icon are shown or hidden together.
        if (Utilities.isValidValue(tenantData.getPhone())) {
            viewHolderItem.phoneTv.setVisibility(View.VISIBLE);
            viewHolderItem.iconPhoneTv.setVisibility(View.VISIBLE);
            viewHolderItem.phoneTv.setText(tenantData.getPhone());
        } else {
            viewHolderItem.phoneTv.setVisibility(View.GONE);
            viewHolderItem.iconPhoneTv.setVisibility(View.GONE);
        }

        // Without a thumbnail URL, the view is given a null URL before the default_user drawable
        // is applied, so the loader has no URL for this row and the default drawable is what
        // shows.
        if (Utilities.isValidValue(tenantData.getThumbnailUrl())) {
            viewHolderItem.tenantImageView.setImageUrl(tenantData.getThumbnailUrl(), mImageLoader);
        } else {
            viewHolderItem.tenantImageView.setImageUrl(null, mImageLoader);
            viewHolderItem.tenantImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_user));
        }

        // The listener is replaced on each bind, and the position tag decides which tenant is
        // dialled.
        viewHolderItem.iconPhoneTv.setTag(groupPosition);
        viewHolderItem.iconPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call event is tracked only when the session role equals "owner", ignoring
                // case.
                if ("owner".equalsIgnoreCase(SessionManager.INSTANCE.getUserRole())) {
                    AppAnalyticsTracker.ANALYTICS_INSTANCE.trackEvents(
                            "Owner",
                            "Call to Tenants");
                }
                TenantData tenantData = mTenantDataList.get((Integer) v.getTag());
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + tenantData.getPhone()));
                PackageManager packageManager = mContext.getPackageManager();
                // Checks for any activity that handles ACTION_DIAL first, so startActivity is only
                // called when a handler exists.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(callIntent, 0);
                boolean isIntentSafe = activities != null && !activities.isEmpty();
                if (isIntentSafe) {
                    callIntent.putExtra("finishActivityOnSaveCompleted", true);
                    mContext.startActivity(callIntent);
                } else {
                    // Dismiss last displayed toast
                    if (callNotSupportedToast != null) {
                        callNotSupportedToast.cancel();
                    }
                    // Settings for call not supported
                    String message = mContext.getString(R.string.call_feature_not_supported);
                    // The new toast is kept so the next failed tap can cancel it before showing
                    // another.
                    callNotSupportedToast = Utilities.cancellableToast(message, mContext);
                }
            }
        });
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            viewHolderItem.iconImage.setImageResource(R.drawable.ic_keyboard_arrow_up_black);
        } else {
            viewHolderItem.iconImage.setImageResource(R.drawable.ic_keyboard_arrow_down_black);
        }
        return convertView;
    }

    /**
     * Opens a document image in a titleless dialog, but only when the network is available.
     * Otherwise it only shows a no-internet toast.
     */
    private void openImageInDialog(String imageurl) {
        if (Utilities.isNetworkAvailable(mContext)) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.show_document_dialog_layout, null);
            // Margins of 10 are in pixels, since LayoutParams take raw pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            ZoomImageView documentImage = (ZoomImageView) v.findViewById(R.id.document_zoom_image);
            TextView closeTv = (TextView) v.findViewById(R.id.show_document_close_tv);
            final CustomFontUtility customFontUtility = CustomFontUtility.getInstance(mContext);
            customFontUtility.setTypeface(closeTv);
            final Dialog documentDialog = new Dialog(mContext);
            documentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            documentDialog.setContentView(v, params);
            // The transparent window background leaves only the inflated layout visible.
            documentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            documentDialog.show();
            closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    documentDialog.dismiss();
                }
            });
            // The image URL is set after the dialog is shown, using the AppController image
            // loader.
            documentImage.setImageUrl(imageurl, AppController.getInstance().getImageLoader());
        } else {
            Utilities.showToast(mContext, mContext.getString(R.string.no_internet_connection_error));
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Detail rows are not selectable; their proof rows handle their own clicks.
        return false;
    }

    /**
     * Starts the dialer for the given number only if resolveActivity finds a handler. Otherwise it
     * does nothing.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

}
