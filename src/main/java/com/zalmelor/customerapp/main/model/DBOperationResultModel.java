/*
 * Adds no state or behaviour of its own; the constructor hands both values unchanged to the common
 * superclass.
 */
package com.zalmelor.customerapp.main.model;

/**
 * The main package's name for common.model.DBOperationResultModel.
 */
public class DBOperationResultModel extends com.zalmelor.customerapp.common.model.DBOperationResultModel {

    public DBOperationResultModel(boolean result, int position) {
        super(result, position);
    }
}
