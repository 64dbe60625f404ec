/*
 * Holds one insurance entry as three values set from code: a beneficiary kept as a raw JSONObject,
 * and the policy amount and insured policy type kept as strings with no parsing.
 */
package com.zalmelor.customerapp.main.model;

import org.json.JSONObject;

public class InsuranceDetailsItem {

    private JSONObject mBeneficiary;

    private String mPolicyAmount;

    private String mPolicyTypeInsured;

    /**
     * Hands back the same JSONObject it holds, so edits made through it change this item.
     */
    public JSONObject getBeneficiary() {
        return mBeneficiary;
    }

    public String getPolicyAmount() {
        return mPolicyAmount;
    }

    public String getPolicyTypeInsured() {
        return mPolicyTypeInsured;
    }

    public void setBeneficiary(JSONObject beneficiary) {
        this.mBeneficiary = beneficiary;
    }

    public void setPolicyAmount(String policyAmount) {
        this.mPolicyAmount = policyAmount;
    }

    public void setPolicyTypeInsured(String policyTypeInsured) {
        this.mPolicyTypeInsured = policyTypeInsured;
    }
}
