/*
 * Receives an async result, or an error code that may be null.
 */
package com.sybetra.mpp;

interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Integer errorCode);
}
