/*
 * Lets the user enter an order number and copy a four-character code shown on screen, checks both
 * locally, then starts a lookup through TrackInfoPresenter. The presenter answers through the
 * TrackInfoView callbacks. A hit list of several entries opens the result list; otherwise the
 * first entry opens the detail screen, both through OrderTrackNavigator. The code is a random
 * string made here and compared ignoring case. It is replaced on every resume and after each
 * mismatch.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.onekeytrack.navigation.OrderTrackNavigator;
import com.iss.lec.modules.onekeytrack.presenter.TrackInfoPresenter;
import com.iss.lec.modules.onekeytrack.view.TrackInfoView;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 一键追单主页面，用户输入订单号，点击搜索进行追单
 * 业务类
 */
public class OnekeyTrackSearchActivity extends LecAppBaseActivity<OrderOrWayBillInfo> implements TrackInfoView {

    @ViewInject(id = R.id.txtOrderNo)
    private EditText orderNoEdit;
    @ViewInject(id = R.id.txtValidateCode)
    private EditText validateCodeEdit;
    /**
     * The click attribute names createNewCode, so tapping the code text draws a new code; the
     * button below is wired to searchOrder the same way.
     */
    @ViewInject(id = R.id.tv_validate_code, click = "createNewCode")
    private TextView validateCodeText;
    @ViewInject(id = R.id.btn_start_search, click = "searchOrder")
    private Button searchButton;

    /**
     * 62 characters: 26 lowercase, 26 uppercase and 10 digits, so a four-character code has 62^4 =
     * 14,776,336 possible values.
     */
    private static final String CODE_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 验证码长度
     */
    private static final int CODE_LENGTH = 4;

    private TrackInfoPresenter trackPresenter;

    /**
     * Any list with more than one entry goes to the result list, and a list of exactly one opens
     * that entry's detail.
     */
    private void showResult(List<OrderOrWayBillInfo> resultOrders) {
        if (resultOrders.size() > 1) {
            OrderTrackNavigator.openSearchResult(this, resultOrders);
        } else {
            OrderOrWayBillInfo singleOrder = resultOrders.get(0);
            OrderTrackNavigator.openDetail(this, singleOrder);
        }
    }

    /**
     * 生成随机字符串
     *
     * @param length 字符长度
     * @return 随机字符串
     */
    private String generateCode(int length) {
        // Math.random() lies in [0, 1), so randomIndex runs from 0 to maxIndex - 1; for example,
        // 0.5 * 62 = 31 picks index 31, 'F'.
        int maxIndex = CODE_ALPHABET.length();
        StringBuffer content = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int randomIndex = (int) (Math.random() * maxIndex);
            char c = CODE_ALPHABET.charAt(randomIndex);
            content.append(c);
        }
        return content.toString();
    }

    /**
     * 校验输入的内容是否符合要求，并生成请求对象
     *
     * @return 通过校验返回true，反之返回false
     */
    private boolean validateInput() {
        // Checks run in a fixed order: order number, then empty code, then code match. Only the
        // first failure shows a message. A wrong code also replaces the displayed code, so the
        // user must type the new one.
        String orderNo = orderNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(orderNo)) {
            showMessage(R.string.str_search_order_text);
        } else {
            String code = validateCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showMessage(R.string.str_input_img_vcode);
            } else if (!code.equalsIgnoreCase(validateCodeText.getText().toString())) {
                showMessage(R.string.str_input_img_vcode_error);
                createNewCode(null);
            } else {
                // The request goes into requestEntity, which this class does not declare;
                // searchOrder passes it to the presenter right after this returns true.
                requestEntity = new OrderOrWayBillInfo();
                requestEntity.orderId = orderNo;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekeytrack_search_activity);
        setTitleRes(R.string.str_order_track_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh code and an empty input field every time the screen comes to the foreground,
        // including on return from the result or detail screens.
        createNewCode(null);
        validateCodeEdit.setText("");
    }

    public void searchOrder(View v) {
        hideKeyboard(v);
        if (validateInput()) {
            // A new presenter is created for each search; the results come back through
            // onTrackInfoLoaded or onTrackInfoFailed.
            trackPresenter = new TrackInfoPresenter(this, this);
            trackPresenter.loadTrackInfo(requestEntity);
        }
    }

    @Override
    public void onTrackInfoLoaded(List<OrderOrWayBillInfo> orderList) {
        showResult(orderList);
    }

    @Override
    public void onTrackInfoFailed(ResultEntityV2<OrderOrWayBillInfo> searchOrdersResult) {
        showMessage(R.string.str_search_order_error);
    }

    /**
     * 生成新的验证码
     */
    public void createNewCode(View v) {
        validateCodeText.setText(generateCode(CODE_LENGTH));
    }
}
