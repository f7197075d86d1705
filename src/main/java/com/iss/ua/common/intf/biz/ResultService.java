package com.iss.ua.common.intf.biz;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @描述 请求会返回ResultEntityV2，为远程网络服务的顶层接口
 */
public interface ResultService<E extends Entity, Result extends ResultEntityV2<E>> {
    Result load(E entity);

    Result save(E entity);

    Result remove(E entity);

    Result update(E entity);

    void close();

    Result refresh(E entity);
}
