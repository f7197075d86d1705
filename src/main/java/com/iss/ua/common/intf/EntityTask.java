/*
 * Wraps AsyncTask so a subclass only supplies hooks. onPrepare runs on the UI thread before the
 * work, processEntity runs on a pool thread with the first passed entity, and handleResult gets
 * the outcome back on the UI thread. Exceptions from these hooks are logged rather than thrown. A
 * null or failed processing result falls back to the input entity. Published progress is routed to
 * onAborted, and cancelTask pairs AsyncTask cancellation with the onCancel hook.
 */
package com.iss.ua.common.intf;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.util.log.Logger;

/**
 * @Description 基于AsyncTask的异步任务 异步任务只负责加载实体对象
 */
public abstract class EntityTask<E extends Entity> extends AsyncTask<E, E, E> {
    private static final String TAG = "ConsumingTask";

    /**
     * 准备数据
     */
    protected abstract void onPrepare();
    
    /**
     * 对Entity对象进行处理 可以耗时操作
     * 
     * @param entity 实体对象
     */
    protected abstract E processEntity(E entity);

    /**
     * 对加载完成后的实体Entity对象进行封装，返回给UI线程 运行在UI线程
     * 
     * @param loaded 已经动作完成后的实体对象
     */
    protected abstract void handleResult(E loaded);

    /**
     * 当中断节点时 返回给UI线程进行的操作
     */
    protected void handleProgress(E... es) {
        // Only the first published entity reaches onAborted, so publishing with no values makes
        // es[0] throw here.
        onAborted(es[0]);
    }

    /**
     * 当中断节点时 返回到UI线程进行的操作
     * 
     * @param entity 实体对象
     */
    protected abstract void onAborted(E entity);

    /**
     * 线程取消时 可进行一些处理
     */
    protected abstract void onCancel();

    /**
     * 取消请求动作
     */
    public void cancelTask() {
        // cancel(true) may interrupt the worker thread, and onCancel then runs at once on the
        // calling thread.
        cancel(true);
        onCancel();
    }

    /**
     * 执行线程
     */
    @SuppressLint("NewApi") public EntityTask<E> executeEntities(E... e) {
        // From API 11 the task runs on the shared thread pool, so several tasks can overlap. Older
        // platforms use plain execute.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, e);
        } else {
            execute(e);
        }
        // Returning this lets the caller keep a handle for a later cancelTask.
        return this;
    }

    /**
     * 将一切结果发送到UI线程
     * 
     * @param loaded 跟Entity 对象对应的请求结果对象
     */
    protected void dispatchResult(E loaded) {
        try {
            handleResult(loaded);
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }
    
    /**
     * Needs at least one entity, because e[0] is read before the try. For example, if
     * processEntity(a) returns null or throws, a itself is returned, so handleResult receives the
     * input unchanged.
     */
    protected E processEntity(E... e) {
        E reload = e[0];
        try {
            reload = processEntity(e[0]);
            if (reload == null) {
                reload = e[0];
            }
        } catch (Exception ee) {
            Logger.exception(TAG, ee, ee.getMessage());
        }
        return reload;
    }

    @Override protected E doInBackground(E... params) {
        return processEntity(params);
    }

    @Override protected void onPostExecute(E result) {
        dispatchResult(result);
    }

    @Override protected void onPreExecute() {
        try {
            onPrepare();
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }

    @Override protected void onProgressUpdate(E... values) {
        handleProgress(values);
    }
}
