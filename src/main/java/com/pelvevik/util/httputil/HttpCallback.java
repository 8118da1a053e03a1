/*
 * Receives a parsed BaseModel on success, or an error code and message.
 */
package com.pelvevik.util.httputil;

public interface HttpCallback {
  void onSuccess(BaseModel model);
  void onError(int code, String message);
}
