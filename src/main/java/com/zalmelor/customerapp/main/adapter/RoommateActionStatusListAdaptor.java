/*
 * Lists roommates with the status each one gave, taken from a list of SharedStatus rows. Each row
 * loads the roommate's image through AppController's image loader and shows the name and phone,
 * both of which open the phone dialer. The status text is coloured by its value, and a rejected
 * status also shows a note that toasts the roommate's comment. openNoteDialog can show that
 * comment in a dialog placed beside a given view, using mNoteDialog, which each ViewHolder creates
 * when it is built.
 */
package com.zalmelor.customerapp.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.customclass.CircleImageView;
import com.zalmelor.customerapp.main.model.SharedStatus;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RoommateActionStatusListAdaptor extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Shared by all rows. Each ViewHolder constructor replaces it with a new untitled Dialog, so
     * openNoteDialog uses the dialog made by the most recently created holder and needs at least
     * one holder to exist.
     */
    private Dialog mNoteDialog;
    private List<SharedStatus> mRoommateList = new ArrayList<>();
    /**
     * Status values compared case-insensitively against SharedStatus.getStatus.
     */
    private final String ACCEPTED = "ACCEPTED";
    private final String REJECTED = "REJECTED";
    private final String PENDING = "PENDING";


    public RoommateActionStatusListAdaptor(Context context,
                                           List<SharedStatus> reportedRoommateList) {
        mContext = context;
        mRoommateList = reportedRoommateList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.roomate_action_status_list_item,
                parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = ((ViewHolder) holder);

        // position is captured as final by the click listeners below, so they act on the item
        // bound here.
        viewHolder.mRoommateImage.setImageUrl(mRoommateList.get(position).getImageUrl(),
                AppController.getInstance().getImageLoader());
        viewHolder.mRoommateName.setText(mRoommateList.get(position).getFullName());
        viewHolder.mRoommateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialer(position);
            }
        });
        viewHolder.mRoommatePhone.setText(mRoommateList.get(position).getPhone());
        viewHolder.mRoommatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialer(position);
            }
        });
        String status = mRoommateList.get(position).getStatus();
        // Hidden before the status check so a recycled row from a rejected item does not keep its
        // note; only the REJECTED branch shows it again.
        viewHolder.mRejectNote.setVisibility(View.INVISIBLE);

        // Status colours are green for ACCEPTED, orange-red for REJECTED, yellow for PENDING, and
        // grey for anything else, including null. equalsIgnoreCase is called on the constants, so
        // a null status falls through to grey without an exception.
        if (ACCEPTED.equalsIgnoreCase(status)) {
            viewHolder.mRoommateAction.setTextColor(ContextCompat.getColor(mContext, R.color.fav_green));
        } else if (REJECTED.equalsIgnoreCase(status)) {
            viewHolder.mRoommateAction.setTextColor(ContextCompat.getColor(mContext, R.color.OrangeRed));
            viewHolder.mRejectNote.setVisibility(View.VISIBLE);
            viewHolder.mRejectNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utilities.displayToast(mContext, view, mRoommateList.get(position).getComment());
                }
            });
        } else if(PENDING.equalsIgnoreCase(status)){
            viewHolder.mRoommateAction.setTextColor(ContextCompat.getColor(mContext, R.color.rating_bar_yellow));
        } else {
            viewHolder.mRoommateAction.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        }

        // Shows the raw status string in whatever case the data uses.
        viewHolder.mRoommateAction.setText(status);

    }

    private void openDialer(int position) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String callingPhoneNumber = "tel:" + mRoommateList.get(position).getPhone();
        intent.setData(Uri.parse(callingPhoneNumber));
        // Starts the activity only when at least one activity can handle the dial intent;
        // otherwise a toast says calling is not supported.
        List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities != null && !activities.isEmpty();
        if (isIntentSafe) {
            mContext.startActivity(intent);
        } else {
            Utilities.showToast(mContext, mContext.getString(R.string.call_feature_not_supported));
        }
    }


    @Override
    public int getItemCount() {
        return mRoommateList.size();
    }

    private void openNoteDialog(View view, int positionForTabs) {

        // Positions the note dialog relative to the given view
        int offsetX = 0;
        int offsetY = 0;
        Rect location = new Rect();
        // The offsets stay 0 when the view has no visible part on screen, which leaves the dialog
        // at the vertical centre of the end edge.
        if (view.getGlobalVisibleRect(location)) {
            View rootView = view.getRootView();
            // Both heights pass through Utilities.dpFromPx, so offsetY is in those units and is
            // converted back with pxFromDp below.
            int halfRootHeight = (int) Utilities.dpFromPx(mContext, rootView.getBottom() / 2);
            int elementHeight = (int) Utilities.dpFromPx(mContext, location.bottom);
            int alignRight = location.left;
            // This is the distance from the view's left edge to the root's right edge. With END
            // gravity, x is measured from the right, so the dialog's right side lines up with the
            // view's left edge.
            offsetX = rootView.getWidth() - alignRight;
            // Upper half of the screen
            if (elementHeight <= halfRootHeight) {
                // Example: halfRootHeight 400 and elementHeight 300 give an offsetY of -100, which
                // moves the dialog up from the vertical centre; an elementHeight of 500 gives
                // +100, which moves it down.
                offsetY = -(halfRootHeight - elementHeight);
            }
            // Lower half of the screen
            else {
                offsetY = elementHeight - halfRootHeight;
            }
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View costNoteLayout = inflater.inflate(R.layout.show_charges_note_layout, null);
        String note = mRoommateList.get(positionForTabs).getComment();
        TextView tv = costNoteLayout.findViewById(R.id.add_ticket_service_cost_note_tv);
        tv.setText(note);

        mNoteDialog.setCanceledOnTouchOutside(true);
        mNoteDialog.setContentView(costNoteLayout);
        // A transparent window background means only the inflated note layout shows.
        mNoteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wmlp = mNoteDialog.getWindow().getAttributes();
        // This assignment replaces every existing window flag with keep-screen-on alone.
        wmlp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // With END and CENTER_VERTICAL gravity, x counts from the right edge and y counts from the
        // vertical centre.
        wmlp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        wmlp.y = (int) Utilities.pxFromDp(mContext, offsetY);
        wmlp.x = offsetX;
        mNoteDialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRoommateStatusItemLayout;
        public CircleImageView mRoommateImage;
        public TextView mRoommateName;
        public TextView mRoommatePhone;
        public TextView mRoommateAction;
        public TextView mRejectNote;

        public ViewHolder(View itemView) {
            super(itemView);
            mRoommateStatusItemLayout = (RelativeLayout) itemView.findViewById(R.id.roommate_status_item_layout);
            mRoommateImage = (CircleImageView) itemView.findViewById(R.id.roommate_image);
            mRoommateName = (TextView) itemView.findViewById(R.id.roommate_name_tv);
            mRoommatePhone = (TextView) itemView.findViewById(R.id.roommate_phone_tv);
            mRoommateAction = (TextView) itemView.findViewById(R.id.roommate_action_status_tv);
            mRejectNote = (TextView) itemView.findViewById(R.id.reject_note);
            CustomFontUtility.getInstance(itemView.getContext()).setTypeface(mRejectNote);

            // Requesting no title has to happen before the dialog's content is set, which
            // openNoteDialog does later.
            mNoteDialog = new Dialog(mContext);
            mNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
