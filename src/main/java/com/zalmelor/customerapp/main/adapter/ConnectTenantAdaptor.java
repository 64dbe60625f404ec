/*
 * Binds a list of visit tiles into a RecyclerView, optionally followed by a single footer row that
 * shows either a loading spinner or a retry panel. The owner switches the footer with showFooter
 * and the display mode of all rows with setConnectedStatus. Neither method notifies the
 * RecyclerView, so a notify call must follow before the change appears. getItemCount and
 * getItemViewType together place the footer at the last position, and onBindViewHolder then fills
 * either the footer or an item row. Item rows show tenant contact details when connected, or a
 * visit date and time otherwise, and their clicks open the dialer, a mail chooser or the house
 * detail screen.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.HouseDetailActivity;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.interfaces.OnRetryClickListener;
import com.zalmelor.customerapp.main.model.ConnectWithTenant;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

/**
 * Adaptor to set Data of Connect with Tenant
 */

public class ConnectTenantAdaptor extends RecyclerView.Adapter {
    /**
     * View type for a tile row; it is returned for every position except a shown footer.
     */
    private static final int TYPE_ITEM = 1;
    /**
     * View type returned only for the last position, and only while mIsShowFooter is true.
     */
    private static final int TYPE_FOOTER = 2;
    /**
     * When true, getItemCount reports one slot more than the list size, and that extra slot is the
     * footer.
     */
    private boolean mIsShowFooter;
    /**
     * Chooses the retry panel over the spinner in the footer; a tap on the retry panel sets it
     * back to false.
     */
    private boolean mIsShowRetry;
    private OnRetryClickListener mOnRetryClickListener;
    private ArrayList<ConnectWithTenant.AllVisitTile> mConnectTenantList;
    /**
     * Applies to every row at once, not per tile; it selects contact details versus visit date and
     * time in onBindViewHolder.
     */
    private boolean mIsConnected;

    /**
     * The list is kept by reference, so later changes the caller makes to it are seen here; a null
     * list gives zero items.
     */
    public ConnectTenantAdaptor(ArrayList<ConnectWithTenant.AllVisitTile> connectTenantList, OnRetryClickListener onRetryClickListener) {
        mConnectTenantList = connectTenantList;
        mOnRetryClickListener = onRetryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // A tile row is inflated on every call, and for the footer type it is replaced by the
        // footer holder below.
        RecyclerView.ViewHolder viewHolder = new ConnectTenantViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_connect_tenant, parent, false));
        if (type == TYPE_FOOTER) {
            viewHolder = new ViewHolderFooter(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.explore_list_footer, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 tiles and the footer on, getItemCount is 6, so position 5 is the footer
        // and positions 0 to 4 are tiles.
        if (position == getItemCount() - 1 && mIsShowFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderFooter) {
            final ViewHolderFooter viewHolderFooter = (ViewHolderFooter) holder;
            // Every visibility and listener is set in both branches, because a recycled footer
            // keeps whatever state its last bind left.
            if (mIsShowRetry) {
                viewHolderFooter.mRetryLayout.setVisibility(View.VISIBLE);
                viewHolderFooter.mLoadingProgressbar.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is removed on the first tap so that repeated taps cannot
                        // fire several retries before the next bind.
                        view.setOnClickListener(null);
                        viewHolderFooter.mLoadingProgressbar.setVisibility(View.VISIBLE);
                        viewHolderFooter.mRetryLayout.setVisibility(View.GONE);
                        // Clearing the flag makes any later bind of the footer show the spinner
                        // until showFooter asks for retry again.
                        mIsShowRetry = false;
                        if (mOnRetryClickListener != null) {
                            mOnRetryClickListener.onRetryClick();
                        }
                    }
                });
            } else {
                viewHolderFooter.mLoadingProgressbar.setVisibility(View.VISIBLE);
                viewHolderFooter.mRetryLayout.setVisibility(View.GONE);
                // This drops a retry listener left over from an earlier bind, so a footer showing
                // the spinner does not react to taps.
                holder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof ConnectTenantViewHolder) {
            final ConnectTenantViewHolder connectTenantViewHolder = (ConnectTenantViewHolder) holder;
            // The position maps straight to a list index because the footer, when present, only
            // ever follows the last tile.
            ConnectWithTenant.AllVisitTile connectWithTenant = mConnectTenantList.get(position);
            if (mIsConnected) {
                connectTenantViewHolder.mTenantNameTv.setText(connectWithTenant.getTenantName());
                connectTenantViewHolder.mTenantEmailTv.setText(connectWithTenant.getEmail());
                // TextUtils.isEmpty is true for both null and "", and in either case the phone row
                // is hidden.
                if (!TextUtils.isEmpty(connectWithTenant.getPhone())) {
                    connectTenantViewHolder.mTenantPhoneTv.setText(connectWithTenant.getPhone());
                    connectTenantViewHolder.mTenantContactNoLayout.setVisibility(View.VISIBLE);
                } else {
                    connectTenantViewHolder.mTenantContactNoLayout.setVisibility(View.GONE);
                }
                connectTenantViewHolder.mTenantContactHolder.setVisibility(View.VISIBLE);
                connectTenantViewHolder.mTenantConnectDivider.setVisibility(View.VISIBLE);
                // The connected branch shows the contact block and hides the time block, and the
                // other branch does the reverse, so a recycled row never shows both.
                connectTenantViewHolder.mTenantConnectTimeHolder.setVisibility(View.GONE);
            } else {
                connectTenantViewHolder.mTenantContactHolder.setVisibility(View.GONE);
                connectTenantViewHolder.mTenantConnectDivider.setVisibility(View.GONE);
                connectTenantViewHolder.mTenantConnectTimeHolder.setVisibility(View.VISIBLE);
                connectTenantViewHolder.mTenantConnectDateTV.setText(connectWithTenant.getDate());
                connectTenantViewHolder.mTenantConnectTimeTV.setText(connectWithTenant.getTime());
            }
            connectTenantViewHolder.mTenantHouseNameTv.setText(connectWithTenant.getHouseTitle());
            connectTenantViewHolder.mTenantHouseAddress.setText(connectWithTenant.getHouseAddress());
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            // Volley fetches the image with the placeholder as the default and error image, and
            // setImageUrl below binds the same URL to the NetworkImageView.
            imageLoader.get(connectWithTenant.getHouseImgLink(), ImageLoader.
                    getImageListener(connectTenantViewHolder.mTenantHouseImage, R.drawable.image_loader_dummy, R.drawable.image_loader_dummy));
            connectTenantViewHolder.mTenantHouseImage.setImageUrl(connectWithTenant.getHouseImgLink(), imageLoader);
            // The call icon is a TextView, so its glyph only renders once the custom typeface is
            // applied.
            CustomFontUtility.getInstance(connectTenantViewHolder.mCallIcon.getContext()).setTypeface(connectTenantViewHolder.mCallIcon);
            connectTenantViewHolder.mTenantContactNoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, because rows can
                    // shift after binding; NO_POSITION means the row was removed or is waiting for
                    // layout, so the click is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String phoneNo = mConnectTenantList.get(holder.getAdapterPosition()).getPhone();
                    makeCall(phoneNo, v.getContext());
                }
            });
            connectTenantViewHolder.mHouseDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent houseDetail = new Intent(v.getContext(), HouseDetailActivity.class);
                    // The house id is passed to the detail screen as a String under the key "id".
                    houseDetail.putExtra("id", String.valueOf(mConnectTenantList.get(holder.getAdapterPosition()).getHouseId()));
                    v.getContext().startActivity(houseDetail);
                }
            });
            connectTenantViewHolder.mTenantEmailConatiner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    String email = mConnectTenantList.get(holder.getAdapterPosition()).getEmail();
                    sendMail(email, v.getContext());
                }
            });
        }

    }

    /**
     * Method to make a call
     *
     * @param phoneNumber : phone number
     * @param context     : Android context
     */
    private void makeCall(String phoneNumber, Context context) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            activityException.printStackTrace();
            Utilities.cancellableToast(context.getString(R.string.call_feature_not_supported), context);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND with the address as the single recipient and an empty subject
     * and body, wrapped in a chooser so the user picks the mail app.
     */
    private void sendMail(String mail, Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 even when the footer flag is set; an empty, non-null list with the
        // footer on gives 1, so position 0 is the footer.
        int itemCount = 0;
        if (mConnectTenantList != null) {
            itemCount = mConnectTenantList.size();
            if (mIsShowFooter) {
                itemCount++;
            }
        }

        return itemCount;
    }

    /**
     * This only stores the flag; rows already on screen keep their mode until they are bound
     * again.
     */
    public void setConnectedStatus(boolean isConnected) {
        mIsConnected = isConnected;
    }

    /**
     * Retry only matters while the footer is shown; for example showFooter(true, true) shows the
     * retry panel, and showFooter(true, false) shows the spinner.
     */
    public void showFooter(boolean isShowFooter, boolean isShowRetry) {
        this.mIsShowFooter = isShowFooter;
        this.mIsShowRetry = isShowRetry;
    }

    /**
     * Holds the two footer states, which are toggled by visibility in onBindViewHolder.
     */
    private static class ViewHolderFooter extends RecyclerView.ViewHolder {

        ProgressBar mLoadingProgressbar;
        LinearLayout mRetryLayout;

        ViewHolderFooter(View footerView) {
            super(footerView);
            mLoadingProgressbar = (ProgressBar) footerView.findViewById(R.id.loading_progressbar);
            mRetryLayout = (LinearLayout) footerView.findViewById(R.id.retry_layout);
        }
    }

    /**
     * Looks up each child view of a tile row once, when the holder is created, so binds reuse the
     * references.
     */
    private static class ConnectTenantViewHolder extends RecyclerView.ViewHolder {

        private TextView mTenantEmailTv, mTenantPhoneTv, mTenantNameTv, mTenantHouseNameTv,
                mTenantHouseAddress, mCallIcon;
        private NetworkImageView mTenantHouseImage;
        private RelativeLayout mTenantContactNoLayout;
        private LinearLayout mHouseDetailsLayout, mTenantEmailConatiner, mTenantContactHolder,
                mTenantConnectTimeHolder;
        private View mTenantConnectDivider;
        private TextView mTenantConnectDateTV, mTenantConnectTimeTV;

        private ConnectTenantViewHolder(View itemView) {
            super(itemView);
            mTenantEmailTv = (TextView) itemView.findViewById(R.id.tenant_email);
            mTenantEmailConatiner = (LinearLayout) itemView.findViewById(R.id.email_container);
            mTenantPhoneTv = (TextView) itemView.findViewById(R.id.connect_tenant_phone);
            mTenantNameTv = (TextView) itemView.findViewById(R.id.tenant_name);
            mCallIcon = (TextView) itemView.findViewById(R.id.tenant_list_icon_phone_tv);
            mTenantHouseNameTv = (TextView) itemView.findViewById(R.id.connect_tenant_house_name);
            mTenantHouseAddress = (TextView) itemView.findViewById(R.id.connect_tenant_house_address);
            mTenantHouseImage = (NetworkImageView) itemView.findViewById(R.id.connect_tenant_house_image);
            mTenantContactNoLayout = (RelativeLayout) itemView.findViewById(R.id.tenant_contact_no_holder);
            mHouseDetailsLayout = (LinearLayout) itemView.findViewById(R.id.house_detail_holder);
            mTenantContactHolder = (LinearLayout) itemView.findViewById(R.id.tenant_contact_holder);
            mTenantConnectDivider = itemView.findViewById(R.id.connect_with_tenant_divider);
            mTenantConnectTimeHolder = (LinearLayout) itemView.findViewById(R.id.connect_with_tenant_time_holder);
            mTenantConnectDateTV = (TextView) itemView.findViewById(R.id.connect_time_date);
            mTenantConnectTimeTV = (TextView) itemView.findViewById(R.id.connect_time);
        }
    }
}
