package com.iss.ua.common.intf.ui;

import android.os.AsyncTask;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * Runs one entity through doInBackground on a worker thread and hands the result to onResult on the
 * UI thread. A failed or empty run ends in onAborted, a cancelled one in onCancelled.
 */
public abstract class BaseTask extends AsyncTask<Entity, Entity, ResultEntityV2> {
    private static final String TAG = BaseTask.class.getSimpleName();

    protected abstract ResultEntityV2 doInBackground(Entity entity);

    protected abstract void onResult(ResultEntityV2 result);

    /**
     * Runs on the worker thread just before doInBackground, with the same entity.
     */
    protected void onProgress(Entity entity) {
    }

    protected void onAborted() {
    }

    @Override
    protected final ResultEntityV2 doInBackground(Entity... entities) {
        try {
            onProgress(entities[0]);
            return doInBackground(entities[0]);
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultEntityV2 result) {
        if (result == null) {
            onAborted();
        } else {
            onResult(result);
        }
    }

    public void startTask(Entity... entities) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entities);
    }

    public void start(Entity... entities) {
        startTask(entities);
    }

    public void startRequest(Entity... entities) {
        startTask(entities);
    }

    public void executeTask(Entity... entities) {
        startTask(entities);
    }

    public void request(Entity... entities) {
        startTask(entities);
    }

    public void cancelTask() {
        cancel(true);
    }

    public void cancel() {
        cancelTask();
    }

    public void cancelRequest() {
        cancelTask();
    }
}
