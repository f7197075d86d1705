/*
 * Base for entity services that hold an optional HttpRequester. init releases that requester's
 * resources when one is set, and logs any failure instead of throwing it.
 */
package com.iss.ua.common.intf.biz;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.http.HttpRequester;

/**
 * @描述 可以有实际实现的的顶层服务类
 */
public abstract class BaseEntityService<E extends Entity> implements EntityService<E> {
    private static final String TAG = BaseEntityService.class.getSimpleName();
    /**
     * Stays null until a subclass assigns it; init skips the release in that case.
     */
    protected HttpRequester task;

    @Override public void init() {
        try {
            if (task != null) {
                task.releaseResources();
            }
        } catch (Exception e) {
            Logger.exception(TAG, e, e.getMessage());
        }
    }
}
