/*
 * Binds a list of home tiles into RecyclerView rows, using a card layout for tiles whose shadow
 * value is 1 and a plain layout otherwise. Each bind sets the heading and subheading text, size
 * and colour and loads the image with Picasso. It then sizes the row from the screen width and a
 * resource factor, and places the gradient overlays and text from the tile's properties. A click
 * passes the tile's action, data and analytics label to the HomeTileClickListener given at
 * construction, along with the list and tile height.
 */
package com.zalmelor.customerapp.home.adapters;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.home.R;
import com.zalmelor.customerapp.home.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.home.model.HomeTileData;
import com.zalmelor.customerapp.home.util.TileUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HomeCarouselAdaptor extends RecyclerView.Adapter {

    private static final String TAG = HomeCarouselAdaptor.class.getSimpleName();

    /**
     * View type for tiles whose properties have a shadow of 1. Every other tile uses type 0.
     */
    private static final int ITEM_TYPE_SLIDER_CARD = 1;


    private ArrayList<HomeTileData.Tile> mTileList;
    private HomeTileClickListener mTileClickListner;
    /**
     * Row height supplied by the caller. The gradient overlay that is shown gets half of it.
     */
    private float mTileHight;


    HomeCarouselAdaptor(ArrayList<HomeTileData.Tile> tileList, HomeTileClickListener tileClickListner, float tileHight) {
        this.mTileHight = tileHight;
        this.mTileList = tileList;
        this.mTileClickListner = tileClickListner;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_slider_noncard, parent, false);
        // Both layouts must contain every id that CarouselViewHolder looks up, since the same
        // holder class wraps either one.
        CarouselViewHolder carouselViewHolder = new CarouselViewHolder(view);
        if (viewType == ITEM_TYPE_SLIDER_CARD) {
            View cardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_slider_card, parent, false);
            carouselViewHolder = new CarouselViewHolder(cardView);
        }
        return carouselViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CarouselViewHolder) {

            CarouselViewHolder viewHolder = (CarouselViewHolder) holder;
            final HomeTileData.Tile tile = mTileList.get(position);
            // gray28 is the default colour passed to getColorFromHex for both text lines.
            int colorValueDefault = ContextCompat.getColor(viewHolder.imageView.getContext(), R.color.gray28);

            HomeTileData.TextStyle mainText = tile.getMainText();
            if (mainText != null) {
                // The size comes from TileUtil scaling the tile's size value against this context,
                // rather than from the raw value.
                viewHolder.mHeadingTV.setTextSize(TileUtil.INSTANCE.getScaledSize(viewHolder.imageView.getContext(), mainText.getSize()));
                viewHolder.mHeadingTV.setText(mainText.getText());
                String mainTextColor = mainText.getColour();
                viewHolder.mHeadingTV.setTextColor(CommonUtil.INSTANCE.getColorFromHex(mainTextColor, colorValueDefault));
            } else {
                // Clearing the text matters because a recycled holder would otherwise keep the
                // previous tile's heading.
                viewHolder.mHeadingTV.setText("");
            }

            HomeTileData.TextStyle subText = tile.getSubText();
            if (subText != null) {
                // Visibility is reset here because a recycled holder may have been hidden while
                // bound to an earlier tile without subtext.
                viewHolder.mSubHeading.setVisibility(View.VISIBLE);
                viewHolder.mSubHeading.setTextSize(TileUtil.INSTANCE.getScaledSize(viewHolder.imageView.getContext(), subText.getSize()));
                viewHolder.mSubHeading.setText(subText.getText());
                String subTextColor = subText.getColour();
                viewHolder.mSubHeading.setTextColor(CommonUtil.INSTANCE.getColorFromHex(subTextColor, colorValueDefault));
            } else {
                viewHolder.mSubHeading.setVisibility(View.GONE);
            }

            String imageUrl = tile.getImageUrl();
            NestLog.d(TAG, "imageUrl = " + imageUrl);


            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(viewHolder.imageView.getContext())
                        .load(imageUrl)
                        .placeholder(new ColorDrawable(ContextCompat.getColor(viewHolder.imageView.getContext(), android.R.color.transparent)))
                        .into(viewHolder.imageView);
            } else {
                // Cancelling first stops a load started for an earlier tile from landing in this
                // recycled image view after it has been cleared.
                Picasso.with(viewHolder.imageView.getContext()).cancelRequest(viewHolder.imageView);
                viewHolder.imageView.setImageDrawable(null);
            }

            HomeTileData.TileProperties tileProperties = tile.getTileProperties();

            int screenWidth = CommonUtil.INSTANCE.getScreenWidth(viewHolder.itemView.getContext());
            // The factor is read from a string resource and parsed, so a non-numeric value throws
            // NumberFormatException during binding.
            float divVal = Float.parseFloat(viewHolder.itemView.getContext().getString(R.string.multiplication_factor));
            int partionwidht = (int) (screenWidth / divVal);

            // Example: a 1080 px screen and a factor of 3 give 360 px per part, and a width ratio
            // of 2 gives 720 px less 10 dp converted to pixels. Tiles without properties keep
            // the current width.
            if (tileProperties != null) {
                viewHolder.itemView.getLayoutParams().width = (int) (partionwidht * tileProperties.getWidthRatio() - CommonUtil.INSTANCE.convertDpToPx(viewHolder.itemView.getContext(), 10));
            }

            // A gradient of 2 shows the black overlay, 1 shows the white one, and any other value
            // shows neither. For example, with a tile height of 300 the shown overlay gets a
            // height of 150. The shown overlay is made unclickable so touches pass through it.
            // Tiles without properties keep the overlays and text placement the recycled holder
            // last had.
            if (tile.getTileProperties() != null) {
                if (tile.getTileProperties().getGradient() == 2) {
                    viewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    viewHolder.mBlackGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    viewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    viewHolder.mBlackGradientView.setClickable(false);
                } else if (tile.getTileProperties().getGradient() == 1) {
                    viewHolder.mBlackGradientView.setVisibility(View.GONE);
                    viewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    viewHolder.mWhiteGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    viewHolder.mWhiteGradientView.setClickable(false);
                } else {
                    viewHolder.mBlackGradientView.setVisibility(View.GONE);
                    viewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams linetLayoutParams = viewHolder.mLinearLayout.getLayoutParams();
                // New RelativeLayout params copy only the width and height from the old ones, so
                // alignment rules from a previous bind do not pile up.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(linetLayoutParams);

                // A text position of 1 centres the text block, 2 pins it to the top, and any other
                // value pins it to the bottom.
                if (tile.getTileProperties().getTextPosition() == 1) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                } else if (tile.getTileProperties().getTextPosition() == 2) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                }
                // Sets margins of 5 dp on the left and right and 8 dp at the bottom, converted to
                // pixels for the current density.
                int margin = (int) CommonUtil.INSTANCE.convertDpToPx(viewHolder.itemView.getContext(), 5);
                layoutParams.setMargins(margin, 0, margin, (int) CommonUtil.INSTANCE.convertDpToPx(viewHolder.itemView.getContext(), 8));
                viewHolder.mLinearLayout.setLayoutParams(layoutParams);
            }


            // Writing straight into getLayoutParams() above does not trigger a layout pass, so
            // this call applies the new width and overlay heights.
            viewHolder.itemView.requestLayout();

            // The listener is set on every bind so a recycled row reports the tile it holds now,
            // captured here as final.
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
     * Uses the label Unknown Tile when the tile has no properties or its analytics text is empty.
     */
    private void processTileClick(HomeTileData.Tile tile) {
        String analyticsText = "Unknown Tile";
        if (tile.getTileProperties() != null && !TextUtils.isEmpty(tile.getTileProperties().getAnalyticsText())) {
            analyticsText = tile.getTileProperties().getAnalyticsText();
        }
        mTileClickListner.onTileItemClick(tile.getAction(), tile.getData(), analyticsText);
    }

    @Override
    public int getItemViewType(int position) {
        HomeTileData.Tile tile = mTileList.get(position);
        // A null tile, or one without properties, gets the plain layout.
        if (tile != null && tile.getTileProperties() != null && tile.getTileProperties().getShadow() == 1) {
            return ITEM_TYPE_SLIDER_CARD;
        } else {
            return 0;
        }
    }

    /**
     * Both gradient views start out clickable. Binding turns clickability off only on the overlay
     * it shows, and that setting stays with the holder when it is reused.
     */
    private static class CarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView mHeadingTV, mSubHeading;
        private ImageView imageView;
        private LinearLayout mLinearLayout;
        private View mWhiteGradientView;
        private View mBlackGradientView;

        CarouselViewHolder(View itemView) {
            super(itemView);
            mHeadingTV = itemView.findViewById(R.id.tv_heading);
            mSubHeading = itemView.findViewById(R.id.tv_subheading);
            imageView = itemView.findViewById(R.id.card_image);
            mLinearLayout = itemView.findViewById(R.id.text_layout);
            mBlackGradientView = itemView.findViewById(R.id.gradient_view_black);
            mBlackGradientView.setClickable(true);
            mWhiteGradientView = itemView.findViewById(R.id.gradient_view_white);
            mWhiteGradientView.setClickable(true);
        }
    }


}
