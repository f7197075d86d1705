/*
 * Mock-data switch for requests, with the mock data turned off. The mock lookups return false or
 * null whatever the url, so callers always go to the network. The two url helpers split a url at
 * its first question mark.
 */
package com.iss.ua.common.component.netintfdebug;

/**
 * 接口调试：开启时按 url 返回本地模拟数据。本应用关闭模拟数据，所有请求都走网络。
 */
public class NetIntfDebugger {

    public static boolean isEnabled() {
        return false;
    }

    public static boolean hasMockData(String url) {
        return false;
    }

    public static String getPostMockData(String url, String body) {
        return null;
    }

    public static String getGetMockData(String url, String devResult) {
        return null;
    }

    /**
     * url 去掉查询串的部分
     */
    public static String getPreUrl(String url) {
        int index = url.indexOf('?');
        // Everything before the first '?'. "a/b?x=1" gives "a/b", and a url without '?' is
        // returned whole.
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * url 的查询串，没有时为 null
     */
    public static String getDevResult(String url) {
        int index = url.indexOf('?');
        // Everything after the first '?'. "a/b?x=1" gives "x=1", and "a/b?" gives an empty string,
        // not null.
        return index < 0 ? null : url.substring(index + 1);
    }
}
