/*
 * Shows the user's points total and links to the detail and rule screens. onCreate starts one
 * network task for the total. On success, loadCallback writes totalVal into the text view;
 * otherwise it logs the server message and hands the result, carrying a local failure message, to
 * handleResult. The detail link passes whatever text the total view currently shows.
 */
package com.iss.lec.modules.me.ui.integral.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

/**
 * 我的积分
 */
public class MyIntegralActivity extends LecAppBaseActivity<Points> {

    @ViewInject(id = R.id.tv_integral_value)
    private TextView totalValueText;
    /**
     * The click attribute names the public method of the same name that takes a View, so the two
     * must be renamed together.
     */
    @ViewInject(click = "toIntegralDetail", id = R.id.tv_integral_detail)
    private TextView detailButton;
    @ViewInject(click = "toIntegralRule", id = R.id.tv_integral_rule)
    private TextView ruleButton;

    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private DriverBaseNetTask<Points, ResultEntityV2<Points>> loader;

    /**
     * A null data object leaves the text that was already shown.
     */
    private void showTotalValue(Points points) {
        if (points != null) {
            totalValueText.setText(points.totalVal);
        }
    }

    private void loadIntegral() {
        // 613: request for the user's integral total
        loader = new DriverBaseNetTask<Points, ResultEntityV2<Points>>(this, loadCallback, 613);
        requestEntity = new Points();
        requestEntity.integSysType = "01";
        requestEntity.belong = AccountCache.getAccount(this).belong;
        loader.execute(requestEntity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_points_main);
        setTitleRes(R.string.my_integral);
        loadIntegral();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
        }
    }

    public void toIntegralDetail(View view) {
        Intent intent = new Intent(this, IntegralDetailActivity.class);
        // Passes the displayed text as is, so the detail screen shows the same value without
        // another request; before the reply arrives, this is the layout's text.
        intent.putExtra("pointValue", totalValueText.getText().toString());
        startActivity(intent);
    }

    public void toIntegralRule(View view) {
        startActivity(new Intent(this, IntegralRuleListActivity.class));
    }

    private ResultListener<Points> loadCallback = new ResultListener<Points>() {

        @Override
        public void onResult(ResultEntityV2<Points> resultEntityV2) {
            dismissProgressDialog();
            // Success needs both a non-null reply and the success code; anything else takes the
            // failure branch.
            if (resultEntityV2 != null && resultEntityV2.rcode == ResultCodes.CODE_SUCCESS) {
                Logger.info(getString(R.string.get_my_integral_success));
                showTotalValue(resultEntityV2.data);
            } else {
                if (resultEntityV2 != null) {
                    // The server message is logged before the local failure text replaces it for
                    // display; a null reply goes straight to handleResult.
                    Logger.error(resultEntityV2.resultMsg);
                    resultEntityV2.resultMsg = getString(R.string.get_my_integral_failed);
                }
                handleResult(resultEntityV2);
            }
        }

        @Override
        public void onFinish() {
            showProgressDialog();
        }
    };
}
