/*
 * Fetches the account balance with a blocking Retrofit call to the server at
 * ApiConfig.ServerUrls.MDIS_BASE_URL. The base class supplies the retrofit instance, BalanceApi
 * describes the request, and fastjson turns the body into a BalanceCount.
 */
package com.iss.lec.modules.transport.biz.balance;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.modules.transport.biz.BaseBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.entity.BalanceCount;
import com.iss.lec.sdk.endpoints.ApiConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 信息点余额；execute() blocks, so call it off the main thread.
 */
public class BalanceRepository extends BaseBiz<BalanceCount> {

    public BalanceRepository() {
        super(ApiConfig.ServerUrls.MDIS_BASE_URL);
    }

    @Override
    protected Type getListType() {
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson can parse
        // a JSON array into List<BalanceCount>.
        return new TypeReference<List<BalanceCount>>(){}.getType();
    }

    /**
     * @return 余额；非200或请求失败时为null
     */
    public BalanceCount fetchBalanceCount() throws IOException {
        Response<ResponseBody> response = retrofit.create(BalanceApi.class).getBalance().execute();
        // Any status other than ResponseCodes.HTTP_OK gives null, even another 2xx code. A network
        // failure is not caught here: it leaves execute() as an IOException.
        if (response.code() != ResponseCodes.HTTP_OK) {
            return null;
        }
        // string() reads the whole body into memory before parsing.
        return JSON.parseObject(response.body().string(), BalanceCount.class);
    }
}
