/*
 * Bottom-sheet dialog for picking a sex. Tapping the male or female entry reports SEX_MALE (100)
 * or SEX_FEMALE (101) through the abstract onSexSelected, and every tap, cancel included, then
 * slides the sheet away. show() pins a full-width window to the bottom, attaches the content when
 * it has no parent and slides it up. Dismiss requests go through dismissWithAnimation, which calls
 * dismiss() only once the 200 ms slide down ends.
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
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.dialog.BaseDialog;

public abstract class SexSelectDialog extends BaseDialog implements View
        .OnClickListener {

    private static final int animDurationMs = 200;

    /**
     * 男
     */
    public static final int SEX_MALE = 100;

    /**
     * 女
     */
    public static final int SEX_FEMALE = 101;

    private LinearLayout contentLayout;

    /**
     * This constructor uses the translucent style; both constructors inflate and wire the views
     * right away.
     */
    public SexSelectDialog(Context context) {
        super(context, R.style.Translucent);
        initViews(context);
    }

    public SexSelectDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    private void initViews(Context context) {
        contentLayout = (LinearLayout) View.inflate(context, R.layout
                .dialog_sex_select, null);
        // All three entries share this dialog as their listener, and onClick tells them apart by
        // id.
        TextView btnMan = (TextView) contentLayout.findViewById(R.id.btn_man);
        btnMan.setOnClickListener(this);

        TextView btnWoman = (TextView) contentLayout.findViewById(R.id
                .btn_women);
        btnWoman.setOnClickListener(this);

        Button btnCancel = (Button) contentLayout.findViewById(R.id
                .btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 创建进入动画
     *
     * @return TranslateAnimation
     */
    private TranslateAnimation createEnterAnimation() {
        // Y runs from 1f to 0f of the content's own height, so the sheet slides up from one full
        // height below into place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation
                .RELATIVE_TO_SELF, 0f);
        animation.setDuration(animDurationMs);

        return animation;
    }

    /**
     * 创建退出动画
     *
     * @return TranslateAnimation
     */
    private TranslateAnimation createExitAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, 1f);
        animation.setDuration(animDurationMs);
        // Fill-after holds the sheet off-screen until dismiss() runs at the end of the slide.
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
                dismiss();
            }
        });

        contentLayout.startAnimation(animation);
    }

    /**
     * 性别选择
     *
     * @param sex 所选择的性别编号
     */
    public abstract void onSexSelected(int sex);

    @Override
    public void onClick(View v) {
        // The cancel id matches no case, so no selection is reported, but the exit slide still
        // runs.
        switch (v.getId()) {
            case R.id.btn_man:
                onSexSelected(SEX_MALE);
                break;
            case R.id.btn_women:
                onSexSelected(SEX_FEMALE);
                break;
        }

        dismissWithAnimation();
    }

    @Override
    public void show() {
        super.show();
        setCanceledOnTouchOutside(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A repeated show() reuses content that is already attached, because Android throws when a
        // view that has a parent is added again.
        if (contentLayout.getParent() == null) {
            addContentView(contentLayout, params);
        }
        // Dismiss requests are turned into the exit slide, whose end then calls dismiss().
        setDismissListener(new DismissListener() {

            @Override
            public boolean onDismiss() {
                dismissWithAnimation();
                return true;
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams laParams = window.getAttributes();
        laParams.gravity = Gravity.BOTTOM;
        laParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(laParams);

        contentLayout.startAnimation(createEnterAnimation());
    }

}
