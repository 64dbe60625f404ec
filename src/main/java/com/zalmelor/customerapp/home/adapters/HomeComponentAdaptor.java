/*
 * Binds home component tiles into RecyclerView rows. The card layout is the default, and the plain
 * layout is used only for tiles whose properties give a shadow other than 1. Binding fills the
 * heading and subheading, loads the image with Picasso into a FadeInNetworkImageView, sets the row
 * width as a fraction of the screen width, and places the gradients and text from the tile
 * properties. Clicks forward the tile's action, data and analytics label to the listener passed
 * in.
 */
package com.zalmelor.customerapp.home.adapters;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.common.customclass.FadeInNetworkImageView;
import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.home.R;
import com.zalmelor.customerapp.home.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.home.model.HomeTileData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeComponentAdaptor extends RecyclerView.Adapter {

    private static final String TAG = HomeComponentAdaptor.class.getSimpleName();

    /**
     * View type for the card layout, used whenever getItemViewType does not pick the plain type 0.
     */
    private static final int ITEM_TYPE_COMPONENT_CARD = 1;

    private ArrayList<HomeTileData.Tile> mTileList;
    private final HomeTileClickListener mTileClickListener;
    /**
     * Row height from the caller. The visible gradient overlay is given half of it.
     */
    private float mTileHight;

    HomeComponentAdaptor(ArrayList<HomeTileData.Tile> mTileList, HomeTileClickListener tileClickListener,float tileHight) {
        this.mTileList = mTileList;
        this.mTileClickListener = tileClickListener;
        this.mTileHight = tileHight;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_component, parent, false);
        // Both layouts must hold every id that CarouselCardViewHolder looks up, since one holder
        // class wraps either layout.
        CarouselCardViewHolder viewHolder = new CarouselCardViewHolder(view);

        if (viewType == ITEM_TYPE_COMPONENT_CARD) {
            View cardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_component_card, parent, false);
            viewHolder = new CarouselCardViewHolder(cardView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CarouselCardViewHolder) {
            CarouselCardViewHolder viewHolder = (CarouselCardViewHolder) holder;

            final HomeTileData.Tile tile = mTileList.get(position);

            int colorValueDefault = ContextCompat.getColor(viewHolder.imageView.getContext(), R.color.gray28);

            HomeTileData.TextStyle mainText = tile.getMainText();
            if (mainText != null) {
                // The size string is parsed as a raw float with no scaling, so a non-numeric size
                // throws NumberFormatException while binding.
                viewHolder.mHeadingTV.setTextSize(Float.parseFloat(tile.getMainText().getSize()));
                viewHolder.mHeadingTV.setText(mainText.getText());
                String mainTextColor = mainText.getColour();
                viewHolder.mHeadingTV.setTextColor(CommonUtil.INSTANCE.getColorFromHex(mainTextColor, colorValueDefault));
            } else {
                // Setting null text clears the heading that a recycled holder still shows.
                viewHolder.mHeadingTV.setText(null);
            }

            HomeTileData.TextStyle subText = tile.getSubText();
            if (subText != null) {
                viewHolder.mSubHeading.setTextSize(Float.parseFloat(tile.getSubText().getSize()));
                viewHolder.mSubHeading.setText(subText.getText());
                String subTextColor = subText.getColour();
                viewHolder.mSubHeading.setTextColor(CommonUtil.INSTANCE.getColorFromHex(subTextColor, colorValueDefault));
            } else {
                // The subheading is emptied rather than hidden, and its visibility is never
                // changed here.
                viewHolder.mSubHeading.setText(null);
            }

            String imageUrl = tile.getImageUrl();
            NestLog.d(TAG,"imageUrl "+imageUrl);
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(viewHolder.imageView.getContext())
                        .load(imageUrl)
                        .placeholder(new ColorDrawable(ContextCompat.getColor(viewHolder.imageView.getContext(), android.R.color.transparent)))
                        .into(viewHolder.imageView);
            } else {
                // Cancelling the pending request keeps an earlier tile's image from arriving after
                // the view is cleared.
                Picasso.with(viewHolder.imageView.getContext()).cancelRequest(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
            }

            HomeTileData.TileProperties tileProperties = tile.getTileProperties();
            int width = CommonUtil.INSTANCE.getScreenWidth(viewHolder.itemView.getContext());
            // Example: a 1080 px screen with a width ratio of 0.45 gives 486 px, with no margin
            // subtracted. The width is left as it is when the tile has no properties.
            if (tileProperties != null) {
                viewHolder.itemView.getLayoutParams().width = (int) (width * tileProperties.getWidthRatio());
            }
            NestLog.d(TAG,"width "+viewHolder.itemView.getLayoutParams().width);

            // A gradient of 2 shows the black overlay and 1 the white one, each sized to half the
            // tile height (for example 120 for a height of 240). Any other value hides both.
            // Without properties, the overlays stay as the recycled holder last had them.
            if (tile.getTileProperties() != null) {
                if (tile.getTileProperties().getGradient() == 2) {
                    viewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    viewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    viewHolder.mBlackGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    viewHolder.mBlackGradientView.setClickable(false);
                } else if(tile.getTileProperties().getGradient() == 1) {
                    viewHolder.mBlackGradientView.setVisibility(View.GONE);
                    viewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    viewHolder.mWhiteGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    viewHolder.mWhiteGradientView.setClickable(false);
                }else{
                    viewHolder.mBlackGradientView.setVisibility(View.GONE);
                    viewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }
            }
            ViewGroup.LayoutParams viewGroupLayoutParams= viewHolder.mLinearLayout.getLayoutParams();
            // Fresh RelativeLayout params copy only the width and height, so earlier alignment
            // rules are dropped before one new rule is added.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewGroupLayoutParams);

            // A position of 1 centres the text and 2 aligns it to the top. Any other value, or no
            // properties at all, aligns it to the bottom. No margins are set here.
            if (tile.getTileProperties() != null && tile.getTileProperties().getTextPosition() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            } else if (tile.getTileProperties() != null && tile.getTileProperties().getTextPosition() == 2) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            } else {

                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            viewHolder.mLinearLayout.setLayoutParams(layoutParams);

            // Needed because the width and overlay heights were written into existing layout
            // params, which on its own does not lay out the row again.
            viewHolder.itemView.requestLayout();

            // Set again on every bind so a reused holder reports the tile now bound to it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processTileClick(tile);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mTileList == null ? 0 : mTileList.size();
    }


    /**
     * Uses Unknown Tile as the analytics label when the properties are missing or the text is
     * empty.
     */
    private void processTileClick(HomeTileData.Tile tile) {
        String analyticsText = "Unknown Tile";
        if (tile.getTileProperties() != null && !TextUtils.isEmpty(tile.getTileProperties().getAnalyticsText())) {
            analyticsText = tile.getTileProperties().getAnalyticsText();
        }
        mTileClickListener.onTileItemClick(tile.getAction(), tile.getData(), analyticsText);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a shadow of 0 gives the plain type 0, while a shadow of 1, missing
        // properties or a null tile give the card type.
        HomeTileData.Tile tile = mTileList.get(position);
        // Only tiles explicitly without a shadow use the plain layout
        if (tile != null && tile.getTileProperties() != null && tile.getTileProperties().getShadow() != 1) {
            return 0;
        } else {
            return ITEM_TYPE_COMPONENT_CARD;
        }
    }

    /**
     * The gradient views start out clickable. Binding turns that off only on the overlay it shows,
     * and the setting persists when the holder is reused.
     */
    private static class CarouselCardViewHolder extends RecyclerView.ViewHolder {
        private TextView mHeadingTV, mSubHeading;
        private FadeInNetworkImageView imageView;
        private View mWhiteGradientView;
        private View mBlackGradientView;
        private LinearLayout mLinearLayout;

        CarouselCardViewHolder(View itemView) {
            super(itemView);
            mHeadingTV = itemView.findViewById(R.id.tv_heading);
            mSubHeading = itemView.findViewById(R.id.tv_subheading);
            imageView = itemView.findViewById(R.id.card_image);
            mBlackGradientView = itemView.findViewById(R.id.gradient_view_black);
            mLinearLayout= itemView.findViewById(R.id.text_layout);
            mBlackGradientView.setClickable(true);
            mWhiteGradientView = itemView.findViewById(R.id.gradient_view_white);
            mWhiteGradientView.setClickable(true);
        }
    }

}
