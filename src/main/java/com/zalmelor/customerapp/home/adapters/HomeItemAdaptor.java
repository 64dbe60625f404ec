/*
 * Feeds a home-screen RecyclerView from a list of tile records, turning each record's layout type
 * string into a view type, inflating a matching row layout and sizing it from the screen width and
 * the tile properties. getItemViewType picks the type, onCreateViewHolder chooses one of three
 * holder classes for it, and onBindViewHolder branches on the holder's class. Carousel-style rows
 * host a nested RecyclerView with its own adapter, image rows fill a single card, and grid rows
 * get a fresh grid adapter. The tile list and two spacing decorations belong to the adapter and
 * are shared by every row it binds. Clicks on image rows reach the supplied listener through
 * processTileClick.
 */
package com.zalmelor.customerapp.home.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.home.R;
import com.zalmelor.customerapp.home.interfaces.HomeTileClickListener;
import com.zalmelor.customerapp.home.model.HomeTileData;
import com.zalmelor.customerapp.home.util.TileUtil;
import com.zalmelor.customerapp.home.widget.HomePageItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeItemAdaptor extends RecyclerView.Adapter {
    private static final String TAG = HomeItemAdaptor.class.getSimpleName();
    /**
     * View type codes returned by getItemViewType. Null records and unknown layout types get -1
     * instead, and 0 and 1 are never returned as view types.
     */
    private static final int ITEM_TYPE_CAROUSEL = 2;
    private static final int ITEM_TYPE_IMAGE = 3;
    private static final int ITEM_TYPE_IMAGE_CARD = 4;
    private static final int ITEM_TYPE_COMPONENT = 5;
    private static final int ITEM_TYPE_SLIDER = 6;
    private static final int ITEM_TYPE_GRID = 7;

    /**
     * Kept by reference exactly as passed in, with no copy. getItemCount and every bind read it
     * directly, so changes to the list only show after the usual RecyclerView notify calls.
     */
    private ArrayList<HomeTileData.TilesData> mTilesDataList;
    private final HomeTileClickListener mTileClickListner;
    /**
     * One instance is built with true for tiles with a shadow and one with false for flat tiles.
     * The same two objects are added to every nested slider, which lets a rebind find and remove
     * whichever one it added before.
     */
    private HomePageItemDecoration mHomePageCardItemDecoration;
    private HomePageItemDecoration mHomePageItemDecoration;

    public HomeItemAdaptor(ArrayList<HomeTileData.TilesData> tilesData, HomeTileClickListener clickListener) {
        mTilesDataList = tilesData;
        mTileClickListner = clickListener;
        mHomePageItemDecoration = new HomePageItemDecoration(false);
        mHomePageCardItemDecoration = new HomePageItemDecoration(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card layout is inflated first so that any type not matched below, including -1,
        // still gets a card holder.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_image_card, parent, false);
        RecyclerView.ViewHolder viewHolder = new CarouselCardViewHolder(itemView);

        // Component rows, and slider and carousel rows, share one layout and holder class. Their
        // only difference is decided at bind time from the record's layoutType string.
        if (viewType == ITEM_TYPE_COMPONENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_recycler_view, parent, false);
            viewHolder = new CarouselViewHolder(view);
        } else if (viewType == ITEM_TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_image, parent, false);
            viewHolder = new CarouselCardViewHolder(view);
        } else if (viewType == ITEM_TYPE_IMAGE_CARD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_image_card, parent, false);
            viewHolder = new CarouselCardViewHolder(view);
        } else if (viewType == ITEM_TYPE_SLIDER || viewType == ITEM_TYPE_CAROUSEL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_recycler_view, parent, false);
            viewHolder = new CarouselViewHolder(view);
        } else if (viewType == ITEM_TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_grid, parent, false);
            viewHolder = new GridViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // gray28 is the fallback colour passed to getColorFromHex for every colour string used in
        // this bind.
        int defaultColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.gray28);
        // These rows hold a titled nested RecyclerView whose adapter and layout manager are
        // rebuilt on every bind.
        if (holder instanceof CarouselViewHolder) {
            HomeTileData.TilesData tilesData = mTilesDataList.get(position);
            CarouselViewHolder carouselViewHolder = (CarouselViewHolder) holder;
            if (tilesData.getData() != null) {
                setupTileHeader(carouselViewHolder.mCardTitle, tilesData.getData().getHeading());
                ArrayList<HomeTileData.Tile> citiesDataList = tilesData.getData().getTiles();
                String componentName = mTilesDataList.get(position).getLayoutType();
                HomeTileData.TileProperties tileProperties = tilesData.getTileProperties();
                // This height uses the factor variant with 5. Only non-component rows keep it.
                float imageHeight = TileUtil.INSTANCE.getHeightForImageWithFactor(carouselViewHolder.itemView.getContext(), tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 5);
                RecyclerView.LayoutManager layoutManager;
                // The check reads the record's layoutType rather than the view type, so the rows
                // that share CarouselViewHolder split here.
                if ("component".equals(componentName)) {
                    imageHeight = TileUtil.INSTANCE.getHeightForImageWithoutFactor(carouselViewHolder.itemView.getContext(),
                            tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 5);

                    HomeComponentAdaptor recyclerViewAdapter = new HomeComponentAdaptor(citiesDataList, mTileClickListner, imageHeight);
                    // One span per tile keeps all component tiles in a single row. An empty tile
                    // list falls back to one span.
                    layoutManager = new GridLayoutManager(carouselViewHolder.itemView.getContext(), Math.max(1, citiesDataList.size()));
                    carouselViewHolder.mSliderRV.setAdapter(recyclerViewAdapter);
                } else {
                    HomeCarouselAdaptor recyclerViewAdapter = new HomeCarouselAdaptor(citiesDataList, mTileClickListner, imageHeight);
                    // Tiles scroll horizontally, and auto-measure lets the nested list size itself
                    // from its children.
                    layoutManager = new LinearLayoutManager(carouselViewHolder.itemView.getContext(), RecyclerView.HORIZONTAL, false);
                    layoutManager.setAutoMeasureEnabled(true);
                    carouselViewHolder.mSliderRV.setAdapter(recyclerViewAdapter);
                }
                carouselViewHolder.mSliderRV.setLayoutManager(layoutManager);
                int width = CommonUtil.INSTANCE.getScreenWidth(carouselViewHolder.itemView.getContext());
                // With no tiles there is no first tile to read spacing from, so decoration and
                // sizing are skipped.
                if (citiesDataList.isEmpty()) {
                    return;
                }

                // The spacing and height adjustments read the first tile's widthRatio, while the
                // final width below uses the row's own widthRatio.
                float widthRatio = citiesDataList.get(0).getTileProperties().getWidthRatio();
                if (citiesDataList.get(0).getTileProperties().getShadow() == 0) {
                    // addItemDecoration appends, so both shared decorations are removed first.
                    // Otherwise each rebind of a recycled holder would stack another copy and
                    // widen the spacing.
                    carouselViewHolder.mSliderRV.removeItemDecoration(mHomePageCardItemDecoration);
                    carouselViewHolder.mSliderRV.removeItemDecoration(mHomePageItemDecoration);
                    carouselViewHolder.mSliderRV.addItemDecoration(mHomePageItemDecoration);
                } else {
                    carouselViewHolder.mSliderRV.removeItemDecoration(mHomePageItemDecoration);
                    carouselViewHolder.mSliderRV.removeItemDecoration(mHomePageCardItemDecoration);
                    carouselViewHolder.mSliderRV.addItemDecoration(mHomePageCardItemDecoration);

                    // Card tiles lose 10dp of height per tile that fits in the screen width
                    int x = (int) (1 / widthRatio);
                    int space = x * 10;
                    // Worked example: with widthRatio 0.5, x is 2 and space is 20dp, and 1 % 0.5
                    // is 0, so 10dp is added back for a net of -10dp. With 0.4, x is (int) 2.5 = 2
                    // and the remainder is about 0.2, so the full 20dp is taken off.
                    float fl = 1 % widthRatio;
                    if (fl == 0) {
                        imageHeight = imageHeight + (CommonUtil.INSTANCE.convertDpToPx(carouselViewHolder.itemView.getContext(), 10));
                    }
                    imageHeight = imageHeight - (CommonUtil.INSTANCE.convertDpToPx(carouselViewHolder.itemView.getContext(), space));
                }

                float imageHeight1 = imageHeight;
                // A ratio that divides 1 exactly gets 5dp more in both branches. At 0.5 a flat row
                // ends 5dp above the computed height and a card row 5dp below it (-10 + 5).
                float m = 1 % widthRatio;
                if (m == 0) {
                    imageHeight1 = imageHeight1 + (CommonUtil.INSTANCE.convertDpToPx(carouselViewHolder.itemView.getContext(), 5));
                }

                // Height is truncated to whole pixels. Width is the screen width times the row
                // widthRatio, so 1080px at 0.5 gives 540px.
                carouselViewHolder.mSliderRV.getLayoutParams().height = (int) imageHeight1;
                carouselViewHolder.mSliderRV.getLayoutParams().width = (int) (width * tileProperties.getWidthRatio());
            }

        } else if (holder instanceof CarouselCardViewHolder) {
            // Plain and card image rows: one picture with an optional title, two text lines, a
            // gradient overlay and a placed text block.
            CarouselCardViewHolder carouselCardViewHolder = (CarouselCardViewHolder) holder;
            HomeTileData.TilesData tilesData = mTilesDataList.get(position);
            if (tilesData == null) {
                return;
            }
            HomeTileData.TileProperties tileProperties = tilesData.getTileProperties();
            // Factor 20 is used here. Without tile properties the height is 0 and the image size
            // is not set below.
            float imageHeight = tileProperties == null ? 0 : TileUtil.INSTANCE.getHeightForImageWithoutFactor(carouselCardViewHolder.itemView.getContext(), tileProperties.getAspectRatio(), tileProperties.getWidthRatio(), 20);
            int width = CommonUtil.INSTANCE.getScreenWidth(carouselCardViewHolder.itemView.getContext());
            // Flat tiles (shadow 0) lose 22dp of width before widthRatio is applied. For example,
            // 1080px minus 22dp in pixels, then times 0.5.
            if (tileProperties != null && tileProperties.getShadow() == 0) {
                int margin = (int) CommonUtil.INSTANCE.convertDpToPx(carouselCardViewHolder.itemView.getContext(), 22);
                width = width - margin;
            }
            if (tileProperties != null) {
                carouselCardViewHolder.imageView.getLayoutParams().height = (int) imageHeight;
                carouselCardViewHolder.imageView.getLayoutParams().width = (int) (width * tileProperties.getWidthRatio());
            }
            if (tilesData.getData() != null) {
                setupTileHeader(carouselCardViewHolder.mCardTitle, tilesData.getData().getHeading());
            }
            HomeTileData.TextStyle mainText = tilesData.getMainText();

            // Text and subtext are cleared when absent, so a recycled holder does not keep the
            // lines of the tile it showed before.
            if (mainText != null) {
                carouselCardViewHolder.mHeadingTV.setText(mainText.getText());
                String mainTextColour = mainText.getColour();
                carouselCardViewHolder.mHeadingTV.setTextColor(CommonUtil.INSTANCE.getColorFromHex(mainTextColour, defaultColor));
            } else {
                carouselCardViewHolder.mHeadingTV.setText(null);
            }
            HomeTileData.TextStyle subText = tilesData.getSubText();
            if (subText != null) {
                carouselCardViewHolder.mSubHeading.setText(subText.getText());
                String mainTextColour = subText.getColour();
                carouselCardViewHolder.mSubHeading.setTextColor(CommonUtil.INSTANCE.getColorFromHex(mainTextColour, defaultColor));
            } else {
                carouselCardViewHolder.mSubHeading.setText(null);
            }
            String imageUrl = tilesData.getImageUrl();
            // Picasso loads the URL asynchronously into the image view. An empty or null URL takes
            // the else branch.
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(carouselCardViewHolder.imageView.getContext()).load(imageUrl).into(carouselCardViewHolder.imageView);
            } else {
                // Cancelling first stops a load started for an earlier tile from landing in this
                // reused view after it has been cleared.
                Picasso.with(carouselCardViewHolder.imageView.getContext()).cancelRequest(carouselCardViewHolder.imageView);
                carouselCardViewHolder.imageView.setImageDrawable(null);
            }

            HomeTileData.TileProperties tileStyle = tilesData.getTileProperties();

            if (tileStyle != null) {
                // Gradient 2 shows the black overlay and 1 shows the white one, each at half the
                // image height. Any other value hides both overlays.
                if (tileStyle.getGradient() == 2) {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.VISIBLE);
                    carouselCardViewHolder.mBlackGradientView.getLayoutParams().height = (int) (imageHeight / 2);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                    // A non-clickable overlay does not consume touches, so taps fall through to
                    // the item view's click listener.
                    carouselCardViewHolder.mBlackGradientView.setClickable(false);
                } else if (tileStyle.getGradient() == 1) {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.VISIBLE);
                    carouselCardViewHolder.mWhiteGradientView.getLayoutParams().height = (int) (imageHeight / 2);
                    carouselCardViewHolder.mWhiteGradientView.setClickable(false);
                } else {
                    carouselCardViewHolder.mBlackGradientView.setVisibility(View.GONE);
                    carouselCardViewHolder.mWhiteGradientView.setVisibility(View.GONE);
                }
                LinearLayout layout = carouselCardViewHolder.mLinearLayout;
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();

                // Built from the plain ViewGroup.LayoutParams, so only width and height carry over
                // and no earlier position rule survives a rebind. Stacking rules such as centre
                // and bottom on a reused holder is avoided this way.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
                // textPosition 1 centres the text block, 2 pins it to the top, and any other value
                // pins it to the bottom.
                if (tileStyle.getTextPosition() == 1) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (tileStyle.getTextPosition() == 2) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                layout.setLayoutParams(params);

                // Sizes and params were changed on child views, so a fresh layout pass is
                // requested for them to take effect.
                carouselCardViewHolder.itemView.requestLayout();
                // The listener is set only for tiles that have properties. It captures this bind's
                // record, so the click reports the tile that was bound here.
                carouselCardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processTileClick(tilesData);
                    }
                });
            }

        } else if (holder instanceof GridViewHolder) {
            GridViewHolder viewHolder = (HomeItemAdaptor.GridViewHolder) holder;
            // Grid rows get a new adapter built from the context alone. The row's tile record is
            // not passed to it.
            final GridLandingAdapter adapter = new GridLandingAdapter(viewHolder.gridView.getContext());
            viewHolder.gridView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is requested from it.
        return mTilesDataList == null ? 0 : mTilesDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layoutType is first mapped to an intermediate code from 0 to 4 and then to the
        // ITEM_TYPE constants. For example, "image" with shadow 0 becomes ITEM_TYPE_IMAGE (3), and
        // with any other shadow ITEM_TYPE_IMAGE_CARD (4). A null record falls through to -1.
        HomeTileData.TilesData tilesData = mTilesDataList.get(position);
        if (tilesData != null) {
            String layoutType = tilesData.getLayoutType();
            float shadow = 0;
            if (tilesData.getTileProperties() != null) {
                shadow = tilesData.getTileProperties().getShadow();
            }
            int viewType = -1;
            // A null layoutType is switched on as "". Unknown types keep -1 and reach the final
            // return.
            switch (layoutType == null ? "" : layoutType) {
                case "carousel":
                    viewType = 0;
                    break;
                case "component":
                    viewType = 2;
                    break;
                case "slider":
                    viewType = 3;
                    break;
                case "image":
                    viewType = 1;
                    break;
                case "grid":
                    viewType = 4;
                    break;
            }
            switch (viewType) {
                case 0:
                    return ITEM_TYPE_CAROUSEL;
                case 1:
                    return shadow == 0 ? ITEM_TYPE_IMAGE : ITEM_TYPE_IMAGE_CARD;
                case 2:
                    return ITEM_TYPE_COMPONENT;
                case 3:
                    return ITEM_TYPE_SLIDER;
                case 4:
                    return ITEM_TYPE_GRID;
            }
        }
        return -1;
    }

    /**
     * Shows the title only when the heading has non-empty text. The size string must parse as a
     * float, and setTextSize applies it in scaled pixels. In every other case the title is hidden,
     * which also removes a title left over from a recycled row.
     */
    private void setupTileHeader(TextView mCardTitle, HomeTileData.TextStyle headerText) {

        int defaultColor = ContextCompat.getColor(mCardTitle.getContext(), R.color.gray28);
        if (headerText != null) {
            String text = headerText.getText();
            if (!TextUtils.isEmpty(text)) {
                float size = Float.parseFloat(headerText.getSize());
                mCardTitle.setTextSize(size);
                mCardTitle.setText(text);
                mCardTitle.setVisibility(View.VISIBLE);
                mCardTitle.setTextColor(CommonUtil.INSTANCE.getColorFromHex(headerText.getColour(), defaultColor));
                return;
            }
        }
        mCardTitle.setVisibility(View.GONE);
    }

    /**
     * The analytics name falls back to "Unknown Tile" when the properties or their analytics text
     * are missing. The action and data are passed on unchanged.
     */
    private void processTileClick( HomeTileData.TilesData tilesData) {
        String tileName = "Unknown Tile";
        if (tilesData.getTileProperties() != null && !TextUtils.isEmpty(tilesData.getTileProperties().getAnalyticsText())) {
            tileName = tilesData.getTileProperties().getAnalyticsText();
        }
        mTileClickListner.onTileItemClick(tilesData.getAction(), tilesData.getData(), tileName);
    }

    /**
     * Holder for component, slider and carousel rows. Both views come from
     * item_home_recycler_view.
     */
    private static class CarouselViewHolder extends RecyclerView.ViewHolder {
        TextView mCardTitle;
        RecyclerView mSliderRV;

        CarouselViewHolder(View itemView) {
            super(itemView);
            mCardTitle = itemView.findViewById(R.id.tile_heading);
            mSliderRV = itemView.findViewById(R.id.slider_rv);
        }
    }

    /**
     * Holder for grid rows. Only the GridView is looked up, because binding fills it with an
     * adapter alone.
     */
    private static class GridViewHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        GridViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView1);

        }

    }


    /**
     * Shared by item_home_image and item_home_image_card, so both layouts are read through the
     * same view ids.
     */
    private static class CarouselCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView mCardTitle;
        private TextView mHeadingTV;
        private TextView mSubHeading;
        private LinearLayout mLinearLayout;
        private ImageView imageView;
        private View mBlackGradientView;
        private View mWhiteGradientView;

        CarouselCardViewHolder(View itemView) {
            super(itemView);
            mCardTitle = itemView.findViewById(R.id.tile_heading);
            mHeadingTV = itemView.findViewById(R.id.tv_heading);
            mSubHeading = itemView.findViewById(R.id.tv_subheading);
            mLinearLayout = itemView.findViewById(R.id.text_layout);
            imageView = itemView.findViewById(R.id.card_image);
            mBlackGradientView = itemView.findViewById(R.id.gradient_view_black);
            mWhiteGradientView = itemView.findViewById(R.id.gradient_view_white);
        }
    }
}
