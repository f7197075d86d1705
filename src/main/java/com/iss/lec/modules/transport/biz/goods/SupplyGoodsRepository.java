/*
 * Blocking repository for supply goods. Each method builds a SupplyGoodsApi call on the inherited
 * retrofit instance and runs it on the calling thread. A 200 response is parsed with fastjson, and
 * any other status gives null. The list method parses through getListType, and the detail method
 * parses straight into SupplyGoods.
 */
package com.iss.lec.modules.transport.biz.goods;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.modules.transport.biz.BaseBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.lec.sdk.endpoints.ApiConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 货源信息；execute() blocks, so call it off the main thread.
 */
public class SupplyGoodsRepository extends BaseBiz<SupplyGoods> {

    public SupplyGoodsRepository() {
        super(ApiConfig.ServerUrls.MDIS_BASE_URL);
    }

    @Override
    protected Type getListType() {
        // The captured generic type lets fastjson build a List<SupplyGoods> instead of a list of
        // raw JSON objects.
        return new TypeReference<List<SupplyGoods>>(){}.getType();
    }

    /**
     * @return 第page页货源；非200时为null
     */
    public List<SupplyGoods> listSupplyGoods(int page) throws IOException {
        // A new proxy is created on every call; execute() blocks until the response or an
        // IOException arrives.
        Response<ResponseBody> response = retrofit.create(SupplyGoodsApi.class).listSupplyGoods(page).execute();
        // Only the exact ResponseCodes.HTTP_OK status is parsed. Other codes return null, so
        // callers must tell null apart from an empty page.
        if (response.code() != ResponseCodes.HTTP_OK) {
            return null;
        }
        // The body must be a JSON array. An array with no elements gives an empty list, not null.
        return JSON.parseObject(response.body().string(), getListType());
    }

    /**
     * @return 货源详情；非200时为null
     */
    public SupplyGoods getSupplyGoods(String id) throws IOException {
        Response<ResponseBody> response = retrofit.create(SupplyGoodsApi.class).getSupplyGoods(id).execute();
        if (response.code() != ResponseCodes.HTTP_OK) {
            return null;
        }
        // The body is read in full and parsed as a single JSON object.
        return JSON.parseObject(response.body().string(), SupplyGoods.class);
    }
}
