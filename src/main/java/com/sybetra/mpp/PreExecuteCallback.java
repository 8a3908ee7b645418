/*
 * Task callback with an extra hook that runs before the background work.
 */
package com.sybetra.mpp;

interface PreExecuteCallback<T> extends TaskCallback<T>
{
    void onPreExecute();
}
