/*
 * Shows a full-width sheet at the bottom of the window that slides up when shown and slides down
 * before it closes. The take-photo and pick-photo buttons pass REQUEST_CAMERA or REQUEST_GALLERY
 * to the subclass's onPhotoSelected and leave the sheet open. Any other click, and BaseDialog's
 * dismiss hook, run dismissWithAnimation, so the real dismiss() comes only when the slide-out has
 * finished.
 */
package com.iss.lec.common.intf.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.iss.lec.R;

/**
 * Bottom sheet asking where a photo comes from: onPhotoSelected gets REQUEST_GALLERY or
 * REQUEST_CAMERA and decides when to close the sheet (dismissWithAnimation); cancel closes it.
 */
public abstract class PhotoSelectorDialog extends BaseDialog implements View.OnClickListener {
    public static final int REQUEST_GALLERY = 103;
    public static final int REQUEST_CAMERA = 104;
    private static final int ANIM_DURATION_MS = 200;

    private final View contentView;

    public PhotoSelectorDialog(Context context) {
        super(context, R.style.Translucent);
        contentView = View.inflate(context, R.layout.dialog_photo_selector, null);
        contentView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        // Sends BaseDialog's dismiss hook through dismissWithAnimation, so that path also slides
        // out before the dialog closes.
        setDismissListener(new DismissListener() {
            @Override
            public boolean onDismiss() {
                dismissWithAnimation();
                return true;
            }
        });
    }

    public abstract void onPhotoSelected(int requestCode);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take_photo) {
            onPhotoSelected(REQUEST_CAMERA);
        } else if (v.getId() == R.id.btn_pick_photo) {
            onPhotoSelected(REQUEST_GALLERY);
        } else {
            // Every view other than the two photo buttons, here the cancel button, closes the
            // sheet.
            dismissWithAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        // The layout params are set after super.show(), so the sheet sits on the bottom edge and
        // spans the full width.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // With slide(1f, 0f) the content starts one full height of its own below its resting place
        // and moves up to rest.
        contentView.startAnimation(slide(1f, 0f));
    }

    public void dismissWithAnimation() {
        Animation animation = slide(0f, 1f);
        // Fill-after holds the view at its lowered end position until dismiss() runs, so it does
        // not snap back into view first.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dialog closes only when the 200 ms slide-out ends.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animation);
    }

    /**
     * Moves the view only vertically, in fractions of its own height: 0 is its resting place and 1
     * is one full height lower. Both X values are 0.
     */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION_MS);
        return animation;
    }
}
