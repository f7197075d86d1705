/*
 * Shows a bottom-anchored sheet of radio options for a pick-up time type, each identified by a
 * two-digit code from "01" to "06", and hands the chosen code to the subclass through
 * onTypeSelected. The constructor records the current code, and initView checks the matching
 * button. A click on any option, or on btn_invoice_off, records a code, calls onTypeSelected and
 * slides the sheet out. show attaches the content, places the window at the bottom at full width
 * and slides it in, and dismissal waits for the exit animation to end.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.dialog.BaseDialog;
import com.iss.lec.common.intf.ui.dialog.BaseDialog.DismissListener;

public abstract class PickUpTypeDialog extends BaseDialog implements View.OnClickListener {
    private static final int DEFAULT_ITEM_ID = 99;
    private static final int ANIMATION_DURATION = 200;

    /**
     * Current code. When it is null or unrecognised, initView checks the first option but leaves
     * the field itself unchanged.
     */
    private String selectedType;
    private LinearLayout contentView;
    private RadioButton dayBeforeButton;
    private RadioButton dayButton;
    private RadioButton morningButton;
    private RadioButton afternoonButton;
    private RadioButton dayBeforeWorkdayButton;
    private RadioButton dayBeforeWeekdayButton;
    private Button invoiceOffButton;

    /**
     * Leaves selectedType null, so the first option is checked and a click on btn_invoice_off
     * reports null.
     */
    public PickUpTypeDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * selectedType must be assigned before initView, which reads it to choose the checked button.
     */
    public PickUpTypeDialog(Context context, String selectedType) {
        super(context, R.style.Translucent);
        this.selectedType = selectedType;
        initView(context);
    }

    /**
     * Every radio button and btn_invoice_off share this class's onClick.
     */
    private void initView(Context context) {
        contentView = (LinearLayout) View.inflate(context, R.layout.dialog_pick_up_type, null);
        dayBeforeButton = (RadioButton) contentView.findViewById(R.id.rb_day_before);
        dayBeforeWorkdayButton = (RadioButton) contentView.findViewById(R.id.rb_day_before_workday);
        dayBeforeWeekdayButton = (RadioButton) contentView.findViewById(R.id.rb_day_before_weekday);
        dayButton = (RadioButton) contentView.findViewById(R.id.rb_day);
        morningButton = (RadioButton) contentView.findViewById(R.id.rb_day_of_morning);
        afternoonButton = (RadioButton) contentView.findViewById(R.id.rb_day_of_afternoon);
        dayBeforeButton.setOnClickListener(this);
        dayBeforeWorkdayButton.setOnClickListener(this);
        dayBeforeWeekdayButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        morningButton.setOnClickListener(this);
        afternoonButton.setOnClickListener(this);
        ((Button) contentView.findViewById(R.id.btn_invoice_off)).setOnClickListener(this);
        // Code mapping: 02 is dayBeforeWorkdayButton, 03 dayBeforeWeekdayButton, 04 dayButton, 05
        // morningButton and 06 afternoonButton. Anything else, including 01 and null, checks
        // dayBeforeButton.
        if ("02".equals(selectedType)) {
            dayBeforeWorkdayButton.setChecked(true);
        } else if ("03".equals(selectedType)){
            dayBeforeWeekdayButton.setChecked(true);
        } else if ("04".equals(selectedType)) {
            dayButton.setChecked(true);
        } else if ("05".equals(selectedType)) {
            morningButton.setChecked(true);
        } else if ("06".equals(selectedType)) {
            afternoonButton.setChecked(true);
        } else {
            dayBeforeButton.setChecked(true);
        }
    }

    private TranslateAnimation createEnterAnimation() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Fill-after keeps the sheet below the screen until dismiss runs at the end of the animation.
     */
    private TranslateAnimation createExitAnimation() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * dismiss waits for onAnimationEnd so the slide-out plays in full.
     */
    public void animateDismiss() {
        TranslateAnimation animation = createExitAnimation();
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
    }

    /**
     * Receives the chosen code before the sheet starts sliding out.
     */
    public abstract void onTypeSelected(String type);

    /**
     * btn_invoice_off matches no branch, so onTypeSelected gets the code already held, for example
     * "03" if the dialog opened with that code. Every click then closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rb_day_before) {
                selectedType = "01";
            } else if (view.getId() == R.id.rb_day_before_workday) {
                selectedType = "02";
            } else if (view.getId() == R.id.rb_day_before_weekday) {
                selectedType = "03";
            } else if (view.getId() == R.id.rb_day) {
                selectedType = "04";
            } else if (view.getId() == R.id.rb_day_of_morning) {
                selectedType = "05";
            } else if (view.getId() == R.id.rb_day_of_afternoon) {
                selectedType = "06";
            }
            onTypeSelected(selectedType);
        animateDismiss();
    }

    @Override
    public void show() {
        // super.show comes first so the window exists before the content is added and its
        // attributes are set.
        super.show();
        setCanceledOnTouchOutside(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addContentView(contentView, lp);
        // Dismissal routed through this listener plays the exit slide first.
        setDismissListener(new DismissListener() {
            @Override
            public boolean onDismiss() {
                animateDismiss();
                return true;
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity and full width make the sheet rise from the screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        contentView.startAnimation(createEnterAnimation());
    }
}
