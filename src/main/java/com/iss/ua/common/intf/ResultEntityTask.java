/*
 * Runs load on a pool thread with the first entity and hands the resulting ResultEntityV2 wrapper
 * to onResult on the UI thread. onPrepare runs first on the UI thread, and exceptions from
 * onPrepare and onResult are logged rather than thrown. If load throws, a result with code 20009
 * is delivered instead, so onResult is still called. Progress updates forward only their first
 * entity to onEntity.
 */
package com.iss.ua.common.intf;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

/**
 * @Description 此异步任务执行后会返回一个ResultEntityV2的包装类
 */
public abstract class ResultEntityTask<E extends Entity, Result extends ResultEntityV2<E>>
    extends AsyncTask<E, E, Result> {
    private static final String TAG = ResultEntityTask.class.getSimpleName();

    /**
     * 准备数据
     */
    protected abstract void onPrepare();
    
    protected abstract void onEntity(E entity);

    protected abstract void onResult(Result loaded);

    /**
     * 将请求结果发送到UI线程
     */
    protected void dispatchResult(Result loaded) {
        try {
            onResult(loaded);
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }

    protected abstract Result load(E e);

    protected void handleProgress(E... es) {
        // Only es[0] is forwarded, so publishing with no values throws here.
        onEntity(es[0]);
    }

    /**
     * 线程取消时 可进行一些处理
     */
    protected abstract void onCancel();

    /**
     * 执行线程
     */
    @SuppressLint("NewApi") public ResultEntityTask<E, Result> executeEntities(E... e) {
        // From API 11 the task runs on the shared thread pool so tasks can overlap; older
        // platforms use execute.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, e);
        } else {
            execute(e);
        }
        return this;
    }

    /**
     * The result comes straight from load, so a null returned by load reaches onResult as null.
     * Only a thrown exception is replaced.
     */
    protected Result processEntity(E... e) {
        E reload = e[0];
        Result result = null;
        try {
            result = load(e[0]);
            if (reload == null) {
                reload = e[0];
            }
        } catch (Exception ee) {
            Logger.exception(TAG, ee, ee.getMessage());
            // Substitutes a base ResultEntityV2 with code 20009, the same code BaseNetBizV2 sets
            // when no network is available.
            result = (Result) new ResultEntityV2<E>(20009);
        }
        return result;
    }

    @Override protected Result doInBackground(E... params) {
        return processEntity(params);
    }

    @Override protected void onPostExecute(Result result) {
        dispatchResult(result);
    }

    @Override protected void onPreExecute() {
        try {
            onPrepare();
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }

    /**
     * 取消请求动作
     */
    public void cancelTask() {
        // onCancel runs immediately on the caller's thread, right after cancel(true).
        cancel(true);
        onCancel();
    }

    @Override protected void onProgressUpdate(E... values) {
        handleProgress(values);
    }
}
