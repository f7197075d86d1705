/*
 * Loads the points rules once with a single network task and lists them. onCreate binds the
 * adapter to the rules list and then starts the task. loadCallback receives the reply; on success,
 * showRules copies the returned rows into the list the adapter shares and toggles the empty image.
 * A null reply shows a server-error toast. A non-success code shows a failure toast, hides the
 * empty image and passes the result to handleResult.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Points;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

public class IntegralRuleListActivity extends LecAppBaseActivity<Points> {

    @ViewInject(id = R.id.lv_points_detail)
    private ListView ruleList;
    @ViewInject(id = R.id.iv_integral_list_empty)
    private ImageView emptyView;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private DriverBaseNetTask<Points, ResultEntityV2<Points>> loader;
    private PointsRuleAdapter adapter;
    /**
     * The same list instance goes to the adapter in initView and to setData in showRules, so the
     * adapter shows whatever this list holds.
     */
    private ArrayList<Points> rules = new ArrayList<Points>();

    private void showRules(ResultEntityV2<Points> result) {
        // Cleared first so that a reply replaces earlier rules rather than adding to them; when no
        // rows come back, the adapter is not notified.
        rules.clear();
        ArrayList<Points> data = (ArrayList<Points>) result.dataList;
        if (result.dataList != null && result.dataList.size() > 0) {
            rules.addAll(data);
            adapter.setData(rules);
            adapter.notifyDataSetChanged();
        }
        // Example: a successful reply with an empty dataList leaves rules at size 0, so the
        // no-data image shows.
        if (rules.size() < 1) {
            emptyView.setImageResource(R.drawable.ic_no_data);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setTitleRes(R.string.integral_rule_list_title);
        adapter = new PointsRuleAdapter(this, rules);
        ruleList.setAdapter(adapter);
    }

    private void loadRules() {
        // 614: request for the integral rule list
        loader = new DriverBaseNetTask<Points, ResultEntityV2<Points>>(this, loadCallback, 614);
        // requestEntity belongs to the base activity; it carries the same two filters as the total
        // request in MyIntegralActivity.
        requestEntity = new Points();
        requestEntity.integSysType = "01";
        requestEntity.belong = AccountCache.getAccount(this).belong;
        loader.execute(requestEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_points_rule);
        initView();
        loadRules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
        }
    }

    /**
     * onFinish shows the progress dialog and onResult dismisses it before acting on the reply.
     */
    private ResultListener<Points> loadCallback = new ResultListener<Points>() {

        @Override
        public void onResult(ResultEntityV2<Points> result) {
            dismissProgressDialog();
            // A null reply is reported as a server error and leaves the list and the empty image
            // as they were.
            if (result == null) {
                showToast(R.string.server_error);
            } else if (result.rcode == ResultCodes.CODE_SUCCESS) {
                Logger.info(getString(R.string.get_integral_rule_success));
                showRules(result);
            } else {
                showToast(R.string.get_integral_rule_failed);
                emptyView.setVisibility(View.GONE);
                handleResult(result);
                rules = null;
            }
        }

        @Override
        public void onFinish() {
            showProgressDialog();
        }
    };

}
