/*
 * Gives empty bodies for the prepare, cancel and abort hooks, so a subclass only needs to
 * implement processEntity and handleResult.
 */
package com.iss.ua.common.intf;

import com.iss.ua.common.entity.Entity;

/**
 * @Description 适配器 简化处理异步任务的接口
 */
public abstract class EntityTaskAdapter<E extends Entity> extends EntityTask<E> {
    @Override
    protected void onPrepare() {}

    @Override
    protected void onCancel() {}

    @Override
    protected void onAborted(E e) {}
}
