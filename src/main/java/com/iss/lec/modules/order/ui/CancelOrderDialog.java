/*
 * Shows a title-less dialog built from the cancel-order layout, where the user types a cancel
 * reason that callers read back through getReason, and which closes when its close icon is tapped.
 */
package com.iss.lec.modules.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;

/**
 * 取消订单弹窗
 */
public class CancelOrderDialog extends CommonDialog {

    /**
     * Assigned only in initDialogView, which runs from onCreate, so getReason needs the dialog to
     * have been created first.
     */
    private EditText reasonEdit;

    public CancelOrderDialog(Context context) {
        super(context);
    }

    private void initDialogView() {
        // 将自定义的布局应用到Dialog对象上
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.order_cancel_dialog, null, false);
        reasonEdit = (EditText) inflateView.findViewById(R.id.et_cancel_order_reason);
        ImageView ivClose = (ImageView) inflateView.findViewById(R.id.iv_srccar_revoke_close);

        attachContent(inflateView);

        // 关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public String getReason() {
        return reasonEdit.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom layout carries its own close icon, so the title area from CommonDialog is
        // hidden before the content is attached.
        titleView.setVisibility(View.GONE);
        initDialogView();
    }
}
