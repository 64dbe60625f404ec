/*
 * Presents a dialog of up to two server-supplied actions from a notification and posts the chosen
 * one. onCreate parses the "button" array of the "data_json" extra into a text-to-URL map plus an
 * ordered list of texts, and builds the dialog from the first two entries. startsServerAction
 * POSTs the auth JSON to the chosen URL. On success it runs a NotificationDbOperationTask on the
 * notification's db id, and the onButtonDisable callback then sets RESULT_OK, optionally opens the
 * house detail screen, and finishes. A JSON error, a cancelled dialog, an unsuccessful response or
 * a network error ends the activity.
 */
package com.zalmelor.customerapp.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.customclass.CustomProgressDialog;
import com.zalmelor.customerapp.main.customclass.JsonResponseListener;
import com.zalmelor.customerapp.main.databases.NotificationCenterDbHelper;
import com.zalmelor.customerapp.main.model.NotificationItem;
import com.zalmelor.customerapp.main.tasks.ErrorResponseListener;
import com.zalmelor.customerapp.main.tasks.NotificationDbOperationTask;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanceledSavFeedbackActivity extends BaseAuthCheckerActivity implements NotificationDbOperationTask
        .DbOperationResponseInterface {
    private static final String EMAIL = "&email=%s";
    private static final String TAG = CanceledSavFeedbackActivity.class.getName();
    /**
     * This notification row id is passed to the database task after a successful action.
     */
    private String mDbId;
    /**
     * When non-empty, the house detail screen is opened after success.
     */
    private String mHouseId;
    /**
     * Only one progress dialog is kept at a time; any previous one is dismissed before it is
     * replaced.
     */
    private CustomProgressDialog mDialog;

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_sav_feedback);
        setActionBar();
        String msg = getIntent().getStringExtra("message");
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.drawer_item_feedback);
        }
        removeSearchMenu();
        setActionBarTitle(title);
        String actionJsonStr = getIntent().getStringExtra("data_json");
        mHouseId = getIntent().getStringExtra("house_id");
        mDbId = getIntent().getStringExtra("notification_db_id");
        if (Utilities.isNotNull(actionJsonStr)) {
            // Entries are keyed by button text, so duplicate texts keep only the last URL. For
            // example, two "OK" buttons with URLs a and b would both post to b.
            final HashMap<String, String> nameActionHashMap = new HashMap<>();
            final ArrayList<String> buttonText = new ArrayList<>();
            try {
                JSONObject dataObj = new JSONObject(actionJsonStr);
                JSONArray buttonJsonArr = dataObj.getJSONArray("button");
                for (int i = 0; i < buttonJsonArr.length(); i++) {
                    JSONObject buttonJson = buttonJsonArr.getJSONObject(i);
                    String text = buttonJson.optString("text");
                    nameActionHashMap.put(text,
                            buttonJson.optString("action_url"));
                    buttonText.add(text);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
                return;
            }
            // Only the first two entries are used, as the positive and negative buttons; any
            // further entries are ignored. With no entries, no dialog appears.
            if (buttonText.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(buttonText.get(0), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                startsServerAction(nameActionHashMap.get(buttonText.get(0)));
                            }
                        });
                if (buttonText.size() > 1) {
                    builder.setNegativeButton(buttonText.get(1), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            startsServerAction(nameActionHashMap.get(buttonText.get(1)));
                        }
                    });
                }
                AlertDialog alertDialog = builder.create();
                // Back or an outside touch cancels the dialog and finishes. A button click calls
                // dismiss, which does not fire this listener, so the activity stays until the
                // request ends.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
    }

    private void startsServerAction(String actionUrl) {
        JSONObject jsonRequest = Utilities.getAuthJson();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new CustomProgressDialog(this);
        // When offline, only a toast is shown; the progress dialog is created but not shown.
        if (Utilities.isNetworkAvailable(this)) {
            mDialog.show();
            JsonObjectRequest savSatisfaction = new JsonObjectRequest(Request.Method.POST, actionUrl,
                    jsonRequest, new JsonResponseListener(this, actionUrl) {
                @Override
                public void onResponse(JSONObject response) {
                    super.onResponse(response);
                    // The server's "info" text is toasted whether the action succeeded or not, and
                    // optString gives "" when it is missing.
                    String info = response.optString("info");
                    Utilities.showToast(CanceledSavFeedbackActivity.this, info);
                    if (response.optBoolean("success")) {
                        NotificationCenterDbHelper dbHelper = new NotificationCenterDbHelper(CanceledSavFeedbackActivity
                                .this);
                        NotificationDbOperationTask
                                notificationDbOperationTask = new NotificationDbOperationTask(CanceledSavFeedbackActivity
                                .this, dbHelper, 2008, CanceledSavFeedbackActivity.this);
                        // The progress dialog stays up while the task runs. Of the interface
                        // callbacks, only onButtonDisable acts in this activity.
                        notificationDbOperationTask.execute(mDbId, true, false);
                    } else {
                        // On an unsuccessful response, the activity finishes without setting
                        // RESULT_OK.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        finish();
                    }
                }
            }, new ErrorResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    finish();
                }
            });
            // The request is tagged with TAG and disables caching, so each action posts afresh.
            savSatisfaction.setTag(TAG);
            savSatisfaction.setShouldCache(false);
            AppController.getInstance().setRetryPolicy(savSatisfaction);
            AppController.getInstance().addToRequestQueue(savSatisfaction, TAG);
        } else {
            Utilities.showToast(this, getString(R.string.no_internet_connection_error));
        }
    }

    /**
     * Like the other empty callbacks below, this does nothing on this screen.
     */
    @Override
    public void insertOperationFinished(boolean result, int actionType) {

    }

    @Override
    public void readOperationFinished(List<NotificationItem> notificationList) {

    }

    @Override
    public void onButtonDisable(boolean disable) {
        // The disable flag is ignored. RESULT_OK tells the caller that the action completed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        setResult(RESULT_OK);
        // The house id is passed under the "id" extra, and the new screen starts before this one
        // finishes.
        if (!TextUtils.isEmpty(mHouseId)) {
            Intent intent = new Intent(CanceledSavFeedbackActivity.this, HouseDetailActivity.class);
            intent.putExtra("id", mHouseId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void updateOperationFinished(boolean result) {

    }

    @Override
    public void deleteOperationFinished(boolean result, int actionType) {

    }

    @Override
    public void onMarkedReadFinished(boolean result) {

    }
}
