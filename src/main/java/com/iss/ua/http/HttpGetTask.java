/*
 * GET variant of the base task, with a GetRequest that carries no params. execute tries debugger
 * mock data first, then the cache keyed by the url alone, and only then the network. Each fresh
 * result is saved with its start and end times.
 */
package com.iss.ua.http;

import android.util.Log;

import com.iss.ua.common.component.netintfdebug.NetIntfDebugger;
import com.iss.ua.http.cache.HttpCacheManager;
import com.zhy.http.okhttp.request.GetRequest;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.io.IOException;

public class HttpGetTask extends BaseHttpTask {
    static final String TAG = "MMHttpGetRequest";

    @Override
    protected OkHttpRequest createRequest() {
        return new GetRequest(url, tag, null, headers, requestId);
    }

    @Override
    public String execute(boolean notAllowCache) throws IOException {

        String result = null;

        // hasMockData is checked against the value getPreUrl derives from the url, while
        // getGetMockData receives the full url together with the getDevResult value.
        String devPreUrl = NetIntfDebugger.getPreUrl(url);
        String devResult = NetIntfDebugger.getDevResult(url);
        // 调试模式下，调用我们自己定义好的模拟数据
        if (NetIntfDebugger.isEnabled() && NetIntfDebugger.hasMockData(devPreUrl)) {
            result = NetIntfDebugger.getGetMockData(url, devResult);
            return result;
        }

        // 在请求前在控制台打印请求路由全路径
        Log.d(TAG, "get request url=" + url);

        if (!notAllowCache) {
            // 如果支持缓存
            result = HttpCacheManager.getInstance().getCache(url, null);
            if (result != null) {
                Log.d(TAG, "post response url=" + url + "; 采用缓存数据， body=" + result);
                return result;
            }
        }

        long startTime = System.currentTimeMillis();
        // A network failure propagates as IOException, and nothing is cached in that case.
        result = super.execute(notAllowCache);
        // 保存本次请求与响应的缓存数据
        HttpCacheManager.getInstance().saveCache(url, null, startTime, result, System.currentTimeMillis());

        return result;
    }
}
