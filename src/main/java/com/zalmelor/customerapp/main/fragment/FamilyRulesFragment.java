/*
 * Shows the family house rules by reusing BoysGirlsRulesFragment with the family_rules array
 * resource.
 */
package com.zalmelor.customerapp.main.fragment;

import com.zalmelor.customerapp.main.R;

/**
 * FamilyRulesFragment shows the house rules for families
 */
public class FamilyRulesFragment extends BoysGirlsRulesFragment {

    @Override
    protected String getScreenName() {
        return FamilyRulesFragment.class.getSimpleName();
    }

    @Override
    protected int rulesArray() {
        return R.array.family_rules;
    }
}
