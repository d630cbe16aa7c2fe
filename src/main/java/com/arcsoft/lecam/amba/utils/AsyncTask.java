package com.arcsoft.lecam.amba.utils;

/**
 * The app's background task type, used like the platform's AsyncTask: doInBackground runs on a
 * worker thread, onPreExecute, onPostExecute and onCancelled on the main thread. Unlike the
 * platform's execute(), tasks run side by side on its thread pool, as the app needs: a task that
 * waits for a camera's reply must not hold back the task that delivers it.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * One platform task per instance, so each instance can be executed only once, as with the
     * platform's AsyncTask.
     */
    private final android.os.AsyncTask<Params, Progress, Result> task = new android.os.AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            AsyncTask.this.onCancelled(result);
        }
    };

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * Forwards to the no-argument form, so a subclass may override either one.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel instead of the platform's serial default.
        task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // A cancelled task gets onCancelled instead of onPostExecute.
        return task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return task.isCancelled();
    }
}
