/*
 * Shows a three-step verification progress strip: not submitted, in progress and done, each a
 * TextView whose top icon switches between an off and an on image. Inflating the layout turns
 * every step off, and showStatus then lights the steps up to the given status, with the last step
 * showing an error icon and an optional message for the failure status.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.ua.common.util.log.Logger;

/**
 * 实名认证状态流显示
 */

public class AuthWorkFlowWidget extends LinearLayout{
    /**
     * Status codes accepted by showStatus; each higher code also lights the earlier steps, and
     * STATUS_ERROR lights the first two plus the error icon.
     */
    public static final int STATUS_NO_COMMIT = 1;//未提交;
    public static final int STATUS_ING = 2;//认证中;
    public static final int STATUS_OK = 3;//认证完成;
    public static final int STATUS_ERROR = 4;//认证未通过;

    private Context context;
    private TextView tvNoCommit;
    private TextView tvIng;
    private TextView tvOk;

    public AuthWorkFlowWidget(Context context) {
        this(context,null);
    }

    public AuthWorkFlowWidget(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public AuthWorkFlowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflate = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this widget makes the layout's views its children, so the findViewById
        // calls below find them here.
        inflate.inflate(R.layout.widget_auth_work_flow, this);

        this.tvNoCommit = (TextView)findViewById(R.id.tv_auth_no_commit);
        this.tvIng = (TextView)findViewById(R.id.tv_auth_ing);
        this.tvOk = (TextView)findViewById(R.id.tv_auth_ok);



        this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_off, 0, 0);
        this.tvIng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_ing_off, 0, 0);
        this.tvOk.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_name_auth_ok_off,0,0);
    }

    /**
     * Every call first resets all three icons to off and the last step's text to the default
     * all-pass string, so nothing from an earlier status carries over. Example: STATUS_ING lights
     * the first two icons and leaves the third off; an unknown code leaves all three off and only
     * logs.
     */
    private void showStatus(int status,String str_error,String str_auth_ok){
        this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_off, 0, 0);
        this.tvIng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_ing_off, 0, 0);
        this.tvOk.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_name_auth_ok_off,0,0);
        this.tvOk.setText(R.string.all_pass);
        // A non-empty str_auth_ok replaces the default last-step text; the public overload always
        // passes null, so there the text stays default unless STATUS_ERROR supplies a message.
        if(!TextUtils.isEmpty(str_auth_ok)){
            this.tvOk.setText(str_auth_ok);
        }

        switch (status){
            case STATUS_NO_COMMIT:
                this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_on, 0, 0);
                break;
            case STATUS_ING:
                this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_on, 0, 0);
                this.tvIng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_ing_on, 0, 0);
                break;
            case STATUS_OK:
                this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_on, 0, 0);
                this.tvIng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_ing_on, 0, 0);
                this.tvOk.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_name_auth_ok_on,0,0);
                break;
            case STATUS_ERROR:
                this.tvNoCommit.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_nocommit_on, 0, 0);
                this.tvIng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_name_auth_ing_on, 0, 0);

                this.tvOk.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_name_auth_error_on,0,0);
                // A null or empty error keeps the default last-step text beside the error icon.
                if(!TextUtils.isEmpty(str_error)){
                    this.tvOk.setText(str_error);
                }
                break;
            default:
                Logger.error(">>showStatus() status code error", new String[0]);
                break;
        }
    }

    /**
     * The error text is used only when status is STATUS_ERROR.
     */
    public void showStatus(int status,String error){
        showStatus(status,error, null);
    }
}
