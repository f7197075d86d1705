/*
 * Bottom-sheet dialog for choosing an invoice type, electronic (3) or professional (2). It reports
 * the choice through the abstract onTypeSelected. The constructors store the current type and
 * whether the professional option may appear, then inflate the layout, wire the clicks and
 * pre-check the matching radio. show() attaches the content to a full-width window pinned to the
 * bottom and slides it up. Clicks and dismiss requests go through dismissWithAnimation, which
 * slides the content down and calls dismiss() only when that slide ends.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.dialog.BaseDialog;

/**
 * 发票类型选择
 */
public abstract class InvoiceTypeDialog extends BaseDialog implements View
        .OnClickListener {

    /**
     * 动画时长
     */
    private static final int animDurationMs = 200;

    /**
     * 电子发票标识
     */
    public static final int TYPE_ELECTRIC = 3;

    /**
     * 专用发票标识
     */
    public static final int TYPE_PROFESSIONAL = 2;

    /**
     * 内容区域
     */
    private LinearLayout contentLayout;

    /**
     * 专用发票
     */
    private RadioButton professionalRadio;

    /**
     * 电子发票
     */
    private RadioButton electricRadio;

    /**
     * 当前选择的发票编号
     */
    private int invoiceType;

    /**
     * 是否显示专用发票
     */
    private boolean showProfessional;

    /**
     * With this constructor invoiceType stays 0 and showProfessional stays false, so only the
     * electronic radio is visible and neither radio starts checked.
     */
    public InvoiceTypeDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    /**
     * Both fields must be assigned before initViews, because initViews reads them to set the
     * professional radio's visibility and to pick the radio to pre-check.
     */
    public InvoiceTypeDialog(Context context, int invoiceType, boolean showProfessional) {
        super(context, R.style.Translucent);
        this.invoiceType = invoiceType;
        this.showProfessional = showProfessional;
        initViews(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void initViews(Context context) {
        contentLayout = (LinearLayout) View.inflate(context,
                R.layout.dialog_invoice_type, null);

        // 电子发票
        electricRadio = (RadioButton) contentLayout.findViewById(R.id.rb_invoice_electric);
        // 专用发票
        professionalRadio = (RadioButton) contentLayout.findViewById(R.id.rb_invoice_professional);
        electricRadio.setOnClickListener(this);
        // A hidden professional radio gets no click listener, while a visible one reports
        // TYPE_PROFESSIONAL through onClick.
        if (showProfessional) {
            professionalRadio.setVisibility(View.VISIBLE);
            professionalRadio.setOnClickListener(this);
        } else {
            professionalRadio.setVisibility(View.GONE);
        }

        // The off button also lands in onClick; its id matches neither radio, so the stored type
        // is passed back unchanged.
        Button invoiceOff = (Button) contentLayout.findViewById(R
                .id.btn_invoice_off);
        invoiceOff.setOnClickListener(this);

        // 选择内容
        if (TYPE_PROFESSIONAL == invoiceType) {
            // Any value other than 2 or 3, such as 0, leaves both radios unchecked.
            professionalRadio.setChecked(true);
        } else if (TYPE_ELECTRIC == invoiceType) {
            electricRadio.setChecked(true);
        }
    }

    /**
     * 创建进入动画
     * @return TranslateAnimation
     */
    private TranslateAnimation createEnterAnimation() {
        // Y runs from 1f to 0f of the content's own height, so it rises from one full height below
        // its resting place up to it within 200 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(animDurationMs);

        return animation;
    }

    /**
     * 创建退出动画
     * @return TranslateAnimation
     */
    private TranslateAnimation createExitAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(animDurationMs);
        // Fill-after holds the content at the lowered position once the slide ends, so it does not
        // jump back before dismiss() closes the window.
        animation.setFillAfter(true);

        return animation;
    }

    public void dismissWithAnimation() {
        TranslateAnimation animation = createExitAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing the dialog only here lets the exit slide play out in full first.
                dismiss();
            }
        });

        contentLayout.startAnimation(animation);
    }

    /**
     * 类型选择的回调
     * @param invoiceType 所选择的发票编号
     */
    public abstract void onTypeSelected(int invoiceType);

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rb_invoice_electric){
            invoiceType = TYPE_ELECTRIC;
        }else if(v.getId() == R.id.rb_invoice_professional){
            invoiceType = TYPE_PROFESSIONAL;
        }
        // The callback fires before the exit slide starts, so the caller receives the type while
        // the dialog is still on screen.
        onTypeSelected(invoiceType);
        dismissWithAnimation();
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addContentView(contentLayout, params);
        // Dismiss requests are turned into the animated exit, whose end then calls dismiss().
        setDismissListener(new DismissListener() {

            @Override
            public boolean onDismiss() {
                dismissWithAnimation();
                return true;
            }
        });

        // Gravity BOTTOM and a MATCH_PARENT width make the window a full-width strip along the
        // bottom edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams laParams = window.getAttributes();
        laParams.gravity = Gravity.BOTTOM;
        laParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(laParams);

        contentLayout.startAnimation(createEnterAnimation());
    }

}
