/*
 * Shows a full-screen dialog with a search box above an expandable list of problem types, from
 * which the host activity receives the chosen type. The host must implement
 * ProblemTypeSelectionListener, which onAttach checks. The list data comes from the "problemList"
 * argument, with the saved instance state as a fallback. Each keystroke in the search box runs the
 * adapter's filter over the list.
 */
package com.zalmelor.customerapp.main.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.adapter.ProblemTypeExpListAdapter;
import com.zalmelor.customerapp.main.interfaces.ProblemTypeSelectionListener;
import com.zalmelor.customerapp.main.model.ProblemWrapper;
import com.zalmelor.customerapp.main.util.Utilities;

public class AddTicketDialogFragment extends DialogFragment {

    private static final String SAVE_PROBLEM_WRAPPER = "problemWrapper";
    private ProblemTypeSelectionListener mProblemTypeSelectionListener;
    private ProblemTypeExpListAdapter mExpandableListAdapter;

    private ProblemWrapper mProblemWrapper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the listener fails here at attach time, with a
        // message naming the host.
        try {
            mProblemTypeSelectionListener = (ProblemTypeSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ProblemTypeSelectionListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            /*
            Set style for dialog
             */
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onAttach has either set the listener or thrown before this runs. The saved copy is used
        // only when the argument holds no wrapper.
        if (mProblemTypeSelectionListener != null) {
            mProblemWrapper = (ProblemWrapper) getArguments().getParcelable("problemList");
            if (mProblemWrapper == null && savedInstanceState != null) {
                mProblemWrapper = (ProblemWrapper) savedInstanceState.getParcelable(SAVE_PROBLEM_WRAPPER);
            }
        }

        View view = inflater.inflate(R.layout.problem_fragment_dialog, container, false);

        EditText autoCompleteTextView = (EditText) view.findViewById(R.id.problem_type_et);
        autoCompleteTextView.setHint(Utilities.prependIcon(getActivity(), getResources().getString(R.string.icon_search_home), getResources().getString(R.string.problem_search_here)));
        ExpandableListView problemTypeExpandableList = (ExpandableListView) view.findViewById(R.id.problem_type_expLv);

        // Re-reads the listener from the current activity so the adapter reports selections to
        // that host.
        mProblemTypeSelectionListener = (ProblemTypeSelectionListener) getActivity();
        mExpandableListAdapter = new ProblemTypeExpListAdapter(getActivity(), mProblemWrapper, mProblemTypeSelectionListener);
        problemTypeExpandableList.setAdapter(mExpandableListAdapter);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //listens for text changes on edittext which filters listview
                mExpandableListAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the wrapper so a recreated dialog can fall back to it when its argument is empty.
        outState.putParcelable(SAVE_PROBLEM_WRAPPER, mProblemWrapper);
        super.onSaveInstanceState(outState);
    }
}
