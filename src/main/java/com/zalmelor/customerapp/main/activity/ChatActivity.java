/*
 * Runs a chat with a bot. Each step posts the auth JSON plus message, session_id and template_id
 * to CHAT_SERVER_URL through Volley, parses the reply into a ChatServerModel and appends it to
 * mMessages for MessageAdapter. A reply replaces the stored ids, disables every earlier message,
 * clears pending multi-selections and sets whether typing and attaching are open. Taps arrive
 * through the OnListItemSelectedListener callbacks. Picked photos return through
 * ImageHandlerActivity's onActivityResult and are uploaded by a ChatPhotoUploadTask whose reply
 * takes the same path.
 */
package com.zalmelor.customerapp.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.MessageAdapter;
import com.zalmelor.customerapp.main.constants.RequestURL;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.interfaces.OnListItemSelectedListener;
import com.zalmelor.customerapp.main.interfaces.OnTaskCompleted;
import com.zalmelor.customerapp.main.model.ChatServerModel;
import com.zalmelor.customerapp.main.tasks.ChatPhotoUploadTask;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Raising a service request by talking to the chat bot (CHAT_SERVER_URL). Each answer of the bot
 * is a ChatServerModel that MessageAdapter shows by its chat type: text, buttons, a grid of
 * choices (one or several) or a request for a photo. What the user types, taps or picks is sent
 * back with the session and template ids of the bot's last message; only that last message keeps
 * its buttons active. When the bot reports a generated ticket the caller gets RESULT_OK.
 */
public class ChatActivity extends ImageHandlerActivity implements OnListItemSelectedListener {

    /**
     * Serves as the screen name and as the Volley tag that onDestroy cancels.
     */
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Chat types given to locally added entries: the user's own text and each sent photo.
     */
    private static final String USER_CHAT = "user_chat";
    private static final String IMAGE = "image";

    private final List<ChatServerModel> mMessages = new ArrayList<>();
    /**
     * Maps id to name for the options ticked in the current multi-select message. Insertion order
     * keeps the sent ids and shown names aligned in tick order. Cleared on every bot reply.
     */
    private final Map<String, String> mMultiSelection = new LinkedHashMap<>();
    private MessageAdapter mMessageAdapter;
    private RecyclerView mChatRv;
    private EditText mMessageEt;
    private View mSendBtn, mAttachBtn;
    /**
     * Both are null until the first reply; each reply overwrites them, and the next message
     * carries them.
     */
    private String mSessionId;
    private String mTemplateId;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setActionBar();
        setActionBarTitle(getString(R.string.chat_title));
        removeSearchMenu();
        mContext = this;
        mActivity = this;
        // The last entry stands for the add-image tile of ImageHandlerActivity; picked photos go
        // before it.
        mImageList.add(new File("drawable://" + R.drawable.ic_close_white));

        mChatRv = (RecyclerView) findViewById(R.id.chat_recycler_view);
        mChatRv.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new MessageAdapter(this, mMessages);
        mMessageAdapter.setListener(this);
        mChatRv.setAdapter(mMessageAdapter);
        mMessageEt = (EditText) findViewById(R.id.chat_message_et);
        mSendBtn = findViewById(R.id.chat_send_btn);
        mAttachBtn = findViewById(R.id.chat_attach_btn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is dropped. Otherwise the field is cleared, and
                // the text is both sent and shown, tagged with the last reply's template id.
                String text = mMessageEt.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    mMessageEt.setText("");
                    sendMessage(text, text, mTemplateId);
                }
            }
        });
        mAttachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseImageSourceDialog();
            }
        });
        findViewById(R.id.chat_help_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, ServiceRequestChatIntroActivity.class));
            }
        });
        // An empty message opens the session: the bot answers with its greeting.
        sendMessage("", null, null);
    }

    private void addUserMessage(String text) {
        ChatServerModel userMessage = new ChatServerModel();
        userMessage.setChatType(USER_CHAT);
        userMessage.setReply(text);
        addMessage(userMessage);
    }

    private void addMessage(ChatServerModel message) {
        mMessages.add(message);
        mMessageAdapter.notifyDataSetChanged();
        // Scrolls to the new last item; the list cannot be empty here since an item was just
        // added.
        mChatRv.scrollToPosition(mMessages.size() - 1);
    }

    /**
     * Sends what the user chose or typed; shownText (if any) appears as the user's bubble.
     */
    private void sendMessage(String message, String shownText, String templateId) {
        // With no connection this returns before adding a bubble or showing progress; text from
        // the send button was already cleared from the field.
        if (!Utilities.isNetworkAvailable(this)) {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
            return;
        }
        // A null shownText, as in the opening call, sends without a bubble; an empty string would
        // still add an empty bubble.
        if (shownText != null) {
            addUserMessage(shownText);
        }
        JSONObject body = Utilities.getAuthJson();
        try {
            body.put("message", message);
            // org.json drops a key whose value is null, so the opening request carries no
            // session_id or template_id.
            body.put("session_id", mSessionId);
            body.put("template_id", templateId);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out with the keys already
            // set.
            e.printStackTrace();
        }
        // Both the response listener and the error listener hide this dialog.
        showProgressDialog();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, RequestURL.CHAT_SERVER_URL, body,
                new JsonResponseListener(this, RequestURL.CHAT_SERVER_URL) {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The base listener runs first and then the dialog is hidden; a null
                        // response hides the dialog and adds nothing.
                        super.onResponse(response);
                        hidePDialogs();
                        if (response != null) {
                            showServerMessage(response.toString());
                        }
                    }
                }, new ErrorResponseListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                hidePDialogs();
            }
        });
        request.setShouldCache(false);
        AppController.getInstance().setRetryPolicy(request);
        // Tagged with TAG so onDestroy can cancel it.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private void showServerMessage(String json) {
        // Text replies and photo-upload results both arrive here as raw JSON; Gson returns null
        // for null or empty input, which ends the method.
        ChatServerModel reply = new Gson().fromJson(json, ChatServerModel.class);
        if (reply == null) {
            return;
        }
        // Only the newest bot message takes clicks.
        for (ChatServerModel old : mMessages) {
            old.setEnable(false);
        }
        reply.setEnable(true);
        // A new reply starts a fresh selection, so ticks made on an earlier grid are never sent
        // with a later confirmation.
        mMultiSelection.clear();
        // Replaced even with null, so the next message follows exactly what the latest reply
        // reported.
        mSessionId = reply.getSessionId();
        mTemplateId = reply.getTemplateId();
        addMessage(reply);
        // The attach button is shown only while the latest reply allows an image upload.
        mAttachBtn.setVisibility(reply.isImageUpload() ? View.VISIBLE : View.GONE);
        // Typing stays open only while chat is enabled and the session has not ended; e.g. chat
        // enabled but session ended disables both the field and the send button.
        boolean open = reply.isChatEnable() && !reply.hasSessionEnded();
        mMessageEt.setEnabled(open);
        mSendBtn.setEnabled(open);
        // Sets the result but does not finish, so the caller gets RESULT_OK with ticket_id when
        // the user leaves; a later reply with a ticket replaces it.
        if (Utilities.isNotNull(reply.getTicketGenerated())) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("ticket_id", reply.getTicketGenerated()));
        }
    }

    @Override
    public void OnConfirmationButtonClicked(String keyValue) {
        // Confirming with nothing ticked only shows a toast.
        if (mMultiSelection.isEmpty()) {
            Utilities.showToast(this, getString(R.string.chat_select_option));
            return;
        }
        // Ids are joined with "," as the message and names with ", " for the bubble, in tick
        // order. E.g. {"3":"Tap","7":"Sink"} sends "3,7" and shows "Tap, Sink"; keyValue goes out
        // as template_id.
        sendMessage(TextUtils.join(",", mMultiSelection.keySet()), TextUtils.join(", ", mMultiSelection.values()), keyValue);
    }

    @Override
    public void OnItemSelected(String id, String selectedValue, String keyValue) {
        // A single choice sends its id, shows its value and uses keyValue as template_id instead
        // of the stored mTemplateId.
        sendMessage(id, selectedValue, keyValue);
    }

    @Override
    public void OnMultipleItemsSelected(int flatSelectionType, String allIds, String allNames) {
        // 0 adds the choice, 1 takes it back (ChatListViewAdapter's ADD_TEXT / REMOVE_TEXT).
        if (flatSelectionType == 0) {
            // Keyed by id, so ticking the same id twice keeps one entry with the latest name; any
            // type other than 0 removes.
            mMultiSelection.put(allIds, allNames);
        } else {
            mMultiSelection.remove(allIds);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Size before the parent handles the result; growth means photos were added.
        int before = mImageList.size();
        super.onActivityResult(requestCode, resultCode, data);
        // ImageHandlerActivity put the picked photos before the placeholder: send each to the bot.
        if (mImageList.size() > before) {
            // Takes every entry except the last; e.g. two picked photos make a list of 3 and give
            // 2 paths.
            String[] paths = new String[mImageList.size() - 1];
            for (int i = 0; i < paths.length; i++) {
                paths[i] = mImageList.get(i).getAbsolutePath();
                ChatServerModel imageMessage = new ChatServerModel();
                imageMessage.setChatType(IMAGE);
                imageMessage.setImagePath(paths[i]);
                // Each photo appears as its own message before the upload starts.
                addMessage(imageMessage);
            }
            // Removes the sent files, so only the add-image entry remains for the next pick.
            mImageList.subList(0, paths.length).clear();
            uploadPhotos(paths);
        }
    }

    private void uploadPhotos(String[] paths) {
        HashMap<String, String> params = new HashMap<>();
        // Ids not yet known go as empty strings rather than null.
        params.put("session_id", mSessionId == null ? "" : mSessionId);
        params.put("template_id", mTemplateId == null ? "" : mTemplateId);
        ChatPhotoUploadTask task = new ChatPhotoUploadTask(this, paths, params, RequestURL.CHAT_SERVER_URL);
        task.setRequestType("POST");
        task.setListener(new OnTaskCompleted() {
            @Override
            public void processFinish(String result) {
                // The upload reply goes through showServerMessage like a text reply, so it updates
                // the ids and controls in the same way.
                showServerMessage(result);
            }
        });
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels the queued or running requests tagged TAG, so Volley delivers none of their
        // responses after the activity is gone.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
