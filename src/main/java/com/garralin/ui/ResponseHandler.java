package com.garralin.ui;

import com.garralin.internal.model.UserResponse;

/**
 * Takes the answer a question view sends.
 */
public interface ResponseHandler {
  void onResponse(UserResponse response);
}
