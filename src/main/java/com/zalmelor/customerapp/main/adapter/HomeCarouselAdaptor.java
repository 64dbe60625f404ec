/*
 * Binds a list of home-screen tiles into a horizontal RecyclerView. Each tile is drawn as a plain
 * slider item or as a card, depending on its shadow property. Binding fills the heading and
 * subtitle from the tile's text styles and loads the image with Picasso. It then sizes the item
 * from the screen width and shows one of two gradient overlays. It also places the text block and
 * attaches a click handler. The click handler passes the tile's action, data and analytics label
 * to the HomeTileClickListener given at construction.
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

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.FadeInImageView;
import com.zalmelor.customerapp.main.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.main.model.HomeTileData;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HomeCarouselAdaptor extends RecyclerView.Adapter {

    private static final String TAG = "HomeCarouselAdaptor";
    /**
     * View type returned by getItemViewType for tiles whose shadow property is 1; every other tile
     * gets the adapter's default type.
     */
    private static final int ITEM_TYPE_SLIDER_CARD = 1;

    private ArrayList<HomeTileData.Tile> mTileList;
    private HomeTileClickListener mTileClickListner;
    /**
     * Tile height given at construction; half of it becomes the height of whichever gradient
     * overlay a tile shows.
     */
    private float mTileHight;


    HomeCarouselAdaptor(ArrayList<HomeTileData.Tile> tileList, HomeTileClickListener tileClickListener, float tileHight) {
        mTileHight = tileHight;
        mTileList = tileList;
        mTileClickListner = tileClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The plain slider layout is inflated first and kept only for the default view type; for
        // the card type it is discarded and replaced, so both layouts must contain every id the
        // holder looks up.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_slider_layout, viewGroup, false);
        CarouselViewHolder carouselViewHolder = new CarouselViewHolder(v);

        if (viewType == ITEM_TYPE_SLIDER_CARD) {
            View cardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_slider_card, viewGroup, false);
            carouselViewHolder = new CarouselViewHolder(cardView);
        }

        return carouselViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CarouselViewHolder) {
            final CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
            final HomeTileData.Tile tile = mTileList.get(position);

            // Fallback text colour handed to Utilities.getColorFromHex along with the tile's
            // colour string.
            int defaultColor = ContextCompat.getColor(carouselViewHolder.imageView.getContext(), R.color.gray28);

            HomeTileData.TextStyle mainText = tile.getMainText();
            if (mainText != null) {
                carouselViewHolder.mHeadingTV.setTextSize(Utilities.getScaledSize(carouselViewHolder.imageView.getContext() , mainText.getSize()));
                carouselViewHolder.mHeadingTV.setText(mainText.getText());
                String mainTextColor = mainText.getColour();
                carouselViewHolder.mHeadingTV.setTextColor(Utilities.getColorFromHex(mainTextColor, defaultColor));
            } else {
                // With no main text only the text is cleared; size and colour keep whatever an
                // earlier binding of this recycled holder set.
                carouselViewHolder.mHeadingTV.setText(null);
            }

            HomeTileData.TextStyle subText = tile.getSubText();
            if (subText != null) {
                carouselViewHolder.mSubHeading.setVisibility(View.VISIBLE);
                carouselViewHolder.mSubHeading.setTextSize(Utilities.getScaledSize(carouselViewHolder.imageView.getContext() , subText.getSize()));
                carouselViewHolder.mSubHeading.setText(subText.getText());
                String subTextColor = subText.getColour();
                carouselViewHolder.mSubHeading.setTextColor(Utilities.getColorFromHex(subTextColor, defaultColor));
            } else {
                // A missing subtitle hides the view entirely, unlike the heading, which stays
                // visible but empty.
                carouselViewHolder.mSubHeading.setVisibility(View.GONE);
            }

            String imageUrl = tile.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(carouselViewHolder.imageView.getContext()).
                        load(imageUrl)
                        .placeholder(new ColorDrawable(ContextCompat.getColor(carouselViewHolder.imageView.getContext(), android.R.color.transparent)))
                        .into(carouselViewHolder.imageView);
            } else {
                // Cancelling any in-flight load for this recycled view stops an earlier tile's
                // image from arriving after the clear below.
                Picasso.with(carouselViewHolder.imageView.getContext()).cancelRequest(carouselViewHolder.imageView);
                carouselViewHolder.imageView.setImageDrawable(null);
            }

            // set width of the card

            HomeTileData.TileProperties properties = tile.getTileProperties();
            // Base width is the screen width divided by the multiplication_factor string resource,
            // which must parse as a float. For example, a 1080 px screen with factor "3" gives
            // 360, and a width ratio of 1.5 then gives 540 px minus 10 dp.
            int defaultWidth = (int) (Utilities.getScreenWidth(carouselViewHolder.itemView.getContext()) /  Float.parseFloat(carouselViewHolder.itemView.getContext().getString(R.string.multiplication_factor)));
            if (properties != null) {
                // The width is written into the existing layout params in place, so it only takes
                // effect through the requestLayout call below; with null properties the holder
                // keeps its previous width.
                carouselViewHolder.itemView.getLayoutParams().width = (int) ((defaultWidth * properties.getWidthRatio()) - Utilities.convertDpToPx(carouselViewHolder.itemView.getContext(), 10));
            }

            if (tile.getTileProperties() != null) {

                // Gradient 2 shows the black overlay, 1 the white one, and any other value hides
                // both; the shown overlay is half the tile height, so 400 gives 200.
                if (tile.getTileProperties().getGradient() == 2) {
                    carouselViewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    carouselViewHolder.mBlackGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    carouselViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    // The holder creates both overlays clickable; turning this one off lets taps
                    // on it reach the item's click listener instead of being absorbed.
                    carouselViewHolder.mBlackGradientView.setClickable(false);

                } else if (tile.getTileProperties().getGradient() == 1) {
                    carouselViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselViewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    carouselViewHolder.mWhiteGradientView.getLayoutParams().height = (int) (mTileHight / 2);
                    carouselViewHolder.mWhiteGradientView.setClickable(false);

                } else {
                    carouselViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams layoutParams = carouselViewHolder.mLinearLayout.getLayoutParams();
                // New params built from the old ones keep width and height but not rules added in
                // earlier bindings, so a recycled holder does not collect conflicting alignment
                // rules.
                RelativeLayout.LayoutParams relativeLayoutparams = new RelativeLayout.LayoutParams(layoutParams);


                // Text position 1 centres the text block, 2 pins it to the top, and any other
                // value pins it to the bottom.
                if (tile.getTileProperties().getTextPosition() == 1) {
                    relativeLayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (tile.getTileProperties().getTextPosition() == 2) {
                    relativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                else {
                    relativeLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                int marginDp = (int) Utilities.convertDpToPx(carouselViewHolder.itemView.getContext(), 5);
                // Side margins are 5 dp and the bottom margin is 8 dp, each converted to pixels.
                relativeLayoutparams.setMargins(marginDp, 0, marginDp,(int) Utilities.convertDpToPx(carouselViewHolder.itemView.getContext(), 8));
                carouselViewHolder.mLinearLayout.setLayoutParams(relativeLayoutparams);

                carouselViewHolder.itemView.requestLayout();


                // The listener captures this binding's tile and is attached only inside the
                // properties check.
                carouselViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processTileClick(tile);
                    }
                });


            }
        }
    }

    @Override
    public int getItemCount() {
        // A null tile list is treated as empty.
        if (mTileList == null)
            return 0;
        return mTileList.size();
    }

    private void processTileClick(HomeTileData.Tile tile) {

        // The label stays "Unknown Tile" when the tile has no properties or an empty analytics
        // text.
        String analyticsText = "Unknown Tile";
        if (tile.getTileProperties()!=null && !TextUtils.isEmpty(tile.getTileProperties().getAnalyticsText())) {
            analyticsText = tile.getTileProperties().getAnalyticsText();
        }

        mTileClickListner.onTileItemClick(tile.getAction(), tile.getData(), analyticsText);
    }


    @Override
    public int getItemViewType(int position) {
        HomeTileData.Tile tile = mTileList.get(position);
        if (tile != null) {
            if (tile.getTileProperties() != null && tile.getTileProperties().getShadow() == 1)
                return ITEM_TYPE_SLIDER_CARD;
        }
        // Null tiles, tiles without properties and tiles with any shadow other than 1 fall through
        // to the default type.
        return super.getItemViewType(position);
    }


    /**
     * Holds the child views of one item, looked up by ids shared by both the slider and card
     * layouts.
     */
    private static class CarouselViewHolder extends RecyclerView.ViewHolder {
        private TextView mHeadingTV;
        private TextView mSubHeading;
        private FadeInImageView imageView;
        private LinearLayout mLinearLayout;
        private View mBlackGradientView;
        private View mWhiteGradientView;

        CarouselViewHolder(View v) {
            super(v);
            mHeadingTV = (TextView) v.findViewById(R.id.tv_heading);
            mSubHeading = (TextView) v.findViewById(R.id.tv_subheading);
            imageView = (FadeInImageView) v.findViewById(R.id.card_image);
            mLinearLayout = (LinearLayout) v.findViewById(R.id.text_layout);
            mBlackGradientView = v.findViewById(R.id.gradient_view_black);
            // Both overlays start clickable and absorb taps until a binding switches off the one
            // it shows.
            mBlackGradientView.setClickable(true);
            mWhiteGradientView = v.findViewById(R.id.gradient_view_white);
            mWhiteGradientView.setClickable(true);
        }
    }

}
