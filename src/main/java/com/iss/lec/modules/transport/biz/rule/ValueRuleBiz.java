/*
 * Blocking wrappers around the two ValueRuleApi requests, run synchronously on the caller's
 * thread. Each method builds a service proxy from the inherited retrofit client, executes one
 * request, and turns an IOException into a printed stack trace and a null result. getPayUrl and
 * submitRule send the same order POST, so calling both submits the order twice. The first keeps
 * only the payUrl response header, the second the whole response.
 */
package com.iss.lec.modules.transport.biz.rule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.iss.lec.modules.transport.biz.BaseBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.lec.sdk.endpoints.ApiConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Every request goes to paths relative to MDIS_BASE_URL, the base URL passed to BaseBiz.
 */
public class ValueRuleBiz extends BaseBiz<ValueRule> {


    public ValueRuleBiz() {
        super(ApiConfig.ServerUrls.MDIS_BASE_URL);
    }

    @Override
    protected Type getListType() {
        // The anonymous TypeReference subclass keeps the List<ValueRule> element type at runtime,
        // which fastjson needs to build ValueRule objects rather than generic maps in fetchRules.
        return new TypeReference<List<ValueRule>>(){}.getType();
    }

    /**
     * 获取短信支付链接
     */
    public String getPayUrl(ValueRule rule){
        ValueRuleApi valueRuleApi = retrofit.create(ValueRuleApi.class);
        String payUrl = null;
        try {
            // The status code is not checked: any response without a payUrl header, error or not,
            // yields null, the same as a network failure.
            payUrl = valueRuleApi.postOrder(rule).execute().headers().get("payUrl");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payUrl;
    }
    /**
     * 提交计费项目的订单
     * @return 若result == null表示提交失败；若code == 200，表示提交成功；若code == 4xx，表示动作无效
     */
    public Response<ResponseBody> submitRule(ValueRule rule){
        ValueRuleApi valueRuleApi = retrofit.create(ValueRuleApi.class);
        Response<ResponseBody> result = null;
        try {
            result = valueRuleApi.postOrder(rule).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取计费项目的内容
     */
    public List<ValueRule> fetchRules(){
        ValueRuleApi valueRuleApi = retrofit.create(ValueRuleApi.class);
        List<ValueRule> rules = null;
        try {
            Response<ResponseBody> response = valueRuleApi.getTickets().execute();
            // Any other status leaves rules null, so a null result covers both HTTP errors and
            // IOException.
            if(response.code()==ResponseCodes.HTTP_OK){
                String json = response.body().string();
                rules = JSON.parseObject(json,this.getListType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rules;
    }



}
