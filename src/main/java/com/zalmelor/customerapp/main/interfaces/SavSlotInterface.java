/*
 * Contract for a visit slot host: submit a time slot with a cancel flag and optional comments,
 * open the profile info step for a slot and slot type, post a request with a time slot JSON
 * string, and toggle progress.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.SAVCalendar;

public interface SavSlotInterface {
    void submitVisitRequest(SAVCalendar.TimeSlot timeSlot, boolean isCancelled);

    void submitVisitRequest(SAVCalendar.TimeSlot timeSlot, boolean isCancelled, String comments);

    void showProfileInfoFragment(SAVCalendar.TimeSlot timeSlot, SAVCalendar.SlotTypes mSlot, boolean isFromNotification);

    void postRavRequest(String rav_requests, String scheduleTimeSlotJSON);

    void onProgressDialogShow();

    void onProgressDialogHide();
}
