/*
 * Full-screen gallery that pages through images passed as a JSON array string under data, each
 * entry carrying url, heading and an amenities string. The three lists are filled in parallel by
 * index, the pager shows imageUrls, and page callbacks keep currentIndex, the n/total counter, the
 * heading and a grid of up to six amenity icons in step with the visible page. Closing or going
 * back returns RESULT_OK with currentImage set to the last selected index, so the caller can
 * resume there.
 */
package com.zalmelor.customerapp.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalmelor.customerapp.gallery.GalleryResources;
import com.zalmelor.customerapp.gallery.adapter.AmenitiesAdapter;
import com.zalmelor.customerapp.gallery.adapter.ImagePagerAdapter;
import com.zalmelor.customerapp.gallery.model.Amenity;
import com.zalmelor.customerapp.gallery.util.AmenityIconMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSliderActivity extends AppCompatActivity
    implements View.OnClickListener, ViewPager.OnPageChangeListener {
  private Button closeButton;
  private List<String> imageUrls, headings, amenitiesJson;
  private List<Amenity> amenities;
  private TextView headingView, countView;
  private GridView amenitiesGrid;
  private int currentIndex;
  private AmenitiesAdapter amenitiesAdapter;

  /**
   * The lists start empty so the pager and adapters have non-null data even when the intent JSON
   * fails to parse.
   */
  public ImageSliderActivity() {
    imageUrls = new ArrayList<>();
    headings = new ArrayList<>();
    amenitiesJson = new ArrayList<>();
    amenities = new ArrayList<>();
    currentIndex = 0;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(GalleryResources.GalleryLayouts.image_slider);
    countView = findViewById(GalleryResources.GalleryIds.image_count);

    try {
      // A malformed data string, or an entry lacking one of the three keys, ends parsing at that
      // point; entries read before it are kept, and since each is added only after all three keys
      // are read, the lists stay the same length.
      final JSONArray dataArray = new JSONArray(getIntent().getStringExtra("data"));

      final int len = dataArray.length();

      currentIndex = getIntent().getIntExtra("currentImage", 0);

      for (int i = 0; i < len; i++) {
        final JSONObject dataObject = dataArray.getJSONObject(i);
        final String url = dataObject.getString("url");
        final String heading = dataObject.getString("heading");
        // amenities is kept as a string and parsed later, per page, as a JSON object whose keys
        // name the amenities.
        final String amenitiesString = dataObject.getString("amenities");
        imageUrls.add(url);
        headings.add(heading);
        amenitiesJson.add(amenitiesString);
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }

    headingView = findViewById(GalleryResources.GalleryIds.imageHeading);
    closeButton = findViewById(GalleryResources.GalleryIds.closeSlider);
    amenitiesGrid = findViewById(GalleryResources.GalleryIds.amenities);

    final ViewPager vp = findViewById(GalleryResources.GalleryIds.imageSlider);
    vp.setAdapter(
        new ImagePagerAdapter(
            getApplicationContext(), imageUrls, getWindow().getDecorView()));

    vp.setCurrentItem(currentIndex);
    // The counter is 1-based: starting at index 2 of 5 images shows "3/5".
    countView.setText(String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, imageUrls.size()));
    vp.addOnPageChangeListener(this);

    // The adapter holds the same amenities list that onPageScrolled clears and refills, so
    // notifyDataSetChanged is enough to redraw the grid.
    amenitiesAdapter = new AmenitiesAdapter(this, amenities);
    amenitiesGrid.setAdapter(amenitiesAdapter);

    closeButton.setOnClickListener(this);
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape shows the system UI and portrait hides it; before Jelly Bean the window fullscreen
    // flag is used instead of system UI visibility.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        getWindow()
            .setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }
    }
  }

  @Override
  public void onClick(final View view) {
    if (view == closeButton) {
      this.setResult(Activity.RESULT_OK);
      final Intent i = new Intent();
      i.putExtra("currentImage", currentIndex);
      setResult(Activity.RESULT_OK, i);
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    final Intent i = new Intent();
    i.putExtra("currentImage", currentIndex);
    setResult(Activity.RESULT_OK, i);
    finish();
    super.onBackPressed();
  }

  @Override
  public void onPageScrolled(final int i, final float v, final int i1) {
    // The grid is emptied on every scroll callback, so amenities appear only once the page
    // settles.
    amenities.clear();
    amenitiesAdapter.notifyDataSetChanged();
    if (amenitiesGrid.getVisibility() == View.VISIBLE) {
      amenitiesGrid.setVisibility(View.VISIBLE);
    }

    // Only an offset of exactly 0 or 1 rebuilds the heading and amenities, and it uses position i
    // for both.
    if (v == 0f || v == 1f) {
      // Underscores become spaces and the first letter is upper-cased: "living_room" becomes
      // "Living room".
      final String heading = headings.get(i).replace("_", " ");
      headingView.setText(
          String.format(
              Locale.ENGLISH,
              "%s%s",
              heading.substring(0, 1).toUpperCase(),
              heading.substring(1)));

      try {
        final JSONObject amenityJson = new JSONObject(amenitiesJson.get(i));
        final JSONArray amenitiesArray = amenityJson.names();
        if (amenitiesArray != null) {
          // At most six amenities are shown, taken in the order names() returns; the lower-cased
          // key selects the icon, and the label gets the same underscore and capital treatment as
          // the heading.
          for (int j = 0; j < amenitiesArray.length() && j < 6; j++) {
            final int amenityIconId =
                AmenityIconMapper.getIconResId(
                    amenitiesArray.get(j).toString().toLowerCase());
            final String amenityHeading = amenitiesArray.get(j).toString().replace("_", " ");
            final Amenity amenity =
                new Amenity(
                    amenityIconId,
                    amenityHeading.substring(0, 1).toUpperCase() + amenityHeading.substring(1));
            amenities.add(amenity);
          }
          amenitiesAdapter.notifyDataSetChanged();
        }
      } catch (final JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onPageSelected(final int i) {
    // currentIndex changes only here, so the returned currentImage is the last selected page,
    // never one partway through a scroll.
    currentIndex = i;
    countView.setText(
        String.format(Locale.ENGLISH, "%d/%d", currentIndex + 1, imageUrls.size()));
  }

  @Override
  public void onPageScrollStateChanged(final int i) {}

  @Override
  protected void onDestroy() {
    super.onDestroy();
    imageUrls = null;
    headings = null;
    amenitiesJson = null;
  }
}
