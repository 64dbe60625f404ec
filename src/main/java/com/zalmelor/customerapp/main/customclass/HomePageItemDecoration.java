package com.zalmelor.customerapp.main.customclass;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.util.Utilities;

/**
 * The spacing of home.widget.HomePageItemDecoration for the support library RecyclerView that
 * main's home adapter uses: outer padding before the first item and after the last one, and
 * bottom spacing under every item of non-card lists.
 */
public class HomePageItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean isCard;

    public HomePageItemDecoration(boolean isCard) {
        this.isCard = isCard;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = scaledDpToPx(view.getContext(), isCard ? 5 : 11);
        }
        if (position == state.getItemCount() - 1) {
            outRect.right = scaledDpToPx(view.getContext(), isCard ? 5 : 11);
        }
        if (!isCard) {
            outRect.bottom = scaledDpToPx(view.getContext(), 5);
        }
    }

    /**
     * The dp value is scaled by multiplication_factor and truncated before conversion, as the
     * home package's decoration does.
     */
    private static int scaledDpToPx(Context context, int dp) {
        return (int) Utilities.convertDpToPx(context, (int) (dp * Float.parseFloat(context.getString(R.string.multiplication_factor))));
    }
}
