/*
 * Pages through a list of image URLs, loading each into a fading network image view through the
 * app-wide Volley image loader. Tapping any page toggles three overlay views found in the parent
 * view passed to the constructor. A single visibility flag is shared across all pages, so the
 * toggles stay in step whichever page is tapped. Each page's view serves as its own key object for
 * the pager.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.FadeInNetworkImageView;

import java.util.List;

/**
 * Image slider adapter.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private boolean IsVisible = true;    // describes whether the overlay views are visible on an image
    private List<String> imageUrls;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Holds only the image view of the page instantiated most recently.
     */
    private FadeInNetworkImageView imageView;
    private View ParentView;

    public ImageSliderAdapter(Context context, List<String> imageUrls, View view) {
        this.context = context;
        this.imageUrls = imageUrls;
        ParentView = view;
    }

    @Override
    public int getCount() {
        // The URL list must be non-null; its size is the page count.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the root's layout attributes from the XML are not applied;
        // the view is added to the pager's container below.
        View imageLayout = inflater.inflate(R.layout.image_slider_layout, null);
        imageLoader = AppController.getInstance().getImageLoader();

        imageView = (FadeInNetworkImageView) imageLayout.findViewById(R.id.image);
        imageView.setImageUrl(imageUrls.get(position), imageLoader);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlays are looked up on every tap and must exist in the parent view.
                TextView listingHeading = (TextView) ParentView.findViewById(R.id.imageHeading);
                TextView listingCount = (TextView) ParentView.findViewById(R.id.closeSlider);
                GridView amenities = (GridView) ParentView.findViewById(R.id.amenities);
                if (IsVisible) {
                    listingHeading.setVisibility(View.INVISIBLE);
                    listingCount.setVisibility(View.INVISIBLE);
                    amenities.setVisibility(View.INVISIBLE);
                    IsVisible = false;
                } else {
                    listingHeading.setVisibility(View.VISIBLE);
                    listingCount.setVisibility(View.VISIBLE);
                    amenities.setVisibility(View.VISIBLE);
                    IsVisible = true;
                }
            }
        });
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page root must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }
}
