package com.zalmelor.customerapp.common.customclass;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Positions are relative to the current page: 0 is centred, -1 is one page width to the left, and
 * +1 is one page width to the right.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
   private static final float MIN_SCALE = 0.75F;

   @Override
   public void transformPage(View page, float position) {
      int pageWidth = page.getWidth();

      if (position < -1.0F) { // [-Infinity,-1)
         // This page is way off-screen to the left.
         page.setAlpha(0.0F);

      } else if (position <= 0.0F) { // [-1,0]
         // Use the default slide transition when moving to the left page
         page.setAlpha(1.0F);
         // The page may have been faded or scaled on an earlier pass, so every property is reset
         // here.
         page.setTranslationX(0.0F);
         page.setScaleX(1.0F);
         page.setScaleY(1.0F);

      } else if (position <= 1.0F) { // (0,1]
         // Fade the page out.
         page.setAlpha(1.0F - position);

         // Counteract the default slide transition
         page.setTranslationX(pageWidth * -position);

         // Scale the page down (between MIN_SCALE and 1)
         float scaleFactor = MIN_SCALE
                 + (1.0F - MIN_SCALE) * (1.0F - Math.abs(position));
         // At position 0.5: alpha 0.5, translationX -0.5 × width, and scale 0.75 + 0.25 × 0.5 =
         // 0.875.
         page.setScaleX(scaleFactor);
         page.setScaleY(scaleFactor);

      } else { // (1,+Infinity]
         // This page is way off-screen to the right.
         page.setAlpha(0.0F);
      }
   }
}
