/*
 * Presents a dialog with three non-cyclic wheels for province, city and district, and fills them
 * level by level from an AddressPresenter that reports back through the AddressDictionaryView
 * methods. showDialog builds the view, then either reuses a static province cache or issues
 * request type 100. Each loaded level picks the entry matching the initial name and requests the
 * next level with type 101 or 102, and a selection on the province or city wheel repeats that
 * chain from that level down. The provinces, cities and districts lists stay index-aligned with
 * their wheels, so wheel positions map straight back to dictionary entries. Confirm turns the
 * current positions into an Address that is read later through getSelectedAddress.
 */
package com.iss.lec.modules.goodssource.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelScrollListener;
import com.iss.lec.common.component.wheelview.WheelSelectListener;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.common.component.wheelview.adapter.AbstractWheelAdapter;
import com.iss.lec.common.intf.ui.ResultErrorHandler;
import com.iss.lec.modules.goodssource.presenter.AddressPresenter;
import com.iss.lec.modules.goodssource.view.AddressDictionaryView;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseAlertDialog implements WheelScrollListener, AddressDictionaryView {
    /**
     * 
     * A view callback for the current wheel selected
     */
    public static interface AddressChooseCallback {
        /**
         * A callback of confirm dialog's Confirm Button
         */
        public void onConfirm();
        /**
         * A callback of confirm dialog's Cancel Button
         */
        public void onCancel();
        /**
         * A callback of dismiss dialog
         */
        public void onDismiss();

        /**
         * A callback of clear dialog
         */
        public void onClear();

    }

    /**
     * Activity passed to the latest showDialog; used for inflation, colours and presenter
     * creation.
     */
    private Context context;
    /**
     * Presenter of the most recent request. It is replaced on every requestAddresses, and the old
     * one is detached first; scroll start and dismiss also detach it.
     */
    private AddressPresenter addressRequest;
    /**
     * Wheels are replaced by each createContentView; their current item indexes address the
     * matching list field.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Greyed and disabled while a request is pending when showEmptyItem is false; only a type 102
     * result enables it again.
     */
    private Button confirmButton;
    /** Province items */
    private List<AddressDictionary> provinces;
    /** City items */
    private List<AddressDictionary> cities;
    /** District items */
    private List<AddressDictionary> districts;
    /**
     * Names from the constructor's address; each load selects the entry with this exact name, else
     * the default index.
     */
    private String initialProvince;
    private String initialCity;
    private String initialDistrict;
    private Dialog dialog;
    /**
     * Callback of the latest request, kept so onAddressLoaded can hand it to the next level's
     * request.
     */
    private AddressChooseCallback callback;
    private static final String TAG = AddressChooseAlertDialog.class.getSimpleName();
    /**
     * Text size applied to every populated adapter in setupWheel.
     */
    private static final int TEXT_SIZE = 18;
    /**
     * Each instance keeps its own value, written by its createContentView. It is 1 when a leading
     * empty entry is inserted, which points at the first real entry.
     */
    private int DEFAULT_INDEX = 1;
    /**
     * Built on confirm; stays null until a confirm finds at least one non-empty list, and
     * otherwise keeps its earlier value.
     */
    private Address selectedAddress;
    /**
     * When true, the province, city and district lists each start with an empty-named entry, and
     * the next createContentView sets DEFAULT_INDEX to 1.
     */
    private boolean showEmptyItem = true;
    /**
     * Adds the empty district entry even when showEmptyItem is false; provinces and cities are not
     * affected.
     */
    private boolean emptyItemWhenHidden = false;

    /**
     * Static, so shared by every instance in the process. It holds the raw list from the latest
     * province load with data, without the empty entry, so later dialogs skip the type 100 request
     * and add their own empty entry.
     */
    private static List<AddressDictionary> cachedProvinces;

    /**
     * A null address leaves all three initial names null, so every level falls back to the default
     * index.
     */
    public AddressChooseAlertDialog(Address initialAddress) {
        if (null != initialAddress) {
            this.initialProvince = initialAddress.province;
            this.initialCity = initialAddress.city;
            this.initialDistrict = initialAddress.district;
        }
    }

    /**
     * Returns the index of an exact name match. When the name is empty or not found it returns
     * DEFAULT_INDEX, or 0 when the list is too short for it. Example: for list ["", A, B] and a
     * null name the result is 1, which is A.
     */
    private int findIndexOf(String name, List<AddressDictionary> list) {
        // Guards against short lists: with DEFAULT_INDEX 1, an empty list or a list with a single
        // entry yields 0.
        int index = DEFAULT_INDEX < list.size() ? DEFAULT_INDEX : 0;
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < list.size(); i++) {
                AddressDictionary item = list.get(i);
                // Entries with an empty name are skipped; if names repeat, the first exact match
                // wins.
                if (!TextUtils.isEmpty(item.name) && name.equals(item.name)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Closes any dialog this instance is still showing before creating a new one, so each instance
     * has at most one open. When the activity is finishing, it returns the new dialog without
     * content, without showing it and without starting a request. The content view must exist
     * before the provinces load, because loading writes into the wheels it creates.
     */
    private Dialog showDialog(
            Activity activity,
            boolean showProvince,
            boolean showCity,
            boolean showArea,
            final AddressChooseCallback callback) {
        this.context = activity;
        if (null != this.dialog && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.dialog = new Dialog(activity, R.style.CommonDialogStyle);

        if (activity.isFinishing()) {
            return this.dialog;
        }
        View dialogContent = createContentView(showProvince, showCity, showArea, callback);

        // A non-empty cache goes through the same path as a type 100 result, so it still chains
        // the city request.
        if (cachedProvinces != null && cachedProvinces.size() > 0) {
            loadProvinceList(cachedProvinces, callback);
        } else {
            // An AddressDictionary with no fields set is the query for the province level.
            requestAddresses(new AddressDictionary(), 100, callback);
        }
        
        TextView tvClear = ( (TextView) dialogContent.findViewById(R.id.tv_clear) );
        tvClear.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The clear link reports and dismisses only when a callback was supplied; with a null
        // callback, tapping it does nothing.
        tvClear.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               if(callback!=null){
                   callback.onClear();
                   dismiss();
               }
            }
        });

        this.dialog.setCancelable(true);
        // The back key closes the dialog, but touches outside it do not.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setContentView(dialogContent);
        //设置dialog宽度
        WindowManager wManager = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // Width is 90% of the screen width in pixels, truncated: for 1080 pixels that is 972.
        params.width = (int) (dm.widthPixels * 0.9);
        this.dialog.getWindow().setAttributes(params);
        this.dialog.getWindow().setBackgroundDrawable(null);
        this.dialog.show();
        // Registered after show. It fires for every close, including confirm, cancel and clear,
        // which all call dismiss.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != callback) {
                    callback.onDismiss();
                }
            }
        });
        return this.dialog;
    }

    /**
     * Create Content View
     */
    private View createContentView(
            boolean showProvince,
            boolean showCity,
            boolean showArea,
            final AddressChooseCallback callback) {
        // Inflates a fresh layout and gives all three wheels empty adapters, so nothing from a
        // previous showing remains.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_address_choose, null);

        provinceWheel = (WheelView) dialogView.findViewById(R.id.province);
        provinceWheel.setViewAdapter(new AddressWheelAdapter(this.context, null));
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibility(showProvince ? View.VISIBLE : View.GONE);

        cityWheel = (WheelView) dialogView.findViewById(R.id.city);
        cityWheel.setViewAdapter(new AddressWheelAdapter(this.context, null));
        cityWheel.setCyclic(false);
        cityWheel.setVisibility(showCity ? View.VISIBLE : View.GONE);

        districtWheel = (WheelView) dialogView.findViewById(R.id.area);
        districtWheel.setViewAdapter(new AddressWheelAdapter(this.context, null));
        districtWheel.setCyclic(false);
        districtWheel.setVisibility(showArea ? View.VISIBLE : View.GONE);

        // A hidden wheel gets no select or scroll listener, but its list is still loaded and is
        // read on confirm.
        if (showProvince) {
            provinceWheel.addSelectListener(new WheelSelectListener() {
                @Override
                public void onItemSelected(WheelView wheel, int oldValue, int newValue) {

                    // newValue indexes provinces directly, because the wheel's items were built
                    // from that list by toNameArray.
                    AddressDictionary item = provinces.get(newValue);

                    // Choosing the empty entry stops the current presenter and empties the lower
                    // wheels, so a later confirm fills only the province fields, from the empty
                    // entry.
                    if (TextUtils.isEmpty(item.name)) {
                        addressRequest.detachView();
                        cities = null;
                        setupWheel(cityWheel, toNameArray(cities), 0);
                        districts = null;
                        setupWheel(districtWheel, toNameArray(districts), 0);
                    } else {
                        // A real province reloads the city level with type 101, and that load in
                        // turn reloads districts.
                        requestAddresses(item, 101, callback);
                    }
                }
            });

            // Scroll start detaches the presenter, and onChanged keeps the adapter's current item
            // in step with the wheel.
            provinceWheel.addScrollingListener(this);

        }
        if (showCity) {
            cityWheel.addSelectListener(new WheelSelectListener() {
                @Override
                public void onItemSelected(WheelView wheel, int oldValue,
                                           int newValue) {
                    // Any city position, including the empty entry, reloads districts with type
                    // 102.
                    AddressDictionary item = cities.get(newValue);
                    requestAddresses(item, 102, callback);
                }
            });

            cityWheel.addScrollingListener(this);

        }
        if (showArea) {
            districtWheel.addScrollingListener(this);
        }
        
        confirmButton = ( (Button) dialogView.findViewById(R.id.btn_dialog_confirm_btn));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                AddressDictionary provinceDictionary = null;
                AddressDictionary cityDictionary = null;
                AddressDictionary districtDictionary = null;
                // The dialog is dismissed first; the wheel views remain readable afterwards, so
                // their positions are taken after closing.
                AddressChooseAlertDialog.this.dismiss();
                // Each level is read only when its list is non-empty; a null or empty list leaves
                // that part of the Address unset.
                if (null != provinces && provinces.size() > 0) {
                    provinceDictionary = provinces.get(provinceWheel.getCurrentItem());
                }

                if (null != cities && cities.size() > 0) {
                    cityDictionary = cities.get(cityWheel.getCurrentItem());
                }

                if (null != districts && districts.size() > 0) {
                    districtDictionary = districts.get(districtWheel.getCurrentItem());
                }

                // A new Address is created only when at least one level has an entry; otherwise
                // selectedAddress keeps its previous value, which is null on first use.
                if (provinceDictionary != null || cityDictionary != null || districtDictionary != null) {
                    selectedAddress = new Address();
                    if (null != provinceDictionary) {
                        selectedAddress.province = provinceDictionary.name;
                        selectedAddress.provinceCode = provinceDictionary.code;
                    }

                    if (null != cityDictionary) {
                        selectedAddress.city = cityDictionary.name;
                        selectedAddress.cityCode = cityDictionary.code;
                    }

                    if (null != districtDictionary) {
                        selectedAddress.district = districtDictionary.name;
                        selectedAddress.districtCode = districtDictionary.code;
                    }
                }
                // onConfirm runs after selectedAddress is set, so the callback can read it through
                // getSelectedAddress.
                if (null != callback) {
                    callback.onConfirm();
                }

            }
        });

        Button cancelButton = ( (Button) dialogView.findViewById(R.id.btn_dialog_cancel_btn));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel leaves selectedAddress unchanged.
                AddressChooseAlertDialog.this.dismiss();
                if (null != callback) {
                    callback.onCancel();
                }

            }
        });
        // DEFAULT_INDEX follows showEmptyItem at each build. A value of 1 selects the first real
        // entry after the inserted empty one, and 0 selects the first entry when none is inserted.
        if (showEmptyItem) {
            DEFAULT_INDEX = 1;
        } else {
            DEFAULT_INDEX = 0;
        }
        // These positions apply to the empty adapters set above; each load method makes the real
        // selection later.
        provinceWheel.setCurrentItem(DEFAULT_INDEX);
        cityWheel.setCurrentItem(DEFAULT_INDEX);
        districtWheel.setCurrentItem(DEFAULT_INDEX);

        return dialogView;
    }

    /**
     * A new adapter on each call replaces the wheel's items entirely; currentIndex is applied
     * afterwards, so it refers to the new items.
     */
    private void setupWheel(WheelView wheel, String[] items, int currentIndex) {
        AddressWheelAdapter wheelAdapter = new AddressWheelAdapter(this.context, items);
        wheelAdapter.setTextSize(TEXT_SIZE);
        wheel.setViewAdapter(wheelAdapter);
        wheel.setCurrentItem(currentIndex);
    }

    /**
     * Each call replaces the presenter, so only the newest request is attached to this view. The
     * callback is stored for the chained requests that the load methods start. A null item sends
     * nothing and leaves the presenter and button as they were.
     */
    private void requestAddresses(AddressDictionary item, int requestType, AddressChooseCallback callback) {
        this.callback = callback;
        if (null != item) {
            if(this.addressRequest!=null){
                this.addressRequest.detachView();
            }
            this.addressRequest = new AddressPresenter(this.context, this);
            this.addressRequest.queryAddress(item, requestType);

            // Without empty entries, confirm stays blocked until the district level arrives,
            // because onAddressLoaded enables it only for type 102.
            if (!this.showEmptyItem) {
                this.confirmButton.setBackgroundColor(this.context.getResources().getColor(R.color.c_ececec));
                this.confirmButton.setEnabled(false);
            }

        }
    }

    /**
     * Handles type 102 results. A null result or data list leaves only the optional empty entry.
     */
    private void loadDistrictList(ResultEntityV2<AddressDictionary> result) {
        this.districts = new ArrayList<AddressDictionary>();
        // Example: with showEmptyItem false, emptyItemWhenHidden true, DEFAULT_INDEX 0, data [D1,
        // D2] and no initial district, the list is ["", D1, D2] and index 0, the empty entry, is
        // selected.
        if (this.showEmptyItem
                || !this.showEmptyItem && this.emptyItemWhenHidden) {
            this.districts.add(createEmptyItem());
        }
        if (result != null && result.dataList != null) {
            this.districts.addAll(result.dataList);
        }

        if (null != this.districts) {

            int currentIndex = findIndexOf(this.initialDistrict, this.districts);
            setupWheel(this.districtWheel, toNameArray(this.districts), currentIndex);
            ((AddressWheelAdapter) this.districtWheel.getViewAdapter()).setCurrentItem(currentIndex);
        } else {
            Logger.e(new String[] { TAG, "loadAddressDictionaryList() district list is null" });
        }
    }

    /**
     * Handles type 101 results. After selecting the initial city, it immediately requests that
     * city's districts; this is how an initial address fills all three wheels.
     */
    private void loadCityList(ResultEntityV2<AddressDictionary> result, AddressChooseCallback callback) {
        this.cities = new ArrayList<AddressDictionary>();
        if (this.showEmptyItem) {
            this.cities.add(createEmptyItem());
        }
        if (result.dataList != null) {
            this.cities.addAll(result.dataList);
        }
        // The list is empty only when showEmptyItem is false and no cities came back; then both
        // the city wheel and the district wheel are cleared.
        if (null != this.cities && this.cities.size() > 0) {
            int currentIndex = findIndexOf(this.initialCity, this.cities);
            setupWheel(this.cityWheel, toNameArray(this.cities), currentIndex);
            AddressDictionary item = this.cities.get(currentIndex);
            requestAddresses(item, 102, callback);
            ((AddressWheelAdapter) this.cityWheel.getViewAdapter()).setCurrentItem(currentIndex);
        } else {
            Logger.e(new String[] { TAG, "loadAddressDictionaryList() city list is null" });
            setupWheel(this.cityWheel, toNameArray(this.cities), DEFAULT_INDEX);
            this.districts = null;
            setupWheel(this.districtWheel, toNameArray(this.districts), DEFAULT_INDEX);
        }
    }

    /**
     * Handles type 100 results and the static cache. The raw list, not the copy with the empty
     * entry, becomes the shared cache.
     */
    private void loadProvinceList(List<AddressDictionary> provinceList, AddressChooseCallback callback) {
        this.provinces = new ArrayList<AddressDictionary>();
        if (this.showEmptyItem) {
            this.provinces.add(createEmptyItem());
        }
        if (provinceList != null) {
            this.provinces.addAll(provinceList);
            cachedProvinces = provinceList;
        }
        if (null != this.provinces && this.provinces.size() > 0) {
            int position = findIndexOf(this.initialProvince, this.provinces);
            setupWheel(this.provinceWheel, toNameArray(this.provinces), position);
            // The entry at the chosen position, empty or real, is the query for the city level.
            AddressDictionary item = this.provinces.get(position);
            requestAddresses(item, 101, callback);
            ((AddressWheelAdapter) this.provinceWheel.getViewAdapter()).setCurrentItem(position);
        } else {
            Logger.e(new String[] { TAG, "loadAddressDictionaryList() province list is null" });
        }
    }

    /**
     * Names keep list order, so array index i matches list index i. A null list gives an empty
     * array, which the adapter shows as zero items.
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

    /**
     * Leading placeholder entry; only its name is set, and it is empty, which is how the select
     * listener and findIndexOf recognise it.
     */
    private AddressDictionary createEmptyItem() {
        AddressDictionary item = new AddressDictionary();
        item.name = "";
        return item;
    }

    /**
     * Shows all three wheels.
     */
    public Dialog show(Activity activity, AddressChooseCallback callback) {
        return this.showDialog(activity, true, true, true, callback);
    }

    /**
     * Province and city are always shown; showDistrict only hides the district wheel, and its data
     * is still loaded.
     */
    public Dialog showWithDistrictFlag(Activity activity, boolean showDistrict, AddressChooseCallback callback) {
        return this.showDialog(activity, true, true, showDistrict, callback);
    }

    public Address getSelectedAddress() {
        return this.selectedAddress;
    }

    /**
     * Any wheel starting to move detaches the current presenter from this view; the next request
     * creates a new one.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
        if(this.addressRequest!=null){
            this.addressRequest.detachView();
        }
    }

    /**
     * @param showEmptyItem the showEmptyItem to set
     */
    public void setShowEmptyItem(boolean showEmptyItem) {
        // Set before showing: createContentView derives DEFAULT_INDEX from it, and each list load
        // reads it again.
        this.showEmptyItem = showEmptyItem;
    }

    /**
     * Dismiss the alert dialog
     */
    public void dismiss() {
        // Also detaches the presenter; the dismiss listener registered in showDialog then calls
        // onDismiss.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.addressRequest != null) {
            this.addressRequest.detachView();
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    /**
     * @param emptyItemWhenHidden the emptyItemWhenHidden to set
     */
    public void setEmptyItemWhenHidden(boolean emptyItemWhenHidden) {
        // Read only by loadDistrictList.
        this.emptyItemWhenHidden = emptyItemWhenHidden;
    }

    @Override
    public void onChanged(WheelView wheel) {
        // Copies the wheel position into its adapter after every change. The cast holds because
        // every adapter set on these wheels is an AddressWheelAdapter.
        AddressWheelAdapter adp = ((AddressWheelAdapter) wheel.getViewAdapter());
        adp.setCurrentItem(wheel.getCurrentItem());
    }

    @Override
    public void onAddressLoaded(ResultEntityV2 result, int requestType) {
        // The confirm button is enabled before the district list is built, and only for district
        // results.
        if (requestType == 102) {
            this.confirmButton.setEnabled(true);
            this.confirmButton.setBackgroundColor(this.context.getResources().getColor(R.color.blue));
        }
        // Type 100 is the province level, 101 the city level and 102 the district level; each
        // result continues the chain with the stored callback.
        switch (requestType) {
            case 100:
                loadProvinceList(result.dataList, this.callback);
                break;

            case 101:
                loadCityList(result, this.callback);
                break;

            case 102:
                loadDistrictList(result);
                break;

            default:
                Logger.e(new String[] { "AddressChooseAlertDialog", "undefined request type!" });
                break;
        }
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        // General results go to the shared error handler with the current context.
        ResultErrorHandler.handleResult(result, this.context);
    }

    @Override
    public void onAddressFailed(ResultEntityV2 result, int addrType) {
        // A failed level empties its own list and wheel but does not clear the levels below it; a
        // confirm button disabled by the request stays disabled.
        switch (addrType) {
            case 100:
                this.provinces = new ArrayList<AddressDictionary>();
                setupWheel(this.provinceWheel, toNameArray(this.provinces), DEFAULT_INDEX);
                break;

            case 101:
                this.cities = new ArrayList<AddressDictionary>();
                setupWheel(this.cityWheel, toNameArray(this.cities), 0);
                break;

            case 102:
                this.districts = new ArrayList<AddressDictionary>();
                setupWheel(this.districtWheel, toNameArray(this.districts), DEFAULT_INDEX);
                break;

            default:

                break;
        }
    }

    @Override
    public void onLoadingStarted() {
        
    }

    @Override
    public void onLoadingFinished() {
        
    }

    /**
     * 表示地址加载ViewAdapter
     */
    private final static class AddressWheelAdapter extends AbstractWheelAdapter {

        /**
         * Defaults to an empty array, so getItemsCount returns 0 when the constructor receives
         * null.
         */
        private String[] items = new String[0];

        protected AddressWheelAdapter(Context context, String[] items) {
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
        public void setCurrentItem(int defaultIndex) {
            super.setCurrentItem(defaultIndex);
        }

        @Override
        public int getItemsCount() {
            return this.items.length;
        }

    }

}
