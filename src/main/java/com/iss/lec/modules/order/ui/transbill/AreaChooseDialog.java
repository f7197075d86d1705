/*
 * Shows a bottom-anchored dialog with one wheel of address names and cancel and complete buttons,
 * and reports the choice through AreaChooseListener. The constructor stores the list, the
 * preselected entry and the listener, then initView builds the layout and loadAddresses fills the
 * wheel, so those fields must be set first. show attaches the content, pins the window to the
 * bottom at full width and slides it in. Every button click, and the dismiss listener, slides it
 * out through animateDismiss, which calls dismiss only when the animation ends. Wheel position i
 * always stands for addresses.get(i).
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelScrollListener;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.common.component.wheelview.adapter.AbstractWheelAdapter;
import com.iss.lec.common.intf.ui.dialog.BaseDialog;
import com.iss.lec.common.intf.ui.dialog.BaseDialog.DismissListener;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

public class AreaChooseDialog extends BaseDialog implements View.OnClickListener, WheelScrollListener {

    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private static final int ANIMATION_DURATION = 200;
    /**
     * Wheel position used when no name is preselected or the name is not in the list, which is the
     * second entry.
     */
    private static final int DEFAULT_INDEX = 1;
    private static final int DEFAULT_ITEM_COUNT = 100;
    private static final int TEXT_SIZE = 18;

    private LinearLayout contentView;
    private WheelView areaWheel;
    private AreaChooseListener listener;
    private AddressDictionary selectedAddress;
    private List<AddressDictionary> addresses;
    private Context context;

    /**
     * Built without a list, so loadAddresses finds addresses null, only logs, and the wheel keeps
     * its empty placeholder adapter. With listener also null, the buttons only close the dialog.
     */
    public AreaChooseDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Fields are assigned before initView because loadAddresses reads addresses, selectedAddress
     * and context during construction.
     */
    public AreaChooseDialog(Context context, List<AddressDictionary> addresses, AddressDictionary selectedAddress, AreaChooseListener listener) {
        super(context, R.style.Translucent);
        this.addresses = addresses;
        this.selectedAddress = selectedAddress;
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    /**
     * Scans in order for the first entry whose non-empty name equals addressName. For names [A, B,
     * C], "C" gives 2, while a null, empty or unknown name gives DEFAULT_INDEX, 1.
     */
    private int findAddressIndex(String addressName, List<AddressDictionary> addresses) {
        if (!TextUtils.isEmpty(addressName)) {
            for (int i = 0; i < addresses.size(); i++) {
                AddressDictionary address = addresses.get(i);
                if (!TextUtils.isEmpty(address.name) && addressName.equals(address.name)) {
                    return i;
                }
            }
            return DEFAULT_INDEX;
        } else {
            return DEFAULT_INDEX;
        }

    }

    /**
     * Inflates the layout and wires both buttons to onClick. The adapter built with null items
     * reports zero items and stands in until loadAddresses replaces it. Non-cyclic means the wheel
     * stops at the first and last names instead of wrapping.
     */
    private void initView(Context context) {
        contentView = (LinearLayout) View.inflate(context, R.layout.dialog_area_choose, null);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_area_choose_cancel);
        TextView completeBtn = (TextView) contentView.findViewById(R.id.tv_area_choose_complete);
        areaWheel = (WheelView) contentView.findViewById(R.id.wv_area_choose_area);
        cancelBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        areaWheel.setViewAdapter(new AddressAdapter(context, null));
        areaWheel.setCyclic(false);
        areaWheel.addScrollingListener(this);
        loadAddresses(listener);
    }

    /**
     * Replaces the wheel's adapter with a new one over items and scrolls to defaultIndex. The text
     * size is set on each new adapter because every call creates one.
     */
    private void setupWheel(Context context, WheelView wheel, String[] items, int defaultIndex) {
        AddressAdapter adapter = new AddressAdapter(context, items);
        adapter.setTextSize(TEXT_SIZE);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(defaultIndex);
    }

    /**
     * Takes the start index from selectedAddress's name, or the default when none is given, and
     * builds the wheel from the names. The extra setCurrentItem on the adapter keeps its current
     * item equal to the wheel's, as onScrollingFinished does after each scroll.
     */
    private void loadAddresses(AreaChooseListener listener) {
        if (this.addresses != null && this.addresses.size() > 0) {
            int areaIndex;
            if (selectedAddress == null) {
                areaIndex = findAddressIndex(null, addresses);

            } else {
                areaIndex = findAddressIndex(selectedAddress.name, addresses);
            }
            setupWheel(context, areaWheel, toNameArray(addresses), areaIndex);
            AddressAdapter addressAdapter = (AddressAdapter) areaWheel.getViewAdapter();
            addressAdapter.setCurrentItem(areaIndex);
        } else {
            // With a null or empty list, nothing is loaded and only an error is logged.
            Logger.e(new String[]{com.iss.ua.common.component.imagecachev2.uil.core.ImageLoaderLog.TAG,
                    "getAddressList() province list is null"});
        }
    }

    /**
     * Copies the names in list order, so wheel position i names addresses.get(i). A null list
     * yields an empty array.
     */
    private String[] toNameArray(List<AddressDictionary> addresses) {
        String[] names = new String[0];
        if (addresses == null) {
            return names;
        } else {
            names = new String[addresses.size()];
            for (int i = 0; i < addresses.size(); i++) {
                names[i] = addresses.get(i).name;
            }
        }
        return names;
    }

    /**
     * Starts one own height below the resting place and moves up to it.
     */
    private TranslateAnimation createEnterAnimation() {
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Moves down by one own height, and fill-after keeps the view off-screen until dismiss runs.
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
     * Plays the exit slide and closes the dialog only in onAnimationEnd; calling dismiss straight
     * away would cut the slide short.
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

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onChanged(WheelView wheel) {

    }

    /**
     * Once a scroll settles, passes the wheel's landing position to the adapter so both agree on
     * the current item.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        AddressAdapter adapter = (AddressAdapter) wheel.getViewAdapter();
        adapter.setCurrentItem(wheel.getCurrentItem());
    }

    /**
     * Cancel reports onCancel, and complete reports the entry under the wheel, or null when no
     * list was given. Every click, whatever its id, then slides the dialog out.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area_choose_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_area_choose_complete:
                int areaIndex = areaWheel.getCurrentItem();
                // Index lookup relies on toNameArray keeping list order.
                AddressDictionary address = addresses != null ? addresses.get(areaIndex) : null;
                if (listener != null) {
                    listener.onConfirm(address);
                }
                break;
        }
        animateDismiss();
    }

    @Override
    public void show() {
        // super.show runs first so the window exists before the content is added and its
        // attributes are changed.
        super.show();
        setCanceledOnTouchOutside(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addContentView(contentView, lp);
        // Routes dialog dismissal through the exit slide.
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

    /**
     * Wheel adapter over a fixed array of names. A null array is replaced by an empty one, so
     * getItemsCount returns zero instead of failing.
     */
    private static class AddressAdapter extends AbstractWheelAdapter {

        private String[] items = new String[0];

        protected AddressAdapter(Context context, String[] items) {
            super(context, R.layout.dialog_addr_item);
            if (items != null) {
                this.items = items;
            }
            setTextViewId(R.id.addr_name);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        /**
         * index must be below getItemsCount().
         */
        @Override
        protected CharSequence getItemText(int index) {
            return items[index];
        }

        @Override
        public void setCurrentItem(int currentItem) {
            super.setCurrentItem(currentItem);
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
    }

    /**
     * Result callback. onConfirm receives null when the dialog was given no list.
     */
    public interface AreaChooseListener {
        void onCancel();
        void onConfirm(AddressDictionary address);
    }
}
