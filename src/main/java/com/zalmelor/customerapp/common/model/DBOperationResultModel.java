package com.zalmelor.customerapp.common.model;

/**
 * Outcome of one notification database operation: whether it succeeded and the position (or new
 * row id) it concerns, -1 when none applies.
 */
public class DBOperationResultModel {

    private final boolean result;
    private final int position;

    public DBOperationResultModel(boolean result, int position) {
        this.result = result;
        this.position = position;
    }

    public boolean isResult() {
        return result;
    }

    public int getPosition() {
        return position;
    }
}
