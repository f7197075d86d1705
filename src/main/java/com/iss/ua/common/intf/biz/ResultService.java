/*
 * Contract between callers and network-backed services. close is the only method an implementation
 * must provide. Every operation is a default that returns null, so a service overrides just the
 * operations it supports, and a null Result can mean the operation was not overridden.
 */
package com.iss.ua.common.intf.biz;

import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @描述 请求会返回ResultEntityV2，为远程网络服务的顶层接口
 */
public interface ResultService<E extends Entity, Result extends ResultEntityV2<E>> {
    /**
     * This default null carries no result code, unlike the ResultEntityV2 objects the base
     * services build on failure.
     */
    default Result load(E entity) { return null; }

    default Result save(E entity) { return null; }

    default Result remove(E entity) { return null; }

    default Result update(E entity) { return null; }

    /**
     * The base services use this to release or cancel the request made most recently.
     */
    void close();

    default Result refresh(E entity) { return null; }

    // Other method families that the services implement; dispatch calls their own named methods.
    default Result listEntity(E entity) { return null; }
    default Result deleteEntity(E entity) { return null; }
    default Result updateEntity(E entity) { return null; }
    default Result saveEntity(E entity) { return null; }
    default Result queryEntity(E entity) { return null; }
    default Result add(E entity) { return null; }
    default Result delete(E entity) { return null; }
    default Result query(E entity) { return null; }
    default Result request(E entity) { return null; }
    default Result dispatchDelivery(E entity) { return null; }
    default Result dispatchOrderStatus(E entity) { return null; }
    default Result dispatchPickup(E entity) { return null; }
    default Result dispatchReceipt(E entity) { return null; }
    default Result dispatchWayBillStatus(E entity) { return null; }
}
