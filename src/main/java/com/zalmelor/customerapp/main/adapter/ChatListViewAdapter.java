/*
 * Shows chat options as rows, each with an optional label and an optional image loaded from a URL,
 * and reports taps to a listener. The checked flag lives on each list item, so binding repaints
 * selection from the model and a tap flips the flag and repaints the same row in place. For the
 * "grid_multi" chat type, matched case-insensitively, a tap toggles the item and reports an add or
 * remove code with its text and label. For any other type a tap reports the item with the template
 * id. Taps do nothing unless selection was enabled in the constructor.
 */
package com.zalmelor.customerapp.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.interfaces.OnListItemSelectedListener;
import com.zalmelor.customerapp.main.model.ChatServerModel;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;

public class ChatListViewAdapter extends RecyclerView.Adapter {

    private static final String GRID_MULTI = "grid_multi";
    /**
     * Action codes passed first to OnMultipleItemsSelected: 0 when an item becomes checked, 1 when
     * it becomes unchecked.
     */
    private static final int ADD_TEXT = 0;
    private static final int REMOVE_TEXT = 1;
    private final Context mContext;
    /**
     * Stored as passed, so checked flags set by taps land on the caller's item objects.
     */
    private final ArrayList<ChatServerModel.ChatListModel.List> mList;
    private final String mChatType;
    private final String mTemplateId;
    private ImageLoader imageLoader;
    private OnListItemSelectedListener mListener;
    private final boolean mSelectEnabled;

    /**
     * Needed before any tap on an adapter built with selection enabled, because the click handler
     * calls the listener without a null check.
     */
    public void setListener(OnListItemSelectedListener listener) {
        this.mListener = listener;
    }

    public ChatListViewAdapter(Context mContext, ArrayList<ChatServerModel.ChatListModel.List> mList, String mChatType, String templateId, boolean selectEnabled) {
        this.mContext = mContext;
        this.mList = mList;
        this.mChatType = mChatType;
        this.mTemplateId = templateId;
        // One shared image loader from the app controller serves every row's NetworkImageView.
        imageLoader = AppController.getInstance().getImageLoader();
        mSelectEnabled = selectEnabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chat_list_item_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The holder and item are captured by the click listener set below; each bind replaces
        // that listener, so a recycled row acts on the item it currently shows.
        final ChatServerModel.ChatListModel.List item = mList.get(position);
        String label = item.getLabel();
        String imageUrl = item.getImageUrl();

        // Each view is set to GONE when its value is invalid, so a recycled row does not keep the
        // previous row's label or image.
        if (Utilities.isValidValue(label)) {
            viewHolder.labelTv.setVisibility(View.VISIBLE);
            viewHolder.labelTv.setText(label);
        } else {
            viewHolder.labelTv.setVisibility(View.GONE);
        }
        if (Utilities.isValidValue(imageUrl)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageUrl(imageUrl, imageLoader);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        // Only multi-select rows are repainted from isChecked, which keeps a recycled row's
        // colours in step with its item.
        if (GRID_MULTI.equalsIgnoreCase(mChatType)) {
            if (item.isChecked()) {
                viewHolder.itemView.setBackgroundResource(R.drawable.green_rect_grey_border);
                viewHolder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.rect_white_grey_border);
                viewHolder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.Black));
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectEnabled) {
                    String text = item.getText();
                    String label = item.getLabel();
                    if (GRID_MULTI.equalsIgnoreCase(mChatType)) {
                        // The model and the row are updated together. For example, tapping an
                        // unchecked item sets checked to true, paints a green background with
                        // white text, and sends (0, text, label) to the listener.
                        if (item.isChecked()) {
                            item.setChecked(false);
                            viewHolder.itemView.setBackgroundResource(R.drawable.rect_white_grey_border);
                            viewHolder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.Black));
                            mListener.OnMultipleItemsSelected(REMOVE_TEXT, text, label);
                        } else {
                            item.setChecked(true);
                            viewHolder.itemView.setBackgroundResource(R.drawable.green_rect_grey_border);
                            viewHolder.labelTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            mListener.OnMultipleItemsSelected(ADD_TEXT, text, label);
                        }
                    } else {
                        mListener.OnItemSelected(text, label, mTemplateId);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the label and image views once per inflated row, so each bind reuses them.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelTv;
        NetworkImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelTv = (TextView) itemView.findViewById(R.id.label_tv);
            imageView = (NetworkImageView) itemView.findViewById(R.id.image_view);
        }
    }
}
