package com.sybetra.mpp;

/**
 * Work for an AsyncCallTask: doInBackground runs off the UI thread, onPostExecute on it.
 */
interface TaskCallback<T>
{
    T doInBackground();

    void onPostExecute(T result);
}
