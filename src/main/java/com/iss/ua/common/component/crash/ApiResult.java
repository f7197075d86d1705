/*
 * Envelope holding a status code, a message, one data value or an array of items.
 */
package com.iss.ua.common.component.crash;

class ApiResult<T> {
    public Integer code;
    public String message;
    public T data;
    public T[] items;
}
