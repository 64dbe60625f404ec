/*
 * Shows the signed-in user's name, email and phone before a visit request is sent, and hands the
 * chosen slot back to the host activity, which must implement SavSlotInterface. onCreateView reads
 * the slot and slot types from the arguments. If either is missing, it shows a blocking error
 * dialog and leaves the fields empty and unwired. Otherwise it fills the fields from
 * SessionManager and picks the submit label. onClick sends the request or shows a phone help
 * dialog. onDestroy cancels the AppController requests tagged with TAG.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelor.customerapp.common.util.NestLog;
import com.zalmelor.customerapp.controller.AppController;
import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.controller.CustomFontUtility;
import com.zalmelor.customerapp.main.controller.SessionManager;
import com.zalmelor.customerapp.main.interfaces.SavSlotInterface;
import com.zalmelor.customerapp.main.model.SAVCalendar;
import com.zalmelor.customerapp.main.util.Utilities;

public class SavUserDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Used both as the log tag and as the request tag that onDestroy cancels.
     */
    private static final String TAG = "b";
    /**
     * The host activity, set in onAttach; it receives the submit call.
     */
    private SavSlotInterface slotListener;
    /**
     * Stays null when the arguments lack "time_slot", and in that case the submit button never
     * gets a click listener.
     */
    private SAVCalendar.TimeSlot timeSlot;
    /**
     * Read from the host activity's intent, not from the fragment arguments.
     */
    private boolean reschedule;
    /**
     * False when there are no arguments or no "connect_with_tenant" key; it picks the label and is
     * passed along on submit.
     */
    private boolean connectWithTenant;
    private Button submitButton;
    private SAVCalendar.SlotProp slotProp;
    /**
     * Kept in a field so the help dialog in onClick can put it in its message.
     */
    private String phoneNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            slotListener = (SavSlotInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SavSlotInterface");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_sav_user_detail, container, false);
        // With no "house_is_reschedule" extra this defaults to false.
        reschedule = getActivity().getIntent().getBooleanExtra("house_is_reschedule", false);
        SAVCalendar.SlotTypes slotTypes = null;

        if (getArguments() != null) {
            timeSlot = getArguments().getParcelable("time_slot");
            slotTypes = getArguments().getParcelable("slot_type");
            connectWithTenant = getArguments().getBoolean("connect_with_tenant");
        }
        // In this branch no click listeners are set and the text views stay as inflated, so the
        // dialog below is all the user can act on.
        if (timeSlot == null || slotTypes == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.error_title_time_slot_empty)
                    .setMessage(R.string.error_msg_time_slot_empty);
            // PickSlotListener does nothing on click, and AlertDialog closes itself when a button
            // is pressed.
            builder.setPositiveButton(R.string.pick_slot, new PickSlotListener(this));
            // Back is blocked here and outside touches are blocked after show, so the button is
            // the only way to close the dialog.
            builder.setCancelable(false);
            AlertDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(false);

        } else {

            TextView nameTv = (TextView) rootView.findViewById(R.id.schedule_visit_name_tv);
            TextView emailTv = (TextView) rootView.findViewById(R.id.schedule_visit_email_tv);
            TextView phoneTv = (TextView) rootView.findViewById(R.id.schedule_visit_phone_tv);
            TextView helpBtn = (TextView) rootView.findViewById(R.id.schecule_visit_phone_help_btn);
            submitButton = (Button) rootView.findViewById(R.id.btn_sav_submit);

            submitButton.setOnClickListener(this);
            // The reschedule label is set first and can be replaced below, for example when the
            // slot props give the label "Book".
            if (reschedule) {
                submitButton.setText(R.string.btn_sav_reschedule);
            }
            helpBtn.setOnClickListener(this);

            // Type "sav" uses the schedule-visit props and "rac" uses the rac props; any other
            // type leaves slotProp null and the label unchanged.
            String slotType = timeSlot.getSlotType();
            slotProp = null;
            if ("sav".equals(slotType)) {
                slotProp = slotTypes.getScheduleVisit();
            } else if ("rac".equals(slotType)) {
                slotProp = slotTypes.getRacSlot();
            }
            // Label order: the connect-tenant label if connectWithTenant is set and that label is
            // not empty, then the slot's own label, then whatever is already there.
            if (connectWithTenant && slotProp != null && slotProp.getConnectTenant() != null
                    && !TextUtils.isEmpty(slotProp.getConnectTenant().getBtnLabel())) {
                submitButton.setText(slotProp.getConnectTenant().getBtnLabel());
            } else if (slotProp != null && !TextUtils.isEmpty(slotProp.getBtnLabel())) {
                submitButton.setText(slotProp.getBtnLabel());
            }

            CustomFontUtility.getInstance(getContext()).setTypeface(helpBtn);
            String email = SessionManager.INSTANCE.getEmailFromPref();
            phoneNumber = SessionManager.INSTANCE.getPhoneFromPref();
            String fName = SessionManager.INSTANCE.getFirstName();
            // If Utilities.isNotNull accepts the last name, the result is "first last"; otherwise
            // it is just the first name.
            String name = Utilities.isNotNull(SessionManager.INSTANCE.getLastName()) ? SessionManager.INSTANCE.getFirstName() + " "
                    + SessionManager.INSTANCE.getLastName() : fName;

            nameTv.setText(name);
            emailTv.setText(email);
            phoneTv.setText(phoneNumber);
        }

        NestLog.d(TAG, "onCreateView");
        return rootView;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit button is wired only in the filled branch, so timeSlot is not null here.
        if (id == R.id.btn_sav_submit) {
            slotListener.submitVisitRequest(timeSlot, connectWithTenant);
        } else if (id == R.id.schecule_visit_phone_help_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The phone number fills the format placeholder; String.format writes "null" if no
            // phone is stored.
            builder.setMessage(String.format(getString(R.string.schedule_visit_phone_info_msg), phoneNumber))
                    .setPositiveButton(getString(R.string.dialog_ok), new DismissDialogListener(this))
                    .setNegativeButton(getString(R.string.edit), new EditProfileListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onDestroy() {
        // Pending requests tagged with TAG are cancelled before the fragment is torn down.
        AppController.getInstance().cancelPendingRequests(TAG);
        super.onDestroy();
    }
}
