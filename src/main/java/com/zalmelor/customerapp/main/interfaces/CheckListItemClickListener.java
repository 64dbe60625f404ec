/*
 * Callback for two actions on a checklist item, each identified by its list position.
 */
package com.zalmelor.customerapp.main.interfaces;

public interface CheckListItemClickListener {
    void onDownloadChecklistClicked(int pos);

    void onVerifyStatusClicked(int pos);
}
