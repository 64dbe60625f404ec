/*
 * Adds spacing around items in a RecyclerView: the first item gets a left inset, the last item a
 * right inset, and non-card layouts also get bottom spacing.
 */
package com.zalmelor.customerapp.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmelor.customerapp.common.util.CommonUtil;
import com.zalmelor.customerapp.home.R;

public class HomePageItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When true, side insets are 5 dp; when false, they are 11 dp and a bottom inset is added.
     */
    private boolean isCard;

    public HomePageItemDecoration(boolean isCard) {
        this.isCard = isCard;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Side insets depend only on adapter position, so a list with a single item gets both a
        // left and a right inset.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            if (isCard) {
                // The base dp value is scaled by the multiplication_factor string resource and
                // truncated to an int before conversion to pixels. For example, a factor of 1.5
                // turns 11 into 16 dp.
                outRect.left = (int) CommonUtil.INSTANCE.convertDpToPx(view.getContext(), (int) (5 * Float.parseFloat(view.getContext().getString(R.string.multiplication_factor))));
            } else {
                outRect.left = (int) CommonUtil.INSTANCE.convertDpToPx(view.getContext(), (int) (11 * Float.parseFloat(view.getContext().getString(R.string.multiplication_factor))));
            }
        }
        if (position == state.getItemCount() - 1) {
            if (isCard) {
                outRect.right = (int) CommonUtil.INSTANCE.convertDpToPx(view.getContext(), (int) (5 * Float.parseFloat(view.getContext().getString(R.string.multiplication_factor))));
            } else {
                outRect.right = (int) CommonUtil.INSTANCE.convertDpToPx(view.getContext(), (int) (11 * Float.parseFloat(view.getContext().getString(R.string.multiplication_factor))));
            }
        }

        if (!isCard) {
            outRect.bottom = (int) CommonUtil.INSTANCE.convertDpToPx(view.getContext(), (int) (5 * Float.parseFloat(view.getContext().getString(R.string.multiplication_factor))));
        }
    }
}
