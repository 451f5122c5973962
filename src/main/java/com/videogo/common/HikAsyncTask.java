package com.videogo.common;

import android.os.AsyncTask;

/** An AsyncTask whose steps its subclasses may override in public; cancel() stops it at once. */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
    }

    /** Stops the task, interrupting its work. */
    public final boolean cancel() {
        return cancel(true);
    }
}
