/*
 * Renders a chat conversation in a RecyclerView, one row per ChatServerModel, picking the row
 * layout from each message's chat type string. getItemViewType maps that string to one of five
 * view-type ints, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * after checking the holder's class. User and server rows show the reply as plain text. Radio rows
 * show one or two action buttons, and grid rows nest a two-column RecyclerView driven by
 * ChatListViewAdapter. Image rows load a local file through Picasso, and button taps go to the
 * listener given to setListener along with the message's template id.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.ChatActivity;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.interfaces.OnListItemSelectedListener;
import com.zalmelor.customerapp.main.model.ChatServerModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must agree on them.
     */
    private static final int TYPE_USER_CHAT = 0;
    private static final int TYPE_SERVER_CHAT = 1;
    private static final int TYPE_RADIO = 2;
    private static final int TYPE_GRID = 3;
    private static final int TYPE_IMAGE = 4;
    /**
     * Chat-type strings as they arrive from ChatServerModel.getChatType(); both grid strings map
     * to the same view type.
     */
    private static final String GRID_SINGLE = "grid_single";
    private static final String GRID_MULTI = "grid_multi";
    private static final String USER_CHAT = "user_chat";
    private static final String SERVER_CHAT = "chat";
    private static final String RADIO = "radio";
    private static final String IMAGE = "image";
    private Activity mActivity;
    /**
     * Once the constructor runs, this holds the caller's list by reference, so the caller's later
     * changes show up after RecyclerView is notified.
     */
    private List<ChatServerModel> mMessageList = new ArrayList<>();
    private OnListItemSelectedListener mListener;
    /**
     * Overwritten by every getItemViewType call, so it only reflects the last position asked
     * about.
     */
    private String mChatType;

    public MessageAdapter(Activity activity, List<ChatServerModel> messageList) {
        this.mActivity = activity;
        this.mMessageList = messageList;
    }

    public void setListener(OnListItemSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The chat type must be non-null, because a switch on a null String throws
        // NullPointerException.
        mChatType = mMessageList.get(position).getChatType();

        switch (mChatType) {
            case USER_CHAT:
                return TYPE_USER_CHAT;
            case SERVER_CHAT:
                return TYPE_SERVER_CHAT;
            case RADIO:
                return TYPE_RADIO;
            case GRID_SINGLE:
            case GRID_MULTI:
                return TYPE_GRID;
            case IMAGE:
                return TYPE_IMAGE;
            // Unknown types, for example "video", are drawn as a user bubble.
            default:
                return TYPE_USER_CHAT;
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which the constructor accepts; a null list shows no rows.
        if (mMessageList == null) {
            return 0;
        }
        return mMessageList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the five view types returned by getItemViewType has a case, so the code after
        // the switch runs only for a view type outside 0 to 4.
        switch (viewType) {
            case TYPE_RADIO:
                View buttonLayout = LayoutInflater.from(mActivity).inflate(R.layout.button_text_layout, parent, false);
                return new ButtonViewHolder(buttonLayout);
            case TYPE_USER_CHAT:
                View userTextLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_text_layout, parent, false);
                return new ChatUserViewHolder(userTextLayout);
            case TYPE_SERVER_CHAT:
                View serverTextLayout = LayoutInflater.from(mActivity).inflate(R.layout.server_text_layout, parent, false);
                return new ChatServerViewHolder(serverTextLayout);
            case TYPE_GRID:
                View listTextLayout = LayoutInflater.from(mActivity).inflate(R.layout.list_text_layout, parent, false);
                return new ListViewHolder(listTextLayout);
            case TYPE_IMAGE:
                View imageLayout = LayoutInflater.from(mActivity).inflate(R.layout.image_layout, parent, false);
                return new ImageViewHolder(imageLayout);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.user_text_layout, parent, false);
        return new ChatServerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The nested data is read only by the radio and grid branches; text rows use getReply and
        // image rows use getImagePath.
        final ChatServerModel chatServerModel = mMessageList.get(position);
        final ChatServerModel.ChatListModel data = chatServerModel.getData();

        // Branches on the holder's class, which onCreateViewHolder ties to the view type through
        // the switch cases.
        if (holder instanceof ChatUserViewHolder) {
            // Html.fromHtml parses the markup and String.valueOf flattens it to plain text, so
            // tags are dropped along with their styling; "<b>Hi</b>" shows as "Hi".
            String serverText = String.valueOf(Html.fromHtml(chatServerModel.getReply()));
            ((ChatUserViewHolder) holder).userTextView.setText(serverText);
        } else if (holder instanceof ChatServerViewHolder) {
            ChatServerViewHolder serverHolder = (ChatServerViewHolder) holder;

            String serverText = String.valueOf(Html.fromHtml(chatServerModel.getReply()));

            serverHolder.serverTextView.setText(serverText);

        } else if (holder instanceof ButtonViewHolder) {


            final ButtonViewHolder viewHolder = (ButtonViewHolder) holder;

            // The prompt text above the buttons comes from the nested data, not from getReply.
            String serverText = String.valueOf(Html.fromHtml(data.getText()));

            viewHolder.textView.setText(serverText);

            // Only lists of exactly one or two action buttons are handled; for any other count the
            // buttons keep whatever text and listeners they already had.
            if (data.getActionButtonList().size() == 2) {
                viewHolder.buttonLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.layout_bg));
                viewHolder.button1.setText(data.getActionButtonList().get(0).getLabel());

                // A new listener is set on each bind, replacing the one from the row this holder
                // showed before and capturing this row's model.
                viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the message's enable flag is false, the tap only disables the row
                        // view and never reaches the listener; when enabled, it passes the
                        // button's text, label and the template id.
                        if (!chatServerModel.isEnable()) {
                            viewHolder.itemView.setEnabled(false);
                        } else {
                            viewHolder.itemView.setEnabled(true);
                            mListener.OnItemSelected(data.getActionButtonList().get(0).getText(), data.getActionButtonList().get(0).getLabel(),chatServerModel.getTemplateId());
                        }

                    }
                });

                // Visibility must be restored here because the one-button branch hides button2 and
                // holders are recycled between rows.
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText(data.getActionButtonList().get(1).getLabel());

                viewHolder.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!chatServerModel.isEnable()) {
                            viewHolder.itemView.setEnabled(false);
                        } else {
                            viewHolder.itemView.setEnabled(true);
                            mListener.OnItemSelected(data.getActionButtonList().get(1).getText(), data.getActionButtonList().get(1).getLabel(),chatServerModel.getTemplateId());
                        }

                    }
                });

            } else if (data.getActionButtonList().size() == 1) {

                // One button gets a white background, while two buttons get the layout_bg colour.
                viewHolder.buttonLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

                viewHolder.button1.setText(data.getActionButtonList().get(0).getLabel());

                viewHolder.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!chatServerModel.isEnable()) {
                            viewHolder.itemView.setEnabled(false);
                        } else {
                            viewHolder.itemView.setEnabled(true);
                            mListener.OnItemSelected(data.getActionButtonList().get(0).getText(), data.getActionButtonList().get(0).getLabel(),chatServerModel.getTemplateId());
                        }

                    }
                });


                // The second button is removed from the layout, so the single button takes the row
                // alone.
                viewHolder.button2.setVisibility(View.GONE);
            }

        } else if (holder instanceof ListViewHolder) {

            final ListViewHolder viewHolder = (ListViewHolder) holder;

           String serverText = String.valueOf(Html.fromHtml(data.getText()));

            viewHolder.textView.setText(serverText);


            // A fresh ChatListViewAdapter is built on every bind, given the grid items, the chat
            // type (single or multi), the template id and the enable flag, so the grid handles its
            // own item selection.
            ChatListViewAdapter listViewAdapter = new ChatListViewAdapter(mActivity, chatServerModel.getData().getGridViewList(),
                    chatServerModel.getChatType(),chatServerModel.getTemplateId(),chatServerModel.isEnable());

            // The hosting activity must be a ChatActivity; with any other Activity this cast
            // throws ClassCastException.
            listViewAdapter.setListener((ChatActivity)mActivity);

            // Grid items are laid out in two columns.
            android.support.v7.widget.GridLayoutManager
                    gridLayoutManager = new android.support.v7.widget.GridLayoutManager(mActivity, 2);

            viewHolder.recyclerView.setLayoutManager(gridLayoutManager);

            viewHolder.recyclerView.setAdapter(listViewAdapter);

            ArrayList<ChatServerModel.ChatListModel.ActionButton> actions = chatServerModel.getData().getActionButtonList();

            // Only the first action button is used; its tap calls OnConfirmationButtonClicked with
            // just the template id, and the button labels are not passed on.
            if (actions != null && actions.size() > 0) {

                // The grid background is white when a confirm button is shown and layout_bg when
                // it is hidden.
                viewHolder.recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.button.setText(actions.get(0).getLabel());
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!chatServerModel.isEnable()) {
                            viewHolder.itemView.setEnabled(false);
                        } else {
                            viewHolder.itemView.setEnabled(true);
                            mListener.OnConfirmationButtonClicked(chatServerModel.getTemplateId());
                        }

                    }
                });

            } else {
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.layout_bg));
            }

        } else if (holder instanceof ImageViewHolder) {

            ImageViewHolder viewHolder = (ImageViewHolder) holder;

            // The image path is treated as a local file path, not a URL.
            String imagePath = chatServerModel.getImagePath();

            // Picasso loads the file asynchronously and sets it into the ImageView once it is
            // decoded.
            Picasso.with(mActivity).load(new File(imagePath)).into(viewHolder.imageView);

        }
    }

    /**
     * Holder for the user's own messages, with an avatar next to the text.
     */
    private class ChatUserViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        TextView userTextView;


        public ChatUserViewHolder(View view) {
            super(view);
            userTextView = (TextView) view.findViewById(R.id.user_text);
            imageView = (CircleImageView) view.findViewById(R.id.user_image_view);

            // The avatar is set once, when the holder is created, from the session's image URL, so
            // binding a new row does not refresh it.
            imageView.setImageUrl(SessionManager.INSTANCE.getUserImageUrl(), AppController.getInstance().getImageLoader());
        }
    }

    private class ChatServerViewHolder extends RecyclerView.ViewHolder {


        TextView serverTextView;

        public ChatServerViewHolder(View view) {
            super(view);
            serverTextView = (TextView) view.findViewById(R.id.server_text);
        }
    }

    /**
     * Holder for radio rows; button2 and the layout background are switched per bind, depending on
     * the button count.
     */
    private class ButtonViewHolder extends RecyclerView.ViewHolder {

        Button button1, button2;
        TextView textView;
        LinearLayout buttonLayout;

        public ButtonViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
            button1 = (Button) view.findViewById(R.id.button1);
            button2 = (Button) view.findViewById(R.id.button2);
            buttonLayout = (LinearLayout) view.findViewById(R.id.button_layout);
        }
    }

    /**
     * Holder for grid rows; its text view uses the server_text id inside the list layout.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        Button button;
        TextView textView;

        public ListViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.server_text);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            button = (Button) itemView.findViewById(R.id.button);
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }

}
