/*
 * Callback that hands a finished task's result back as a single string.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface OnTaskCompleted {
    public void processFinish(String result);
}
