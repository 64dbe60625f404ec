/*
 * Binds home-screen tiles into a RecyclerView as component items, using the card layout unless a
 * tile has properties with a shadow other than 1. Binding sets heading and subtitle text, size and
 * colour from the tile's text styles and loads the image with Picasso. It then sizes the item as a
 * fraction of the full screen width, shows one of two gradient overlays and positions the text
 * block. Taps route through processTileClick to the HomeTileClickListener passed in, with an
 * analytics label that defaults when the tile has none.
 */
package com.zalmelor.customerapp.main.adapter;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.FadeInImageView;
import com.zalmelor.customerapp.main.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.main.model.HomeTileData;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HomeComponentAdaptor extends RecyclerView.Adapter {

    private static final String TAG = "HomeComponentAdaptor";

    private ArrayList<HomeTileData.Tile> mTileList;
    private final HomeTileClickListener mTileClickListener;
    private float mTileHight;

    /**
     * Here the card type is the fallback: it is used for every tile except one that has properties
     * whose shadow is not 1.
     */
    private static final int ITEM_TYPE_COMPONENT_CARD = 1;

    HomeComponentAdaptor(ArrayList<HomeTileData.Tile> tileList, HomeTileClickListener tileClickListener, float tileHeight) {
        mTileList = tileList;
        mTileClickListener = tileClickListener;
        mTileHight=tileHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The component layout is inflated first and replaced by the card layout for the card
        // type, so both layouts need every id the holder finds.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_component,  viewGroup, false);
        CarouselCardViewHolder carouselCardViewHolder = new CarouselCardViewHolder(v);

        if (viewType == ITEM_TYPE_COMPONENT_CARD) {
            View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_component_card,  viewGroup, false);
            carouselCardViewHolder = new CarouselCardViewHolder(cardView);
        }

        return  carouselCardViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CarouselCardViewHolder) {
            CarouselCardViewHolder carouselCardViewHolder = (CarouselCardViewHolder) holder;
            final HomeTileData.Tile tile= mTileList.get(position);

            // Fallback colour passed to Utilities.getColorFromHex with each text style's colour
            // string.
            int defaultColor = ContextCompat.getColor(carouselCardViewHolder.imageView.getContext(), R.color.gray28);

            HomeTileData.TextStyle mainText = tile.getMainText();
            if (mainText != null) {
                // The size string is parsed directly as a float and applied in setTextSize's
                // default sp unit without scaling, so it must be numeric.
                carouselCardViewHolder.mHeadingTV.setTextSize(Float.parseFloat(mainText.getSize()));
                carouselCardViewHolder.mHeadingTV.setText(mainText.getText());
                String mainTextColor = mainText.getColour();
                carouselCardViewHolder.mHeadingTV.setTextColor(Utilities.getColorFromHex(mainTextColor, defaultColor));
            } else {
                carouselCardViewHolder.mHeadingTV.setText(null);
            }

            HomeTileData.TextStyle subText = tile.getSubText();
            if (subText != null) {
                carouselCardViewHolder.mSubHeading.setTextSize(Float.parseFloat(subText.getSize()));
                carouselCardViewHolder.mSubHeading.setText(subText.getText());
                String subTextColor = subText.getColour();
                carouselCardViewHolder.mSubHeading.setTextColor(Utilities.getColorFromHex(subTextColor, defaultColor));
            } else {
                // A missing subtitle only clears the text; the view stays visible and keeps its
                // size and colour from an earlier binding.
                carouselCardViewHolder.mSubHeading.setText(null);
            }

            String imageUrl = tile.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(carouselCardViewHolder.imageView.getContext()).
                        load(imageUrl)
                        .placeholder(new ColorDrawable(ContextCompat.getColor(carouselCardViewHolder.imageView.getContext(), android.R.color.transparent)))
                        .into(carouselCardViewHolder.imageView);
            } else {
                // Cancelling the pending Picasso request keeps a previous tile's image from
                // landing on this recycled view after it is cleared.
                Picasso.with(carouselCardViewHolder.imageView.getContext()).cancelRequest(carouselCardViewHolder.imageView);
                carouselCardViewHolder.imageView.setImageDrawable(null);
            }

            // set width of the card

            HomeTileData.TileProperties properties = tile.getTileProperties();
            // The full screen width is the base here, so a ratio of 0.5 on a 1080 px screen gives
            // a 540 px item with no margin subtracted.
            int defaultWidth = Utilities.getScreenWidth(carouselCardViewHolder.itemView.getContext());
            if (properties != null)
                carouselCardViewHolder.itemView.getLayoutParams().width = (int) (defaultWidth * properties.getWidthRatio());
            // Logs the resulting width, which stays the recycled holder's old width when
            // properties are null.
            NestLog.d(TAG, "width " +carouselCardViewHolder.itemView.getLayoutParams().width);
            if ( tile.getTileProperties() != null ) {

                // Gradient 2 shows the black overlay, 1 the white one, and anything else hides
                // both; the visible overlay gets half the tile height, such as 150 for 300.
                if ( tile.getTileProperties().getGradient() == 2) {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    carouselCardViewHolder.mBlackGradientView.getLayoutParams().height = (int) (mTileHight/2);
                    // Overlays are created clickable, so disabling the shown one lets taps pass
                    // through to the item's listener.
                    carouselCardViewHolder.mBlackGradientView.setClickable(false);

                } else  if ( tile.getTileProperties().getGradient() == 1) {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    carouselCardViewHolder.mWhiteGradientView.getLayoutParams().height = (int) (mTileHight/2);
                    carouselCardViewHolder.mWhiteGradientView.setClickable(false);

                } else {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }
            }

            ViewGroup.LayoutParams layoutParams = carouselCardViewHolder.mLinearLayout.getLayoutParams();
            // Copying only the size into fresh params discards alignment rules from earlier
            // bindings of this holder.
            RelativeLayout.LayoutParams relativeLayoutparams = new RelativeLayout.LayoutParams(layoutParams);

            // Each position check also tests for null properties, so a tile without properties
            // puts its text at the bottom; no margins are set here.
            if (properties != null && properties.getTextPosition() == 1) {
                relativeLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (properties != null && properties.getTextPosition() == 2) {
                relativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            else {
                relativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            carouselCardViewHolder.mLinearLayout.setLayoutParams(relativeLayoutparams);
            // Width and overlay height were changed in place on existing params, so a new layout
            // pass is requested for them to apply.
            carouselCardViewHolder.itemView.requestLayout();


            // Attached on every binding, replacing the listener left by whichever tile this holder
            // showed before.
            carouselCardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processTileClick(tile);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A null tile list is reported as zero items.
        if (mTileList == null)
            return 0;
        return mTileList.size();
    }

    private void processTileClick(HomeTileData.Tile tile) {
        // Falls back to "Unknown Tile" when properties are missing or the analytics text is empty.
        String analyticsText = "Unknown Tile";
        if (tile.getTileProperties()!=null && !TextUtils.isEmpty(tile.getTileProperties().getAnalyticsText()))
            analyticsText = tile.getTileProperties().getAnalyticsText();
        mTileClickListener.onTileItemClick(tile.getAction(), tile.getData(), analyticsText);
    }

    @Override
    public int getItemViewType(int position) {
        HomeTileData.Tile tile = mTileList.get(position);
        // A null tile or a tile without properties gets the card type, like a shadow of 1.
        if (tile != null && tile.getTileProperties() != null && tile.getTileProperties().getShadow() != 1)
            return super.getItemViewType(position);
        return ITEM_TYPE_COMPONENT_CARD;
    }

    /**
     * Looks up one item's views by ids that both component layouts share.
     */
    private static class CarouselCardViewHolder extends RecyclerView.ViewHolder {
        private TextView mHeadingTV;
        private TextView mSubHeading;
        private FadeInImageView imageView;
        private LinearLayout mLinearLayout;
        private View mBlackGradientView;
        private View mWhiteGradientView;

        CarouselCardViewHolder(View v) {
            super(v);
            mHeadingTV = (TextView) v.findViewById(R.id.tv_heading);
            mSubHeading = (TextView) v.findViewById(R.id.tv_subheading);
            imageView = (FadeInImageView) v.findViewById(R.id.card_image);
            mBlackGradientView = v.findViewById(R.id.gradient_view_black);
            mLinearLayout = (LinearLayout) v.findViewById(R.id.text_layout);
            // Overlays begin clickable and absorb taps until onBindViewHolder disables the one it
            // makes visible.
            mBlackGradientView.setClickable(true);
            mWhiteGradientView = v.findViewById(R.id.gradient_view_white);
            mWhiteGradientView.setClickable(true);
        }
    }
}
