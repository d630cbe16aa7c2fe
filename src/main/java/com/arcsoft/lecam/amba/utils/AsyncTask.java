package com.arcsoft.lecam.amba.utils;

/**
 * The app's background task type. It runs as the platform's AsyncTask does: doInBackground on a
 * worker thread, onPreExecute and onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
