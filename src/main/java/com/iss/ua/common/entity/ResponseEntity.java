/*
 * Generic response that adds one payload object and a payload array to the NetEntity fields.
 */
package com.iss.ua.common.entity;

public class ResponseEntity<T> extends NetEntity
{
    private static final long serialVersionUID = 2230545513056593375L;

    public T                  data;

    public T[]                dataList;
}
