/*
 * Runs a callback's work on a background thread through AsyncTask and hands the result back, with
 * an optional hook that runs first. start stores a PreExecuteCallback and executes the task;
 * doInBackground uses that callback ahead of the plain callback field, while onPostExecute
 * notifies both when both are set.
 */
package com.sybetra.mpp;

import android.os.AsyncTask;

class AsyncCallTask<T> extends AsyncTask<Void, Void, T>
{
    private TaskCallback<T> callback;

    private PreExecuteCallback<T> preCallback;

    @Override
    protected T doInBackground(Void... params)
    {
        if (null != this.preCallback)
        {
            return this.preCallback.doInBackground();
        }
        else if (null != this.callback)
        {
            return this.callback.doInBackground();
        }

        return null;
    }

    @Override
    protected void onPostExecute(T result)
    {
        if (null != this.preCallback)
        {
            this.preCallback.onPostExecute(result);
        }

        if (null != this.callback)
        {
            this.callback.onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute()
    {
        if (null != this.preCallback)
        {
            this.preCallback.onPreExecute();
        }
    }

    void start(PreExecuteCallback<T> callback)
    {
        this.preCallback = callback;

        // The null varargs array is accepted because doInBackground ignores params; an AsyncTask
        // can be executed only once, so each start needs a new instance.
        this.execute((Void[]) null);
    }
}
