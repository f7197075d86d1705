/*
 * Runs the delivery sign-off screen for an Order passed in the "order" extra, and opens the
 * signing form only when the order status is "3", with "4" as the target status. On submit,
 * prepareSubmit checks the receiver name, the sign time and the drawn signature, and fills
 * requestEntity. Next, showEmptyGoodNo may send the user to add transport info. Otherwise the
 * signature is written to a JPEG, uploaded through FileUploader, and onSuccess puts the returned
 * attachID into requestEntity before the status update presenter is called. fileId holds the last
 * upload so a resubmit can skip it, and onStrokeEnd and clearSign drop it whenever the drawing
 * changes. onStateUpdated returns RESULT_OK and closes the screen.
 */
package com.iss.lec.modules.order.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.WidgetSignView;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.modules.order.callback.OrderStateCallback;
import com.iss.lec.modules.order.presenter.OrderDetailPresenter;
import com.iss.lec.modules.order.presenter.OrderStatusUpdatePresenter;
import com.iss.lec.sdk.service.FileUploader;
import com.iss.lec.sdk.callback.ResultCallback;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Contacter;
import com.iss.lec.sdk.entity.subentity.FileInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 派送签收：订单状态更新页面
 */
public class OrderStatusUpdateSingleActivity extends LecAppBaseActivity<Order>
        implements WidgetSignView.SignListener, OrderSaveCallback, OrderStateCallback,
        ResultCallback<FileInfo> {

    /**
     * Saved signatures are named by the current millisecond plus this suffix, so each save writes
     * a new file in the app files directory.
     */
    private static final String JPG_SUFFIX = ".jpg";

    private static final String TAG = OrderStatusUpdateSingleActivity.class.getSimpleName();

    /*** 上一个界面传递过来的订单信息 */
    private Order pageOrder;

    /*** 订单状态更新 */
    private OrderStatusUpdatePresenter statusUpdatePresenter;

    /*** 订单详情 */
    private OrderDetailPresenter detailPresenter;

    /*** 目标状态 */
    private String targetStatus;

    @ViewInject(id = R.id.tv_order_update_no)
    private TextView orderNoView;

    @ViewInject(id = R.id.tv_order_update_transNo)
    private TextView waybillNoView;


    @ViewInject(id = R.id.ll_order_update_receipt)
    private LinearLayout receiptLayout;

    /**
     * 签名
     **/
    @ViewInject(id = R.id.ll_sign_view)
    private LinearLayout signLayout;

    @ViewInject(id = R.id.ll_sign_carrier)
    private LinearLayout carrierLayout;

    @ViewInject(id = R.id.ll_order_transno)
    private LinearLayout transNoLayout;

    /*** 承运商 */
    @ViewInject(id = R.id.tv_order_receipt_carrier)
    private TextView carrierText;

    /**
     * 签收接收人
     **/
    @ViewInject(id = R.id.et_order_receipt_receiver)
    private EditText receiverEdit;

    /**
     * 签名图片
     **/
    private Bitmap signBitmap;

    @ViewInject(id = R.id.widget_sign)
    private WidgetSignView signWidget;

    /**
     * The click attribute names the handler method clearSign(View) by string, so that method's
     * name and signature must stay as they are.
     */
    @ViewInject(click = "clearSign", id = R.id.tablet_clear)
    private Button clearButton;



    /**
     * Hint over the signing pad: the first touch hides it and clearSign shows it again.
     */
    @ViewInject(id = R.id.tv_write_hit)
    private TextView writeHitView;

    /**
     * Runs after every stroke, so signBitmap always holds the latest drawing. validateForm treats
     * a null signBitmap as "not signed", which is why clearSign must reset it. A changed drawing
     * drops the uploaded file id, so the next submit uploads it again.
     */
    @Override
    public void onStrokeEnd() {
        signBitmap = signWidget.getCachedBitmap();
        fileId = null;
    }

    /*** 签收时间 */
    @ViewInject(click = "selectSingleTime", id = R.id.tv_single_time)
    private TextView timeView;

    /** 时间选择器 */
    private DateTimePicker dateDialog;

    /*** 时间选择回调 **/
    private SignTimeSelectListener dateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_update_status_single);

        // The extra must be an Order; otherwise the screen logs and finishes, and the return keeps
        // initViews from reading a null pageOrder.
        Serializable orderExtra = getIntent().getSerializableExtra("order");
        if (orderExtra == null || !(orderExtra instanceof Order)) {
            Logger.e(new String[]{"订单状态更新界面 intent pageOrder is null"});
            finish();
            return;
        } else {
            pageOrder = (Order) orderExtra;
            Logger.debug(new String[]{"getIntent pageOrder >> ", JSON.toJSONString(pageOrder)});
        }

        setTitleRes(R.string.order_status_delivery_sign);
        // initViews only uses fields of pageOrder, while checkOrderStatus decides whether the
        // signing form appears and sets targetStatus.
        initViews();
        checkOrderStatus();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with ORDER_REQUEST_CODE returns RESULT_OK, the order is queried
        // again and saveOrder replaces pageOrder with the fresh copy.
        if (OrderNavigator.ORDER_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            requestOrderDetail();
        }
    }

    /**
     * Example: on the first submit fileId is empty, so the image is saved and uploaded, and the
     * status update follows in onSuccess. If that update then fails, fileId is still set, so the
     * next submit skips the upload and sends the same attachID.
     */
    public void submitSign() {
        if (prepareSubmit()) {
            // This check runs after validation and before any file is written, so no upload
            // happens while goods numbers are still missing.
            if (pageOrder.showEmptyGoodNo()) {
                showEmptyBoxDialog();
            } else {
                if (TextUtils.isEmpty(fileId)) {
                    String localFilePath = saveSignToFile();
                    uploadSignImage(localFilePath);
                } else {
                    requestEntity.fileId = fileId;
                    submitStatusUpdate();
                }
            }
        }
    }

    private void requestOrderDetail() {
        // Replaces requestEntity with a bare query object; prepareSubmit later reuses it,
        // resetting orderNo and filling in the receiver and time.
        requestEntity = new Order();
        requestEntity.orderNo = pageOrder.orderNo;
        detailPresenter = new OrderDetailPresenter(this, this);
        detailPresenter.queryOrderDetail(requestEntity);
    }

    private void showEmptyBoxDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.order_btn_box_no_input, R.string.cancel);
        dialog.setTitleText(R.string.str_fill_goodsNo_tips);
        // The left button leaves to add transport info, and onActivityResult reloads the order
        // when that screen returns; the right button closes this screen without submitting.
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OrderNavigator.startAddTransInfo(OrderStatusUpdateSingleActivity.this, pageOrder);
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    private void initViews() {
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);

        orderNoView.setText(pageOrder.orderNo);
        if (!TextUtils.isEmpty(pageOrder.waybillNumber)) {
            waybillNoView.setText(pageOrder.waybillNumber);
        }

        if (!TextUtils.isEmpty(pageOrder.waybillNumber)) {
            waybillNoView.setText(pageOrder.waybillNumber);
        }

        setRightButtonRes(R.string.commit);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so the toasts from validation are not covered.
                hideKeyboard(v);
                submitSign();
            }
        });
    }

    /**
     * Runs only for status "3". operTime is set to now, so a user who never opens the picker still
     * submits the time shown.
     */
    private void initSignViews() {
        dateListener = new SignTimeSelectListener();
        Account account = AccountCache.getAccount(appContext);
        signWidget.setListener(this);

        signLayout.setVisibility(View.VISIBLE);
        carrierLayout.setVisibility(View.VISIBLE);
        transNoLayout.setVisibility(View.VISIBLE);
        receiptLayout.setVisibility(View.VISIBLE);

        if (account != null) {
            carrierText.setText(account.userName == null ? "" : account.userName);
        }
        setTitleRes(R.string.order_status_delivery_sign);
        // The display drops seconds, while operTime keeps full milliseconds; for example, a time
        // shown as 10:05 may be sent with 37 seconds past that minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dispTimeStr = format.format(new Date());
        timeView.setText(dispTimeStr);
        operTime = System.currentTimeMillis();
        writeHitView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                writeHitView.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed; the listener only hides the hint.
                return false;
            }
        });
    }

    private void checkOrderStatus() {
        if (!TextUtils.isEmpty(pageOrder.orderStatus)) {
            // Only "3" is handled. For any other status the signing layouts keep their layout
            // visibility and targetStatus stays null.
            switch (pageOrder.orderStatus) {
                case "3":
                    // 运单号为空时重新获取订单详情
                    if (TextUtils.isEmpty(pageOrder.waybillNumber)) {
                        // The query is asynchronous; saveOrder fills in the waybill number once
                        // the detail arrives.
                        requestOrderDetail();
                    }
                    targetStatus = "4";
                    initSignViews();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean prepareSubmit() {
        if (requestEntity == null) {
            requestEntity = new Order();
        }
        // orderNo is copied from pageOrder on each submit because saveOrder may have replaced
        // pageOrder since requestEntity was built.
        requestEntity.orderNo = pageOrder.orderNo;
        return validateForm();
    }

    private boolean validateForm() {
        // Checks run in order, and the first failure shows its toast and returns false. The
        // receiver and operTime are written into requestEntity only when every check passes.
        boolean isValidate = false;
        if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
            showToast(R.string.order_status_contactor_hint);
            receiverEdit.requestFocus();
        } else if (!Validator.isLetterOrChinese(receiverEdit.getText().toString().trim())) {
            showToast(R.string.error_contactor_name);
            receiverEdit.requestFocus();
        } else if (TextUtils.isEmpty(timeView.getText().toString())) {
            showToast(R.string.order_receipt_time_hit);
        } else if (signBitmap == null) {
            showToast(R.string.order_status_contactor_sign_draw);
        } else {
            Contacter receiver = new Contacter();
            receiver.name = receiverEdit.getText().toString().trim();
            requestEntity.receiver = receiver;
            requestEntity.operTime = operTime;
            isValidate = true;
        }
        return isValidate;
    }

    private String saveSignToFile() {
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        String localFilePath = null;
        try {
            // The path is built before any write, as filesDir/<millis>.jpg, and it is returned as
            // computed even if an IOException is logged below.
            localFilePath = getFilesDir() + File.separator + System.currentTimeMillis() + JPG_SUFFIX;
            baos = new ByteArrayOutputStream();
            // JPEG at quality 100, compressed into memory first and then written to the file in
            // one call.
            signBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            if (byteArray != null) {
                File file = new File(localFilePath);
                fos = new FileOutputStream(file);
                fos.write(byteArray);
            }
        } catch (IOException e1) {
            Logger.e(TAG, new String[]{e1.getMessage()});
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                Logger.e(TAG, new String[]{e1.getMessage()});
            }
        }
        return localFilePath;
    }

    private void updateOrderStatus(Order order) {
        // Created on first use and reused; this activity serves as both context and
        // OrderStateCallback.
        if (statusUpdatePresenter == null) {
            statusUpdatePresenter = new OrderStatusUpdatePresenter(this, this);
        }
        statusUpdatePresenter.updateOrderStatus(order);
    }

    private void submitStatusUpdate() {
        // The status sent is targetStatus, which checkOrderStatus sets.
        requestEntity.orderStatus = targetStatus;
        updateOrderStatus(requestEntity);
    }

    /**
     * 签名图片上传
     */
    private FileUploader uploadPresenter;

    private void uploadSignImage(String localPath) {
        // The uploader is created once with flag "01" and attachType "upload_photo", and the same
        // instance is reused for later uploads. onDestroy cancels it.
        if (uploadPresenter == null) {
            FileInfo file = new FileInfo();
            file.flag = "01";
            file.attachType = "upload_photo";
            uploadPresenter = new FileUploader(OrderStatusUpdateSingleActivity.this, file);
            uploadPresenter.setListener(this);
        }
        uploadPresenter.upload(localPath);
        // The progress indicator is shown after the upload starts; onFailure dismisses it.
        showProgress();
    }

    /**
     * attachID from the last successful upload. onStrokeEnd and clearSign reset it to null so a
     * changed signature is uploaded again.
     */
    private String fileId;

    @Override
    public void onSuccess(ResultEntityV2<FileInfo> result) {
        if (result != null && result.returnData != null) {
            // The ID is kept in fileId as well as in requestEntity so a retry after a failed
            // status update reuses it.
            fileId = result.returnData.attachID;
            requestEntity.fileId = fileId;
            submitStatusUpdate();
        } else {
            Logger.e(new String[]{"onSuccess() result is null!"});
        }
    }

    @Override
    public void onFailure(ResultEntityV2<FileInfo> result) {
        Logger.e(">>上传签名文件失败", new String[0]);
        dismissProgress();
    }

    /**
     * Sign time in epoch milliseconds, taken from initSignViews or from the picker, and copied
     * into requestEntity by validateForm.
     */
    public long operTime;

    class SignTimeSelectListener implements DateSelectListener {
        @Override
        public void onDateChanged(Date date) {
        }

        @Override
        public void onDateSelected(Date date) {
            // A selected date updates both the text shown and operTime, so the two always match
            // after a pick.
            if (date == null) {
                Logger.e("date object is null", new String[0]);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String dispTimeStr = format.format(date);
                timeView.setText(dispTimeStr);
                operTime = date.getTime();
            }
        }

        @Override
        public void onDateCancelled(Date date) {
        }
    }

    @Override
    public void hideKeyboard(View v) {
        super.hideKeyboard(v);
    }

    /**
     * Public with a View parameter because ViewInject binds it to the time view by name.
     */
    public void selectSingleTime(View view) {
        if (checkFastClick(view)) {
            showTimePicker();
        }
    }

    /**
     * 收起键盘，并在两次点击间隔过短时给出提示: false for such a click
     */
    private boolean checkFastClick(View view) {
        hideKeyboard(view);
        long currentTime = System.currentTimeMillis();
        if (lastClickTime > 0) {
            // Clicks are measured from the last accepted click, since a rejected one does not
            // update lastClickTime; for example, clicks at 0, 200 and 400 ms are accepted,
            // rejected and accepted.
            if (currentTime - lastClickTime <= 300L) {
                showToast(R.string.operation_too_much_times);
                return false;
            }
        }
        lastClickTime = currentTime;
        return true;
    }

    private void showTimePicker() {
        if (dateDialog == null) {
            // Built once and reused; it reports through the dateListener created in initSignViews.
            dateDialog = DateTimePicker.create(this, 4, dateListener, false);
            Calendar calendar = Calendar.getInstance();
            // 起始年份为去年
            dateDialog.setStartDate(calendar.get(Calendar.YEAR) - 1, 1, 1);
        }
        dateDialog.show(timeView);
    }

    public void clearSign(View view) {
        // With signBitmap null, validateForm blocks submit until the user draws again, and the
        // cleared fileId forces a fresh upload.
        signBitmap = null;
        fileId = null;
        signWidget.clearSign();
        writeHitView.setVisibility(View.VISIBLE);
    }

    private long lastClickTime;

    @Override
    public void saveOrder(Order order) {
        // Callback from the detail query; the new order replaces pageOrder, so later submits use
        // its data.
        pageOrder = order;
        waybillNoView.setText(order.waybillNumber);
    }

    @Override
    public void saveOrderResult(ResultEntityV2<Order> result) {
        // A failed detail query is only logged, and the screen keeps the order it already had.
        Logger.e("getOrderDetailFail", new String[0]);
    }

    @Override
    public void onStateUpdated() {
        showToast(R.string.order_commit_status_sucess);
        // RESULT_OK tells the caller the status changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveDone() {
    }

    @Override
    public void stateResult(ResultEntityV2<Order> result) {
        // The server message is logged, then replaced by a local string before handleResult shows
        // it.
        Logger.e("提交修改订单状态失败-server", new String[]{result.resultMsg});
        result.resultMsg = getString(R.string.order_commit_status_error);
        handleResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadPresenter != null) {
            uploadPresenter.cancel();
        }
        if (detailPresenter != null) {
            detailPresenter.detachView();
        }
    }
}
