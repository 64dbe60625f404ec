/*
 * Draws a horizontal step tracker with one item per state name, each item having a circle and
 * connector lines on its left and right. mPosition marks the current step: earlier steps keep the
 * layout's default look, the current step greys only its right connector, and later steps are
 * greyed entirely. Each ViewHolder saves its views' original backgrounds, so a recycled item is
 * restored before the greying for its new position is applied.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;

import java.util.ArrayList;

public class ProgressViewAdapter extends RecyclerView.Adapter{
    private  Context mContext;
    private final ArrayList<String> mStatesList;
    /**
     * Index of the current step in mStatesList; it is fixed at construction.
     */
    private int mPosition;

    public ProgressViewAdapter(Context context, ArrayList<String> statesList, int position) {
        mContext=context;
        mStatesList=statesList;
        mPosition=position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.progress_view_layout,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String states = mStatesList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.stateTv.setText(states);
        // The outer ends of the line have no connector: the first item hides its left one and the
        // last hides its right one. INVISIBLE keeps the space they take.
        if (position == 0) {
            viewHolder.horizontalViewLeft.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.horizontalViewLeft.setVisibility(View.VISIBLE);
        }
        if (position == (mStatesList.size() - 1)) {
            viewHolder.horizontalViewRight.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.horizontalViewRight.setVisibility(View.VISIBLE);
        }
        // Resetting comes first because a holder last bound to a later step would otherwise carry
        // its grey into an earlier one.
        viewHolder.resetBackgrounds();
        // Example with four states and mPosition 1: item 0 keeps the default colours, item 1 greys
        // its right connector, and items 2 and 3 grey both connectors and swap the circle for
        // grey_circle.
        if(position==mPosition){
            viewHolder.horizontalViewRight.setBackgroundColor(ContextCompat.getColor(mContext,R.color.layout_grey_bg));
        }else if(position>mPosition){
            viewHolder.horizontalViewRight.setBackgroundColor(ContextCompat.getColor(mContext,R.color.layout_grey_bg));
            viewHolder.horizontalViewLeft.setBackgroundColor(ContextCompat.getColor(mContext,R.color.layout_grey_bg));
            viewHolder.imageView.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.grey_circle,null));
        }
    }

    @Override
    public int getItemCount() {
        if(mStatesList!=null){
            return mStatesList.size();
        }else{
            return 0;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView stateTv;
        private View horizontalViewLeft;
        private View horizontalViewRight;
        private ImageView imageView;
        private final Drawable.ConstantState leftBg;
        private final Drawable.ConstantState rightBg;
        /**
         * Constant states of the layout's original backgrounds, captured once per holder; each is
         * null where the view had no background.
         */
        private final Drawable.ConstantState imageBg;

        public ViewHolder(View itemView) {
            super(itemView);
            stateTv=itemView.findViewById(R.id.states_tv);
            imageView=itemView.findViewById(R.id.image_view_circle);
            horizontalViewLeft=itemView.findViewById(R.id.horizontal_progress_view_left);
            horizontalViewRight=itemView.findViewById(R.id.horizontal_progress_view_right);
            leftBg=stateOf(horizontalViewLeft);
            rightBg=stateOf(horizontalViewRight);
            imageBg=stateOf(imageView);
        }

        private void resetBackgrounds() {
            restore(horizontalViewLeft, leftBg);
            restore(horizontalViewRight, rightBg);
            restore(imageView, imageBg);
        }

        private static Drawable.ConstantState stateOf(View v) {
            Drawable d = v.getBackground();
            return d == null ? null : d.getConstantState();
        }

        private static void restore(View v, Drawable.ConstantState s) {
            // Builds a new drawable from the saved state rather than reusing one instance, and
            // clears the background when no state was saved.
            v.setBackground(s == null ? null : s.newDrawable(v.getResources()));
        }
    }
}
