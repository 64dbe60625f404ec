/*
 * Shows visitor tiles with a connect button, optionally followed by one extra row that is either a
 * loading or retry footer or an unsubscribe link. getItemCount adds the extra slot only when the
 * tile list is non-empty and a flag is on. getItemViewType gives that slot to the footer before
 * the unsubscribe row. Button taps go to OnConnectWithTenantListener and footer retries go to
 * OnRetryClickListener. setConfig must be called before tiles or the unsubscribe row are bound,
 * because their text comes from the Config.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.model.DashBoardVisitorResponse.Config;
import com.zalmelor.customerapp.main.model.DashBoardVisitorResponse.VisitTile;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class WinReferralTileAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_UN_SUBSCRIBE = 2;
    /**
     * Set by showFooter and setSubscriptionStatus. Neither setter notifies the adapter, so the
     * rows change only at the next notify call or rebind.
     */
    private boolean mIsShowFooter;
    /**
     * Cleared by the footer's click handler once a retry starts.
     */
    private boolean mIsShowRetry;
    private Config mConfig;
    private boolean mIsShowUnSubscribe;

    public void setConfig(Config config) {
        mConfig = config;
    }

    public void setSubscriptionStatus(boolean isShowUnSubscribe) {
        mIsShowUnSubscribe = isShowUnSubscribe;
    }


    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private OnConnectWithTenantListener mConnectWithVisitorListner;
    private OnRetryClickListener mOnRetryClickListener;
    /**
     * Positions below its size map directly to tiles; the extra row, when present, sits after the
     * last tile.
     */
    private ArrayList<VisitTile> mVisitorsList;

    public WinReferralTileAdaptor(OnConnectWithTenantListener connectWithVisitorListner, ArrayList<VisitTile> visitorsList) {
        mConnectWithVisitorListner = connectWithVisitorListner;
        mVisitorsList = visitorsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The tile holder is built first and then replaced for the footer and unsubscribe types,
        // so every other type gets a tile row.
        RecyclerView.ViewHolder vh = new StringWithButtonView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_win_referral, parent, false));

        if (viewType == TYPE_FOOTER) {
            vh = new ViewHolderFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_list_footer, parent, false));
        } else if (viewType == TYPE_UN_SUBSCRIBE) {
            vh = new ViewHolderUnSubscribe(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unsubscribe_btn, parent, false));
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderFooter) {
            final ViewHolderFooter footer = (ViewHolderFooter) holder;
            // In the retry state the footer shows the retry layout and the whole row is clickable.
            if (mIsShowRetry) {
                footer.mRetryLayout.setVisibility(View.VISIBLE);
                footer.mLoadingProgressbar.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing the listener first makes a second tap before rebinding do
                        // nothing. Clearing mIsShowRetry makes the next bind show the spinner
                        // until showFooter sets retry again.
                        view.setOnClickListener(null);
                        footer.mLoadingProgressbar.setVisibility(View.VISIBLE);
                        footer.mRetryLayout.setVisibility(View.GONE);
                        mIsShowRetry = false;
                        if (mOnRetryClickListener != null) {
                            mOnRetryClickListener.onRetryClick();
                        }
                    }
                });
            } else {
                footer.mLoadingProgressbar.setVisibility(View.VISIBLE);
                footer.mRetryLayout.setVisibility(View.GONE);
                // Removes any retry listener left on a recycled footer.
                holder.itemView.setOnClickListener(null);
            }
        } else if (holder instanceof StringWithButtonView) {
            StringWithButtonView viewHolder = (StringWithButtonView) holder;
            VisitTile visitTile = mVisitorsList.get(position);

            // Connected tiles get a disabled button with fixed text; the others show the Config's
            // button text.
            if (visitTile.isIsConnected()) {
                viewHolder.mButton.setText(R.string.string_connected);
                viewHolder.mButton.setEnabled(false);
            } else {
                viewHolder.mButton.setText(mConfig.getConnectButtonText());
                viewHolder.mButton.setEnabled(true);
                viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the holder's position at tap time rather than the bound position,
                        // so it stays correct after rows shift. For tiles this equals the index in
                        // the visitors list.
                        mConnectWithVisitorListner.onConnectButtonClicked(holder.getAdapterPosition());
                    }
                });
            }
            // The name is wrapped in bold tags and joined to the Config's card text before HTML
            // rendering, so each tile shows the visitor's name in bold followed by the info text.
            String tmpTenantText = "<b>" + visitTile.getName() + "</b> " + mConfig.getConnectCardInfo();
            viewHolder.mTextView.setText(Utilities.fromHtml(tmpTenantText));
        } else if (holder instanceof ViewHolderUnSubscribe) {
            ViewHolderUnSubscribe unSubscribe = (ViewHolderUnSubscribe) holder;
            // Wrapped in underline tags so that the rendered button text appears underlined.
            String text = "<u>" + mConfig.getUnsubscribeText() + "</u>";
            unSubscribe.mUnSubscribeBtn.setText(Utilities.fromHtml(text));
            unSubscribe.mUnSubscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mConnectWithVisitorListner.onUnSubscribeClicked();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        int size = mVisitorsList != null ? mVisitorsList.size() : 0;
        // The footer or the unsubscribe row adds one slot. With 3 tiles and unsubscribe
        // on, the count is 4 and position 3 is the unsubscribe row.
        if (size > 0 && (mIsShowUnSubscribe || mIsShowFooter)) {
            size = size + 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so when both flags are on the last position is the footer.
        // With the footer alone, it takes the extra slot: 3 tiles show as 3 tiles plus
        // the footer.
        if ((position == (getItemCount() - 1)) && mIsShowFooter) {
            return TYPE_FOOTER;
        } else if ((position == (getItemCount() - 1)) && mIsShowUnSubscribe) {
            return TYPE_UN_SUBSCRIBE;
        }
        return TYPE_ITEM;
    }

    /**
     * Only stores the flags, without notifying the adapter. With isShowFooter on, the footer takes
     * the slot that the unsubscribe row would otherwise use.
     */
    public void showFooter(boolean isShowFooter, boolean isShowRetry) {
        mIsShowFooter = isShowFooter;
        mIsShowRetry = isShowRetry;
    }

    public void setRetryListener(OnRetryClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    private static class StringWithButtonView extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private Button mButton;

        StringWithButtonView(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.list_item_text);
            mButton = (Button) itemView.findViewById(R.id.list_item_button);
        }
    }

    private static class ViewHolderFooter extends RecyclerView.ViewHolder {
        ProgressBar mLoadingProgressbar;
        LinearLayout mRetryLayout;

        ViewHolderFooter(View itemView) {
            super(itemView);
            mLoadingProgressbar = (ProgressBar) itemView.findViewById(R.id.loading_progressbar);
            mRetryLayout = (LinearLayout) itemView.findViewById(R.id.retry_layout);
        }
    }

    private static class ViewHolderUnSubscribe extends RecyclerView.ViewHolder {
        private Button mUnSubscribeBtn;

        ViewHolderUnSubscribe(View itemView) {
            super(itemView);
            mUnSubscribeBtn = (Button) itemView.findViewById(R.id.btn_un_subscribe);
        }
    }


    /**
     * pos is the adapter position of the tapped tile; onUnSubscribeClicked is fired from the
     * unsubscribe row.
     */
    public interface OnConnectWithTenantListener {

        void onConnectButtonClicked(int pos);

        void onUnSubscribeClicked();
    }
}
