/*
 * Supplies empty prepare, progress and cancel hooks, so a subclass only needs to implement load
 * and onResult.
 */
package com.iss.ua.common.intf;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 适配器 简化处理挂载异步任务的接口
 */
public abstract class ResultTaskAdapter<E extends Entity, Result extends ResultEntityV2<E>>
    extends ResultEntityTask<E, Result> {
    @Override
    protected void onPrepare() {}

    @Override
    protected void onEntity(E e) {}

    @Override
    protected void onCancel() {}
}
