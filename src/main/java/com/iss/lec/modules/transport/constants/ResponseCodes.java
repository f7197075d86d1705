/*
 * Shared response constants: a success code compared as text, the HTTP OK status and a payUrl key.
 */
package com.iss.lec.modules.transport.constants;

/**
 * 响应码常量
 */
public class ResponseCodes {

    public static final String SUCCESS_CODE = "201";
    public static final int HTTP_OK = 200;

    public static final String PAY_URL_KEY = "payUrl";
}
