/*
 * Turns a list of home-page sections into the rows of a vertical RecyclerView, each styled by the
 * section's layout type and tile properties. getItemViewType maps the layout type string, and for
 * images the shadow value, to a view type. onCreateViewHolder inflates one of three holder kinds
 * for that type, and onBindViewHolder fills it. Carousel, slider and component rows each host a
 * nested RecyclerView whose adapter gets the section's tiles and the shared click listener. Image
 * rows are sized, captioned and loaded with Picasso directly, and their taps go through
 * processTileClick, which adds an analytics label before calling the listener.
 */
package com.zalmelor.customerapp.main.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.home.adapters.GridLandingAdapter;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.FadeInImageView;
import com.zalmelor.customerapp.main.customclass.HomePageItemDecoration;
import com.zalmelor.customerapp.main.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.main.model.HomeTileData;
import com.zalmelor.customerapp.main.util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeItemAdaptor extends RecyclerView.Adapter {

    private static final String TAG = HomeItemAdaptor.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType; any layout type outside this set yields -1
     * instead.
     */
    private static final int ITEM_TYPE_CAROUSEL = 2;
    private static final int ITEM_TYPE_IMAGE = 3;
    private static final int ITEM_TYPE_IMAGE_CARD = 4;
    private static final int ITEM_TYPE_COMPONENT = 5;
    private static final int ITEM_TYPE_SLIDER = 6;
    private static final int ITEM_TYPE_GRID = 7;

    /**
     * Sections in display order, one row per entry; a null entry maps to view type -1, and the
     * card branch of onBindViewHolder returns early for it.
     */
    private ArrayList<HomeTileData.TilesData> mTilesDataList;
    private final HomeTileClickListener mTileClickListner;
    /**
     * Two decoration instances are created once and attached to every nested list this adapter
     * binds: the one built with false for unshadowed tiles, the one built with true for shadowed
     * ones.
     */
    private HomePageItemDecoration mHomePageItemDecoration;
    private HomePageItemDecoration mHomePageCardItemDecoration;

    public HomeItemAdaptor(ArrayList<HomeTileData.TilesData> homeTileData, HomeTileClickListener tileClickListener) {
        this.mTilesDataList = homeTileData;
        this.mTileClickListner = tileClickListener;
        mHomePageItemDecoration = new HomePageItemDecoration(false);
        mHomePageCardItemDecoration = new HomePageItemDecoration(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts with an image-card holder so that an unmatched view type, such as the -1 returned
        // for an unknown or null section, still gets a holder; the branches below replace it for
        // known types.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_image_card, parent, false);
        RecyclerView.ViewHolder viewHolder = new CarouselCardViewHolder(v);

        if (viewType == ITEM_TYPE_COMPONENT) {
            View carouselView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recycler_view, parent, false);
            viewHolder = new CarouselViewHolder(carouselView);
        } else if (viewType == ITEM_TYPE_IMAGE) {
            View imageCardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_image, parent, false);
            viewHolder = new CarouselCardViewHolder(imageCardView);
        } else if (viewType == ITEM_TYPE_IMAGE_CARD) {
            View imageCardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_image_card, parent, false);
            viewHolder = new CarouselCardViewHolder(imageCardView);
        } else if (viewType == ITEM_TYPE_SLIDER || viewType == ITEM_TYPE_CAROUSEL) {
            // Slider and carousel rows share the nested-list layout with component rows;
            // onBindViewHolder tells them apart by layout type.
            View sliderImagesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recycler_view, parent, false);
            viewHolder = new CarouselViewHolder(sliderImagesView);
        } else if (viewType == ITEM_TYPE_GRID) {
            View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid, parent, false);
            viewHolder = new GridViewHolder(gridView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fallback colour for any text whose hex colour does not resolve.
        int defaultColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.gray28);

        // Component, slider and carousel rows all arrive here, and each bind builds a fresh nested
        // adapter and layout manager for the row's tiles.
        if (holder instanceof CarouselViewHolder) {
            final HomeTileData.TilesData tilesData = mTilesDataList.get(position);
            CarouselViewHolder carHolder = (CarouselViewHolder) holder;

            // A section with no data leaves the nested list exactly as it was.
            if (tilesData.getData() != null) {
                setupTileHeader(carHolder.mCardTitle, tilesData.getData().getHeading());
                RecyclerView.LayoutManager layoutManager;
                RecyclerView.Adapter mHomeItemAdaptor;
                ArrayList<HomeTileData.Tile> tiles = tilesData.getData().getTiles();
                String layoutType = mTilesDataList.get(position).getLayoutType();
                HomeTileData.TileProperties tileProperties = tilesData.getTileProperties();
                // Default height for slider and carousel rows, computed from the section's aspect
                // and width ratios with a factor argument of 5; component rows replace it below.
                float height = Utilities.getHeightForImageWithFactor(carHolder.itemView.getContext(), tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 5);
                if ("component".equals(layoutType)) {
                    height = Utilities.getHeightForImageWithoutFactor(carHolder.itemView.getContext(), tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 5);
                    mHomeItemAdaptor = new HomeComponentAdaptor(tiles, mTileClickListner, height);
                    // The span count equals the tile count, so every component tile sits in a
                    // single row. An empty list falls back to one span.
                    layoutManager = new GridLayoutManager(carHolder.itemView.getContext(), Math.max(1, tiles.size()));
                    carHolder.mSliderRV.setAdapter(mHomeItemAdaptor);

                } else {
                    // Every layout type other than component lands here, using a horizontal list
                    // with auto-measure enabled.
                    mHomeItemAdaptor = new HomeCarouselAdaptor(tiles, mTileClickListner, height);
                    layoutManager = new LinearLayoutManager(carHolder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    layoutManager.setAutoMeasureEnabled(true);
                    carHolder.mSliderRV.setAdapter(mHomeItemAdaptor);
                }
                carHolder.mSliderRV.setLayoutManager(layoutManager);
                int width = Utilities.getScreenWidth(carHolder.itemView.getContext());
                // With no tiles, the row keeps the adapter and layout manager just set, but its
                // decorations and size are left as they were.
                if (tiles.isEmpty()) {
                    return;
                }
                // Decoration and height adjustments follow the first tile's properties, while the
                // row width at the end follows the section's own width ratio.
                float widthRatio = tiles.get(0).getTileProperties().getWidthRatio();

                // Both decorations are removed before one is added, so a recycled nested list
                // carries exactly one of them whatever it showed before; removing a decoration
                // that isn't attached does nothing.
                if (tiles.get(0).getTileProperties().getShadow() == 0) {
                    carHolder.mSliderRV.removeItemDecoration(mHomePageCardItemDecoration);
                    carHolder.mSliderRV.removeItemDecoration(mHomePageItemDecoration);
                    carHolder.mSliderRV.addItemDecoration(mHomePageItemDecoration);
                } else {
                    carHolder.mSliderRV.removeItemDecoration(mHomePageItemDecoration);
                    carHolder.mSliderRV.removeItemDecoration(mHomePageCardItemDecoration);
                    carHolder.mSliderRV.addItemDecoration(mHomePageCardItemDecoration);
                    // The cast applies to 1 / widthRatio before the multiplication, so widthRatio
                    // 0.5 gives 2 * 10 = 20 dp, and widthRatio 0.4 gives 2 (from 2.5) * 10 = 20 dp
                    // as well.
                    int decreasedSize = (int) (1 / widthRatio)*10;
                    // The float remainder is zero when the width ratio divides 1 exactly, as 0.5
                    // or 0.25 do, and that adds 10 dp here; for 0.4 the remainder is about 0.2 and
                    // nothing is added.
                    float val = 1 % widthRatio;
                    if (val == 0) {
                        float increaseSize = Utilities.convertDpToPx(carHolder.itemView.getContext(), 10);
                        height = height + increaseSize;
                    }
                    float decreaseHeight = Utilities.convertDpToPx(carHolder.itemView.getContext(), decreasedSize);
                    height = height - decreaseHeight;

                }
                // The same check adds a further 5 dp to shadowed and unshadowed rows alike. For a
                // shadowed row with widthRatio 0.5 the trace is plus 10 dp, minus 20 dp, plus 5
                // dp, which leaves it 5 dp lower than the computed height.
                float val = 1 % widthRatio;
                if (val == 0) {
                    float increaseSize = Utilities.convertDpToPx(carHolder.itemView.getContext(), 5);
                    height = height + increaseSize;
                }
                // Sizes are written straight into the existing layout params. The nested list's
                // width is the screen width times the section's width ratio, so 1080 px times 0.5
                // gives 540 px.
                carHolder.mSliderRV.getLayoutParams().height = (int) height;
                carHolder.mSliderRV.getLayoutParams().width = (int) (width * tileProperties.getWidthRatio());
            }
        } else if (holder instanceof CarouselCardViewHolder) {
            // Image rows, shadowed or not, and rows of unknown type are bound here.
            final CarouselCardViewHolder cardViewHolder = (CarouselCardViewHolder) holder;
            final HomeTileData.TilesData tilesData = mTilesDataList.get(position);
            if (tilesData == null) {
                return;
            }

            HomeTileData.TileProperties tileProperties = tilesData.getTileProperties();
            // Without tile properties the height is 0, and the image keeps its current size
            // because the sizing block below is skipped.
            float height = tileProperties == null ? 0 : Utilities.getHeightForImageWithoutFactor(cardViewHolder.itemView.getContext(), tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 20);
            int width = Utilities.getScreenWidth(cardViewHolder.itemView.getContext());
            // Unshadowed image rows are 22 dp narrower before the width ratio is applied.
            if (tileProperties != null && tileProperties.getShadow() == 0) {
                int difference = (int) Utilities.convertDpToPx(cardViewHolder.itemView.getContext(), 22);
                width = width - difference;
            }
            if (tileProperties != null) {
                cardViewHolder.imageView.getLayoutParams().height = (int) height;
                cardViewHolder.imageView.getLayoutParams().width = (int) (width * tileProperties.getWidthRatio());
            }

            if (tilesData.getData() != null) {
                setupTileHeader(cardViewHolder.mCardTitle, tilesData.getData().getHeading());
            }
            // Texts are cleared when absent so that a recycled holder does not keep the previous
            // row's heading.
            HomeTileData.TextStyle textStyle = tilesData.getMainText();
            if (textStyle != null) {
                cardViewHolder.mHeadingTV.setText(textStyle.getText());
                String hexValue = textStyle.getColour();
                cardViewHolder.mHeadingTV.setTextColor(Utilities.getColorFromHex(hexValue, defaultColor));
            } else {
                cardViewHolder.mHeadingTV.setText(null);
            }
            textStyle = tilesData.getSubText();
            if (textStyle != null) {
                cardViewHolder.mSubHeading.setText(textStyle.getText());
                String hexValue = textStyle.getColour();
                cardViewHolder.mSubHeading.setTextColor(Utilities.getColorFromHex(hexValue, defaultColor));
            } else {
                cardViewHolder.mSubHeading.setText(null);
            }
            String url = tilesData.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(cardViewHolder.imageView.getContext()).load(url).into(cardViewHolder.imageView);
            } else {
                // Cancelling any pending Picasso load keeps an earlier row's image from arriving
                // in this recycled view after it is cleared.
                Picasso.with(cardViewHolder.imageView.getContext()).cancelRequest(cardViewHolder.imageView);
                cardViewHolder.imageView.setImageDrawable(null);
            }
            final HomeTileData.TileProperties tileProperties1 = tilesData.getTileProperties();
            if (tileProperties1 != null) {
                // Gradient 2 shows the black overlay and gradient 1 the white one, each sized to
                // half the image height; any other value hides both.
                if (tileProperties1.getGradient() == 2) {
                    cardViewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    cardViewHolder.mBlackGradientView.getLayoutParams().height = (int) (height / 2);
                    cardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    cardViewHolder.mBlackGradientView.setClickable(false);
                } else if (tileProperties1.getGradient() == 1) {
                    cardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    cardViewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    cardViewHolder.mWhiteGradientView.getLayoutParams().height = (int) (height / 2);
                    cardViewHolder.mWhiteGradientView.setClickable(false);
                } else {
                    cardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    cardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }
                // A fresh RelativeLayout.LayoutParams copies only the width and height, so a
                // position rule from an earlier bind isn't carried over; text position 1 centres
                // the text, 2 pins it to the top, and any other value pins it to the bottom.
                ViewGroup.LayoutParams params = cardViewHolder.mLinearLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                if (tileProperties1.getTextPosition() == 1) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (tileProperties1.getTextPosition() == 2) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                cardViewHolder.mLinearLayout.setLayoutParams(layoutParams);
                cardViewHolder.itemView.requestLayout();
                // The click listener is attached only when tile properties exist, and it captures
                // this row's data directly instead of reading the position at click time.
                cardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processTileClick(tilesData);
                    }
                });
            }

        } else if (holder instanceof GridViewHolder) {
            // The grid gets a new GridLandingAdapter on every bind, built from the context alone,
            // and no section data reaches it.
            GridViewHolder gridHolder = (GridViewHolder) holder;
            GridLandingAdapter adapter = new GridLandingAdapter(gridHolder.gridView.getContext());
            gridHolder.gridView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null section list counts as empty.
        return mTilesDataList == null ? 0 : mTilesDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        float shadow = 0;
        // The list must hold an entry at this position; a null entry and a null or unrecognised
        // layout type both map to -1.
        HomeTileData.TilesData tilesData = mTilesDataList.get(position);
        if (tilesData != null) {
            String layoutType = tilesData.getLayoutType();
            if (tilesData.getTileProperties() != null) {
                shadow = tilesData.getTileProperties().getShadow();
            }
            // A null layout type is switched as the empty string, since a switch on a null String
            // throws.
            switch (layoutType == null ? "" : layoutType) {
                case "carousel":
                    viewType = ITEM_TYPE_CAROUSEL;
                    break;
                case "image":
                    // Images with shadow 0 use the plain image layout and any other shadow the
                    // card layout; a section without properties counts as shadow 0.
                    viewType = shadow == 0 ? ITEM_TYPE_IMAGE : ITEM_TYPE_IMAGE_CARD;
                    break;
                case "slider":
                    viewType = ITEM_TYPE_SLIDER;
                    break;
                case "component":
                    viewType = ITEM_TYPE_COMPONENT;
                    break;
                case "grid":
                    viewType = ITEM_TYPE_GRID;
                    break;
                default:
                    viewType = -1;

            }
        } else {
            viewType = -1;
        }
        return viewType;
    }

    /**
     * Holder for rows that host a nested list below an optional heading.
     */
    private static class CarouselViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mSliderRV;
        TextView mCardTitle;

        CarouselViewHolder(View itemView) {
            super(itemView);
            mCardTitle = (TextView) itemView.findViewById(R.id.tile_heading);
            mSliderRV = (RecyclerView) itemView.findViewById(R.id.slider_rv);
        }
    }

    /**
     * Holder for single-image rows; the same fields serve both the plain and the card image
     * layouts, so both layouts must share these view ids.
     */
    private static class CarouselCardViewHolder extends RecyclerView.ViewHolder {
        private FadeInImageView imageView;
        private LinearLayout mLinearLayout;
        private TextView mHeadingTV, mSubHeading;
        private final TextView mCardTitle;
        private View mBlackGradientView, mWhiteGradientView;

        CarouselCardViewHolder(View itemView) {
            super(itemView);
            mCardTitle = (TextView) itemView.findViewById(R.id.tile_heading);
            mHeadingTV = (TextView) itemView.findViewById(R.id.tv_heading);
            mSubHeading = (TextView) itemView.findViewById(R.id.tv_subheading);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
            imageView = (FadeInImageView) itemView.findViewById(R.id.card_image);
            mBlackGradientView = itemView.findViewById(R.id.gradient_view_black);
            mWhiteGradientView = itemView.findViewById(R.id.gradient_view_white);
        }
    }

    private static class GridViewHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        GridViewHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.gridView1);
        }
    }

    /**
     * Shows the heading only when there is a style with non-empty text, and otherwise sets it to
     * GONE so that it takes no space. The size string is parsed as a float and applied in scaled
     * pixels, so a missing or non-numeric size throws before the text is set.
     */
    private void setupTileHeader(TextView tileTextView, HomeTileData.TextStyle textStyle) {

        int defaultColor = ContextCompat.getColor(tileTextView.getContext(), R.color.gray28);

        if (textStyle != null) {
            String text = textStyle.getText();
            if (!TextUtils.isEmpty(text)) {
                float size = Float.parseFloat(textStyle.getSize());
                tileTextView.setTextSize(size);
                tileTextView.setText(text);
                tileTextView.setVisibility(View.VISIBLE);
                String hexValue = textStyle.getColour();

                tileTextView.setTextColor(Utilities.getColorFromHex(hexValue, defaultColor));
            } else {
                tileTextView.setVisibility(View.GONE);
            }
        } else {
            tileTextView.setVisibility(View.GONE);

        }
    }

    /**
     * Uses the tile's analytics text as the label when it is present and "Unknown Tile" otherwise,
     * then passes the tile's action and data to the listener.
     */
    private void processTileClick(HomeTileData.TilesData tileData) {
        String analyticsTag = "Unknown Tile";
        if (tileData.getTileProperties() != null && !TextUtils.isEmpty(tileData.getTileProperties().getAnalyticsText())) {
            analyticsTag = tileData.getTileProperties().getAnalyticsText();
        }
        mTileClickListner.onTileItemClick(tileData.getAction(), tileData.getData(), analyticsTag);
    }
}
