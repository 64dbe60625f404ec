/*
 * Contract for a problem-report host: set focus, choose an image source, remove an image by
 * position, set the problem type, title, description, status and images, and expose the problem
 * wrapper.
 */
package com.zalmelor.customerapp.main.interfaces;

import com.zalmelor.customerapp.main.model.ProblemWrapper;

public interface ProblemTypeSelectionListener {

    void setFocus();

    void showChooseImageSourceDialog();

    void setProblemText(String type, String ticketTitle, String ticketDescription, boolean status, String[] mTicketImages);

    ProblemWrapper getProblemWrapper();

    void removeImage(int position);
}
