/*
 * Receives either a parsed response object or an error message.
 */
package com.lantabex.network;

public interface APIListener {
        void onSuccess(Object response);
        void onError(String message);
}
