/*
 * Shows a cancel-order dialog with its title hidden, a text field for the reason and a close icon
 * that dismisses it; getReason returns what has been typed.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;

public class CancelOrderDialog extends CommonDialog {

    private EditText reasonInput;

    public CancelOrderDialog(Context context) {
        super(context);
    }

    private void initContent() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.order_cancel_dialog, null, false);
        reasonInput = (EditText) contentView
                .findViewById(R.id.et_cancel_order_reason);

        ImageView close = (ImageView) contentView
                .findViewById(R.id.iv_srccar_revoke_close);
        attachContent(contentView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog.this.dismiss();
            }
        });
    }

    /**
     * reasonInput is set only in onCreate, so calling this before the dialog is created throws
     * NullPointerException.
     */
    public String getReason() {
        return reasonInput.getText().toString();
    }

    /**
     * titleView is hidden after super.onCreate, and the content is inflated and attached here, not
     * in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setVisibility(View.GONE);
        initContent();
    }

}
