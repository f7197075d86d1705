// Stand-in for the Baidu search SDK (no such class there): asks the backend stand-in for its known places ("places.json"
// beside the app's nearby goods endpoint, GoodsApi) and hands them, best first, or null when it can't answer, to the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.sdk.endpoints.ApiConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class Places {
    public interface Answer {
        void places(JSONArray places);
    }

    public static void ask(JSONObject query, final Answer answer) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(HttpUrl.get(ApiConfig.ServerUrls.GET_NEARBY_SOURCE_GOODS).resolve("places.json"))
                .post(RequestBody.create(MediaType.parse("application/json"), query.toJSONString())).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(JSON.parseObject(response.body().string()).getJSONArray("dataList"));
            }

            private void deliver(final JSONArray places) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.places(places);
                    }
                });
            }
        });
    }
}
