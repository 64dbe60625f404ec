/*
 * Shows rule strings from a string-array resource as rows of a ListView through RuleListAdapter.
 * Subclasses choose another array by overriding rulesArray. mActivity is set only when the host is
 * a RuleListActivity; for any other host the adapter is given null.
 */
package com.zalmelor.customerapp.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmelor.customerapp.main.R;
import com.zalmelor.customerapp.main.activity.RuleListActivity;
import com.zalmelor.customerapp.main.adapter.RuleListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * BoysGirlsRulesFragment class is for showing the list of rules
 */
public class BoysGirlsRulesFragment extends BaseFragment {

    private RuleListActivity mActivity;

    @Override
    protected String getScreenName() {
        return BoysGirlsRulesFragment.class.getSimpleName();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RuleListActivity) {
            mActivity = (RuleListActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.rules_dialog_layout, container, false);

        ListView ruleList = (ListView) rootView.findViewById(R.id.rule_list);
        // Arrays.asList wraps the resource array as a fixed-size list, keeping the order in which
        // the resource lists the rules.
        List<String> ruleText = Arrays.asList(getResources().getStringArray(
                rulesArray()));
        ruleList.setAdapter(new RuleListAdapter(mActivity, ruleText));

        return rootView;
    }

    /** The string array of the rules shown. */
    protected int rulesArray() {
        // This is the default array; onCreateView uses whatever an override returns.
        return R.array.Seven_Commandments;
    }
}
