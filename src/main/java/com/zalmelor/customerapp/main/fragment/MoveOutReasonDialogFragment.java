/*
 * Shows a full-screen dialog that lists move-out reasons in a multi-choice expandable list and
 * reports the chosen reasons to the hosting activity. The host must implement
 * MoveOutReasonTypeSelectedListener; this is enforced when the fragment attaches. The reasons come
 * from the "problemList" argument and fall back to the copy saved in instance state. The adapter
 * also receives the listener, and the select button passes the adapter's chosen reason types to
 * it.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.MoveOutReasonExpListAdapter;
import com.zalmelor.customerapp.main.model.MoveOutReasonType;
import com.zalmelor.customerapp.main.model.MoveOutReasonWrapper;
import com.zalmelor.customerapp.main.util.Utilities;

import java.util.List;

public class MoveOutReasonDialogFragment extends DialogFragment {

    /**
     * Bundle key under which the reason wrapper is kept across recreation.
     */
    private static final String SAVE_PROBLEM_WRAPPER = "problemWrapper";
    private MoveOutReasonWrapper mMoveOutReasonWrapper;
    /**
     * Host activity used as the callback target; it is set in onAttach and set again from
     * getActivity() in onCreateView.
     */
    private MoveOutReasonTypeSelectedListener mProblemTypeSelectionListener;
    private MoveOutReasonExpListAdapter mExpandableListAdapter;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails at attach time with a
        // ClassCastException whose message names the activity.
        try {
            mProblemTypeSelectionListener = (MoveOutReasonTypeSelectedListener) activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString()
                    + " must implement ProblemTypeSelectionListener");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested here because a Window only accepts feature requests
        // before its content is added.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //get rid of the window title and set to full screen
        if (dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // MATCH_PARENT in both dimensions makes the dialog window fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is loaded only when a listener is present; otherwise it stays at its current
        // value.
        if (null != mProblemTypeSelectionListener) {
            mMoveOutReasonWrapper = getArguments().getParcelable("problemList");

            // The saved copy is used only when the argument is missing; with neither, the adapter
            // receives null.
            if (null == mMoveOutReasonWrapper && null != savedInstanceState) {
                //fall back to the wrapper saved in the instance state
                mMoveOutReasonWrapper = savedInstanceState.getParcelable(SAVE_PROBLEM_WRAPPER);
            }
        }

        View rootView = inflater.inflate(R.layout.move_out_reason_dialog_layout, container, false);
        final TextView dialog_title_tv = (TextView) rootView.findViewById(R.id.dialog_title_tv);
        dialog_title_tv.setText(getString(R.string.move_out_reason_dialog_header));
        final EditText edittxt_problem = (EditText) rootView.findViewById(R.id.problem_type_et);

        CharSequence searhIcon = Utilities.prependIcon(getActivity(), getResources().getString(R.string
                .icon_search_home), getResources().getString(R.string.problem_search_here));
        edittxt_problem.setHint(searhIcon);

        final ExpandableListView expLv = (ExpandableListView) rootView.findViewById(R.id.problem_type_expLv);
        // Multiple choice lets the user pick several reasons at once.
        expLv.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

        mProblemTypeSelectionListener = (MoveOutReasonTypeSelectedListener) getActivity();

        mExpandableListAdapter = new MoveOutReasonExpListAdapter(getActivity(), mMoveOutReasonWrapper, mProblemTypeSelectionListener);
        expLv.setAdapter(mExpandableListAdapter);

        // The search field gets an icon hint but is then hidden, so no search input is offered.
        edittxt_problem.setVisibility(View.GONE);
        /**
         * Passes the selected move-out reasons to the listener.
         */
        final Button display_selected_btn = (Button) rootView.findViewById(R.id.reason_selected_btn);
        display_selected_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calls the list overload with whatever the adapter currently holds as chosen; the
                // dialog stays open after the call.
                mProblemTypeSelectionListener.setMoveOutReasonText(mExpandableListAdapter.
                        getMoveOutReasonTypes());
            }
        });

        ImageView mCloseButton = (ImageView) rootView.findViewById(R.id.fragment_cancel_btn);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Stores the wrapper before calling super, so the fallback in onCreateView can restore it.
        bundle.putParcelable(SAVE_PROBLEM_WRAPPER, mMoveOutReasonWrapper);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Two callbacks are declared: one takes a single type and value pair, the other a list of
     * reason types; the select button uses the list form.
     */
    public interface MoveOutReasonTypeSelectedListener {
        void setMoveOutReasonText(String type, String value);
        void setMoveOutReasonText(List<MoveOutReasonType> types);
    }
}
