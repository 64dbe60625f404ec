/*
 * Plain holder for a bank name, an IFSC prefix and an int account type. Values come from the
 * three-argument constructor or from the setters, and the no-argument constructor leaves them null
 * and 0.
 */
package com.zalmelor.customerapp.main.model;

public class BankIFSC {

    private int mAccountType;
    private String mIfscInitial, mBankName;

    public BankIFSC() {
    }

    /**
     * The branchName argument is stored as the bank name.
     */
    public BankIFSC(String branchName, String IFSCInitial, int type) {
        mAccountType = type;
        mBankName = branchName;
        mIfscInitial = IFSCInitial;
    }

    public int getAccountType() {
        return mAccountType;
    }

    public String getIfscInitial() {
        return mIfscInitial;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String mBankName) {
        this.mBankName = mBankName;
    }

    public void setAccountType(int mAccountType) {
        this.mAccountType = mAccountType;
    }

    public void setmIfscInitial(String mIfscInitial) {
        this.mIfscInitial = mIfscInitial;
    }
}
