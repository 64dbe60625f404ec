/*
 * Shows a full-screen, swipeable gallery of images passed in as a JSON array, each with a heading
 * and a set of amenities. onCreate parses the "data" extra into three parallel lists (URLs,
 * headings and raw amenity JSON) indexed by page. As pages scroll, the heading and an amenity grid
 * (at most six items) are rebuilt for the page that settles. A "1/N" counter tracks the selected
 * page. On close or back, the selected index is returned in the "currentImage" result extra.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ImageSliderAdapter;
import com.zalmelor.customerapp.main.adapter.SliderAmenityAdapter;
import com.zalmelor.customerapp.main.constants.AmenityIconHashMap;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.model.SliderAmenityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSliderActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ImageSliderAdapter adapter;
    private ViewPager viewPager;
    private Button closeSlider;
    private GridView gridview;
    private JSONArray urlAmenityArray;
    /**
     * Parallel lists: index i of each one describes page i, so they must stay the same length.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imageHeading = new ArrayList<>();
    private List<String> imageAmenities = new ArrayList<>();
    /**
     * Shared with gridAdapter; cleared and refilled in onPageScrolled, then the adapter is
     * notified.
     */
    private List<SliderAmenityItem> Amenities = new ArrayList<>();
    private TextView Heading;
    private int currentImage = 0;
    private TextView mImageCount;
    private AmenityIconHashMap iconHashMap = AmenityIconHashMap.getInstance();
    private SliderAmenityAdapter gridAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);
        mImageCount = (TextView) findViewById(R.id.image_count);
        try {
            // Each element must hold string fields "url", "heading" and "amenities", where
            // "amenities" is itself JSON object text. On a malformed element the loop stops, and
            // elements parsed before it stay.
            urlAmenityArray = new JSONArray(getIntent().getStringExtra("data"));
            int len = urlAmenityArray != null ? urlAmenityArray.length() : 0;
            currentImage = getIntent().getIntExtra("currentImage", 0);
            for (int i = 0; i < len; i++) {
                JSONObject object = urlAmenityArray.getJSONObject(i);
                String url = object.getString("url");
                String heading = object.getString("heading");
                String amenities = object.getString("amenities");
                imageUrls.add(url);
                imageHeading.add(heading);
                imageAmenities.add(amenities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Heading = (TextView) findViewById(R.id.imageHeading);
        closeSlider = (Button) findViewById(R.id.closeSlider);
        gridview = (GridView) findViewById(R.id.amenities);
        CustomFontUtility.getInstance(this).setTypeface(closeSlider);

        viewPager = (ViewPager) findViewById(R.id.imageSlider);
        adapter = new ImageSliderAdapter(getApplicationContext(), imageUrls, getWindow().getDecorView());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentImage);
        // The counter is 1-based: currentImage 0 with 4 URLs shows "1/4".
        mImageCount.setText(currentImage + 1 + "/" + imageUrls.size());
        viewPager.addOnPageChangeListener(this);
        // Attach the adapter to a GridView
        gridAdapter = new SliderAmenityAdapter(this, Amenities);
        gridview.setAdapter(gridAdapter);
        closeSlider.setOnClickListener(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the system UI visible again and portrait switches to full screen, using
        // window flags before API 16 and system UI visibility flags from API 16 on.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;

                decorView.setSystemUiVisibility(uiOptions);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == closeSlider) {
            setResult(RESULT_OK);
            Intent intentData = new Intent();
            // Returns the page being viewed so the caller can resume at the same image.
            intentData.putExtra("currentImage", currentImage);
            setResult(RESULT_OK, intentData);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intentData = new Intent();
        intentData.putExtra("currentImage", currentImage);
        setResult(RESULT_OK, intentData);
        finish();
        super.onBackPressed();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Emptied on every scroll callback, so the grid is blank mid-swipe and refilled only when
        // the page settles.
        Amenities.clear();
        JSONArray names;
        gridAdapter.notifyDataSetChanged();
        if (gridview.getVisibility() == View.VISIBLE)
            gridview.setVisibility(View.VISIBLE);
        // Refills only at an exact offset of 0 or 1, that is, once the scroll has settled. An
        // empty heading would make substring(0, 1) throw StringIndexOutOfBoundsException.
        if (positionOffset == 0.0f || positionOffset == 1.00f) {
            String HeadingText = imageHeading.get(position).replace("_", " ");
            Heading.setText(HeadingText.substring(0, 1).toUpperCase() + HeadingText.substring(1));
            getResources();

            try {
                JSONObject object = new JSONObject(imageAmenities.get(position));
                names = object.names();
                if (names != null) {
                    // Shows at most six amenities in the key order of the parsed object. Each key
                    // is lowercased to look up its icon, and for display its underscores become
                    // spaces and its first letter is capitalised, so "free_wifi" becomes "Free
                    // wifi".
                    for (int i = 0; i < names.length() && i < 6; i++) {
                        int iconId = iconHashMap.getIconID(names.get(i).toString().toLowerCase());
                        String textSB = names.get(i).toString().replace("_", " ");
                        SliderAmenityItem item = new SliderAmenityItem(iconId, textSB.substring(0, 1).toUpperCase() + textSB.substring(1));
                        Amenities.add(item);
                    }
                    gridAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the index returned by onClick and onBackPressed.
        currentImage = position;
        mImageCount.setText(currentImage + 1 + "/" + imageUrls.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are set to null after destruction, so any later page callback would throw
        // NullPointerException.
        imageUrls = null;
        imageHeading = null;
        imageAmenities = null;
    }
}
