/*
 * Shows a bottom-anchored, animated dialog with province and city wheels, and fills them by
 * running DriverBaseNetTask requests directly, with an anonymous ResultListener handling the
 * results. showDialog starts a type 711 province request. A successful province result selects the
 * entry matching the initial province and requests cities with type 712, and picking a province on
 * its wheel repeats the city request. Only one task is kept: each new request, each scroll start
 * and dismiss cancel the current one. The tv_done view turns the wheel positions into an Address
 * that is read through getSelectedAddress.
 */
package com.iss.lec.modules.goodssource.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelScrollListener;
import com.iss.lec.common.component.wheelview.WheelSelectListener;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.common.component.wheelview.adapter.AbstractWheelAdapter;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CurrentLocationDialog implements WheelScrollListener {
    /**
     * Receiver for dialog events; this class calls onConfirm from the done view and onDismiss from
     * the dismiss listener.
     */
    public static interface CurrentLocationCallback {

        public void onConfirm();

        public void onCancel();

        public void onDismiss();

        void onClear();

    }

    /** Province items */
    private List<AddressDictionary> provinces;
    /** City items */
    private List<AddressDictionary> cities;
    /**
     * Names given to the constructor; the first exact match in each loaded list is selected,
     * otherwise index 0.
     */
    private String initialProvince;
    private String initialCity;
    private Dialog dialog;
    private static final String TAG = CurrentLocationDialog.class.getSimpleName();
    private static final int TEXT_SIZE = 18;
    /**
     * The single live request; replaced by each requestAddresses and set to null by dismiss.
     */
    private DriverBaseNetTask<AddressDictionary, ResultEntityV2<AddressDictionary>> requestTask;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    /**
     * Set by the done view when at least one level has an entry; null before that.
     */
    private Address selectedAddress;
    /** is show the empty item for province wheel */
    private boolean useEmptyProvince = true;
    /** is show the empty item for city wheel */
    private boolean useEmptyCity = true;

    /**
     * Either name may be null or empty, which selects index 0 of that level.
     */
    public CurrentLocationDialog(String initialProvince, String initialCity) {
        this.initialProvince = initialProvince;
        this.initialCity = initialCity;

    }

    /**
     * Returns 0 when the name is empty or not found. Example: for list ["", A, B], name "B" gives
     * 2 and null gives 0, which is the empty entry when one was inserted.
     */
    private int findIndexOf(String name, List<AddressDictionary> list) {
        int index = 0;
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < list.size(); i++) {
                AddressDictionary item = list.get(i);
                if (!TextUtils.isEmpty(item.name)
                        && name.equals(item.name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Cancels the previous task if it is not already cancelled, then builds a new task whose
     * listener fills the level given by requestType. A null item starts nothing and leaves the old
     * task as it is.
     */
    private void requestAddresses(final Activity activity,
                                  AddressDictionary item,
                                  final int requestType) {

        if (null != item) {
            if (requestTask != null && !requestTask.isCancelled()) {
                requestTask.cancelRequest();
            }
            requestTask = new DriverBaseNetTask<AddressDictionary, ResultEntityV2<AddressDictionary>>(
                    activity, new ResultListener<AddressDictionary>() {
                        @Override
                        public void onResult(ResultEntityV2<AddressDictionary> result) {
                            // A null result is only logged, and neither wheel changes.
                            if (result == null) {
                                Logger.e(new String[] { TAG, "null result" });
                                return;
                            }

                            // An rcode of 0 marks success; any other code empties the wheel of the
                            // requested level.
                            if (result.rcode == 0) {

                                // Type 711 is the province level: the list gets an optional
                                // leading empty entry, followed by the returned data.
                                if (711 == requestType) {
                                    provinces = new ArrayList<AddressDictionary>();
                                    if (useEmptyProvince) {
                                        provinces.add(createEmptyItem());
                                    }
                                    if (result.dataList != null) {
                                        provinces.addAll(result.dataList);
                                    }

                                    // The list is empty only when useEmptyProvince is false and no
                                    // data came back.
                                    if (null != provinces && provinces.size() > 0) {
                                        int position = findIndexOf(initialProvince, provinces);
                                        setupWheel(activity,
                                                provinceWheel,
                                                toNameArray(provinces),
                                                position);
                                        // The entry at the chosen position, including the empty
                                        // one, is the city query, so the initial province also
                                        // fills the city wheel.
                                        AddressDictionary selectedProvince = provinces.get(position);
                                        requestAddresses(activity, selectedProvince,
                                                712);
                                        ((CurrentLocationWheelAdapter) provinceWheel
                                                .getViewAdapter())
                                                .setCurrentItem(position);
                                    } else {
                                        Logger.e(new String[] { TAG,
                                                "loadAddressDictionaryList() province list is null" });
                                    }
                                } else if (712 == requestType) {
                                    // Type 712 is the city level, built the same way but using
                                    // useEmptyCity.
                                    cities = new ArrayList<AddressDictionary>();
                                    if (useEmptyCity) {
                                        cities.add(createEmptyItem());
                                    }
                                    if (result.dataList != null) {
                                        cities.addAll(result.dataList);
                                    }
                                    if (null != cities && cities.size() > 0) {
                                        int currentIndex = findIndexOf(initialCity, cities);
                                        setupWheel(activity,
                                                cityWheel,
                                                toNameArray(cities),
                                                currentIndex);
                                        AddressDictionary selectedCity = cities.get(currentIndex);
                                        requestAddresses(activity, selectedCity,
                                                713);
                                        ((CurrentLocationWheelAdapter) cityWheel.getViewAdapter())
                                                .setCurrentItem(currentIndex);
                                    } else {
                                        Logger.e(new String[] { TAG,
                                                "loadAddressDictionaryList() city list is null" });

                                        // With no cities and no empty entry, the city wheel is
                                        // cleared.
                                        setupWheel(activity,
                                                cityWheel,
                                                toNameArray(cities), 0);
                                    }
                                } else {
                                    Logger.e(new String[] { "AddressChooseAlertDialog",
                                            "undefined request type!" + requestType });
                                }

                            } else {
                                // A failed level is shown as an empty wheel; after a province
                                // failure, the city wheel keeps whatever it held.
                                if (711 == requestType) {
                                    provinces = new ArrayList<AddressDictionary>();
                                    setupWheel(activity, provinceWheel, toNameArray(provinces), 0);
                                } else if (712 == requestType) {
                                    cities = new ArrayList<AddressDictionary>();
                                    setupWheel(activity, cityWheel, toNameArray(cities), 0);
                                }

                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    }, requestType);

            // The item passed here is the query the task sends.
            requestTask.execute(item);
        }
    }

    /**
     * A new adapter on each call replaces the wheel's items; the index is applied afterwards, so
     * it refers to the new items.
     */
    private void setupWheel(Context context, WheelView wheel, String[] items, int currentIndex) {
        CurrentLocationWheelAdapter wheelAdapter = new CurrentLocationWheelAdapter(context, items);
        wheelAdapter.setTextSize(TEXT_SIZE);
        wheel.setViewAdapter(wheelAdapter);
        wheel.setCurrentItem(currentIndex);
    }

    /**
     * Names are aligned by index with the list, so a wheel position maps back to the same
     * dictionary entry; a null list gives an empty array.
     */
    private String[] toNameArray(List<AddressDictionary> items) {
        if (items == null) {
            return new String[0];
        }

        String[] addrArray = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            addrArray[i] = items.get(i).name;
        }

        return addrArray;
    }

    private View createContentView(final Activity activity,
            boolean showProvince,
            boolean showCity,
            boolean showArea,
            final CurrentLocationCallback callback) {
        // Inflates a fresh layout and gives both wheels empty adapters; listeners are added only
        // for visible wheels.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_current_location, null);

        provinceWheel = (WheelView) customView.findViewById(R.id.province);
        provinceWheel.setViewAdapter(new CurrentLocationWheelAdapter(activity, null));
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibility(showProvince ? View.VISIBLE : View.GONE);

        cityWheel = (WheelView) customView.findViewById(R.id.city);
        cityWheel.setViewAdapter(new CurrentLocationWheelAdapter(activity, null));
        cityWheel.setCyclic(false);
        cityWheel.setVisibility(showCity ? View.VISIBLE : View.GONE);

        if (showProvince) {
            provinceWheel.addSelectListener(new WheelSelectListener() {
                @Override
                public void onItemSelected(WheelView wheel, int oldValue, int newValue) {

                    // The city list and wheel are emptied at once, so a done tap before the new
                    // cities arrive reads no city.
                    AddressDictionary item = provinces.get(newValue);
                    cities = new ArrayList<AddressDictionary>();
                    setupWheel(activity, cityWheel, toNameArray(cities), 0);

                    // The chosen entry, empty or not, is sent as the city query.
                    requestAddresses(activity, item, 712);
                }
            });

            provinceWheel.addScrollingListener(this);

        }
        if (showCity) {
            cityWheel.addSelectListener(new WheelSelectListener() {
                @Override
                public void onItemSelected(WheelView wheel, int oldValue,
                                           int newValue) {
                }
            });

            // City changes start no request; the city position is read only when done is tapped.
            cityWheel.addScrollingListener(this);

        }

        ((TextView) customView.findViewById(R.id.tv_done)).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddressDictionary provinceDictionary = null;
                        AddressDictionary cityDictionary = null;
                        // Dismiss also cancels any pending task; the positions still held by the
                        // wheels are read afterwards.
                        dismiss();
                        // A level is read only when its list is non-empty, and a new Address is
                        // built only if at least one level was read; otherwise an earlier
                        // selection is kept.
                        if (null != provinces && provinces.size() > 0) {
                            provinceDictionary = provinces.get(provinceWheel.getCurrentItem());
                        }

                        if (null != cities && cities.size() > 0) {
                            cityDictionary = cities.get(cityWheel.getCurrentItem());
                        }

                        if (provinceDictionary != null || cityDictionary != null) {
                            selectedAddress = new Address();
                            if (null != provinceDictionary) {
                                selectedAddress.province = provinceDictionary.name;
                                selectedAddress.provinceCode = provinceDictionary.code;
                            }

                            if (null != cityDictionary) {
                                selectedAddress.city = cityDictionary.name;
                                selectedAddress.cityCode = cityDictionary.code;
                            }
                        }
                        // onConfirm follows the update, so the callback can read
                        // getSelectedAddress.
                        if (null != callback) {
                            callback.onConfirm();
                        }

                    }
                }

        );

        // Initial positions on the empty adapters; the load results set the real ones.
        provinceWheel.setCurrentItem(0);
        cityWheel.setCurrentItem(0);

        return customView;
    }

    private AddressDictionary createEmptyItem() {
        AddressDictionary item = new AddressDictionary();
        item.name = "";
        return item;
    }

    /**
     * Shows both wheels.
     */
    public Dialog show(Activity activity, CurrentLocationCallback callback) {
        return this.showDialog(activity, true, true, true, callback);
    }

    /**
     * Closes this instance's open dialog first, so only one is open at a time. Gravity and
     * animation are set before the finishing check, and a finishing activity gets an unshown
     * dialog with no request started.
     */
    public Dialog showDialog(Activity activity,
            boolean showProvince,
            boolean showCity,
            boolean showArea,
            final CurrentLocationCallback callback) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.CommonDialogStyle);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        if (activity.isFinishing()) {
            return dialog;
        }

        // load addressDicts of province
        requestAddresses(activity, new AddressDictionary(), 711);
        // The province request is started before this call assigns provinceWheel and cityWheel;
        // its result handler reads those fields when it runs.
        View dialogContent = createContentView(activity,
                showProvince,
                showCity,
                showArea,
                callback);
        dialog.setCancelable(true);
        // The back key closes the dialog, but touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.show();

        // Registered after show; it fires for every close, including the done view's dismiss, and
        // forwards to onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onDismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Cancels the pending task and drops the reference, so the next requestAddresses starts with
     * no previous task.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
        if (requestTask != null) {
            requestTask.cancelRequest();
            requestTask = null;
        }
    }

    private final static class CurrentLocationWheelAdapter extends AbstractWheelAdapter {

        /**
         * Empty by default, so a null items argument gives zero entries.
         */
        private String[] items = new String[0];

        protected CurrentLocationWheelAdapter(Context context, String[] items) {
            super(context, R.layout.dialog_addr_item);
            // init the items
            if (null != items) {
                this.items = items;
            }
            setTextViewId(R.id.addr_name);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return this.items[index];
        }

        @Override
        public void setCurrentItem(int index) {
            super.setCurrentItem(index);
        }

        @Override
        public int getItemsCount() {
            return this.items.length;
        }

    }

    /**
     * Any wheel starting to scroll cancels the current task; the province select listener starts a
     * new one.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        requestTask.cancelRequest();

    }

    /**
     * @param useEmpty the useEmpty to set
     */
    public void setUseEmptyProvince(boolean useEmpty) {
        this.useEmptyProvince = useEmpty;
    }

    /**
     * @return the selectedAddress
     */
    public Address getSelectedAddress() {
        return selectedAddress;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }

    /**
     * @param useEmpty the useEmpty to set
     */
    public void setUseEmptyCity(boolean useEmpty) {
        this.useEmptyCity = useEmpty;
    }

    @Override
    public void onChanged(WheelView wheel) {
        // Copies the wheel position to its adapter after every change. Every adapter set on these
        // wheels is a CurrentLocationWheelAdapter, so the cast holds.
        CurrentLocationWheelAdapter adp = ((CurrentLocationWheelAdapter) wheel.getViewAdapter());
        adp.setCurrentItem(wheel.getCurrentItem());

    }

}
