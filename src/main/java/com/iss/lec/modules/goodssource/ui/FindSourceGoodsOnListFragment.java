/*
 * Shows a pageable, pull-to-refresh list of source goods and rebuilds the server query whenever
 * the user changes the route, a toggle filter, the filter popup or a search keyword. Each change
 * sets refreshing and calls loadGoods, which folds the addresses and filter fields into
 * sourceGoodsQuery and hands it to NearSourceGoodsPresenter. The presenter answers through
 * onNearbyGoodsLoaded or onNearbyGoodsFailed, and refreshing decides whether the result replaces
 * sourceGoodsList or is appended to it. The filter popup is built only after four enum requests
 * finish one after another, each handler starting the next. Tapping a row opens the detail screen,
 * a click on a view tagged with a SourceGoods opens the quote screen, and an OK result from either
 * reloads the list.
 */
package com.iss.lec.modules.goodssource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.FilterListCache;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.goodssource.presenter.NearSourceGoodsPresenter;
import com.iss.lec.modules.goodssource.view.SourceGoodsListView;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.FilterItem;
import com.iss.lec.sdk.entity.subentity.FilterListEntity;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, check, item, search, refresh and load-more listener, and as the
 * SourceGoodsListView that the presenter reports results to.
 */
public class FindSourceGoodsOnListFragment extends LecAppBaseFragmentTab<SourceGoods> implements
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        LecSearchBarWidget.SearchActionListener, SourceGoodsListView,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    private static final String TAG = "FindSourceGoodsOnListFragment";

    /**
     * Accepted in onActivityResult together with REQUEST_QUOTE; an OK result for either code
     * triggers a full reload.
     */
    private static final int REQUEST_FILTER_RESULT = 2001;

    /**
     * Used for both the quote screen and the detail screen, so a single onActivityResult branch
     * reloads the list after either one.
     */
    public static final int REQUEST_QUOTE = 2002;

    /**
     * Enum request kinds; EnumResponseHandler compares against these to know which list it
     * received and which request to start next.
     */
    private static final int REQUEST_GOODS_TYPE = 0x01;

    private static final int REQUEST_WEIGHT = 0x02;

    private static final int REQUEST_VOLUME = 0x03;

    private static final int REQUEST_DELIVER_TIME = 0x04;

    /**
     * Argument key; when it holds a serializable ArrayList of SourceGoods, initView shows that
     * list as is and skips the first network load.
     */
    public static final String SOURCE_GOODS_LIST_KEY = "souce_goods_list";

    @ViewInject(id = R.id.tv_start_location)
    private TextView startLocationView;

    @ViewInject(id = R.id.tv_end_location)
    private TextView endLocationView;

    @ViewInject(id = R.id.iv_exchange_location)
    private ImageView exchangeView;

    @ViewInject(id = R.id.rlv_source_goods)
    private RefreshListView listView;

    @ViewInject(id = R.id.progress_container)
    private LinearLayout progressContainer;

    @ViewInject(id = R.id.iv_source_goods_list_empty)
    private ImageView emptyView;

    @ViewInject(id = R.id.lsbw_search_key)
    private LecSearchBarWidget searchBar;

    //源货物列表
    private List<SourceGoods> sourceGoodsList;

    /**
     * Created lazily on the first loadGoods call and detached in onDestroy.
     */
    private NearSourceGoodsPresenter goodsLoader;

    /**
     * Null means no start address was chosen, so loadGoods sends a null start code unless a
     * keyword already sits in startAddr.
     */
    private Address startAddress;

    private Address endAddress;

    private LocationHelper addressFormatter;

    /**
     * Holds only the most recent enum request, so onDestroy can cancel only that one.
     */
    private DriverBaseNetTask<EnumObject, ResultEntityV2<EnumObject>> enumTask;

    /**
     * Option lists filled by the enum chain and passed to FilterPopupWindow when it is built.
     */
    private List<EnumObject> goodsTypes;

    private List<EnumObject> deliverTimes;

    private List<EnumObject> weights;

    private List<EnumObject> volumes;

    /**
     * Null until the enum chain first completes; each later completion builds a new popup in its
     * place.
     */
    private FilterPopupWindow filterPopup;

    /**
     * 查询请求条件
     */
    private SourceGoods sourceGoodsQuery;

    //OnAttach 时获取的 context
    private Context attachedContext;

    private SourceGoodsAdapter listAdapter;

    // region others
    @ViewInject(id = R.id.ll_find_goods_filter)
    private LinearLayout filterLayout;

    @ViewInject(id = R.id.ll_search_area, click = "onClick")
    private LinearLayout searchArea;

    @ViewInject(id = R.id.ll_find_goods_filter_time, click = "onClick")
    private LinearLayout timeFilterLayout;

    @ViewInject(id = R.id.ll_find_goods_filter_distance, click = "onClick")
    private LinearLayout distanceFilterLayout;

    @ViewInject(id = R.id.ll_find_goods_filter_credit, click = "onClick")
    private LinearLayout creditFilterLayout;

    @ViewInject(id = R.id.ck_filter_credit)
    private CheckBox creditCheckBox;

    @ViewInject(id = R.id.ll_find_goods_filter_realname, click = "onClick")
    private LinearLayout realNameFilterLayout;

    @ViewInject(id = R.id.ck_filter_real_name_auth)
    private CheckBox realNameCheckBox;

    @ViewInject(id = R.id.tv_find_goods_filter_time)
    private TextView timeFilterText;

    @ViewInject(id = R.id.tv_find_goods_filter_distance)
    private TextView distanceFilterText;

    @ViewInject(id = R.id.tv_find_goods_filter_credit)
    private TextView creditFilterText;

    @ViewInject(id = R.id.tv_find_goods_filter_realname)
    private TextView realNameFilterText;

    @ViewInject(id = R.id.tv_find_goods_filter, click = "onClick")
    private TextView filterButton;

    /**
     * Reused across queries; loadGoods overwrites every field before each request.
     */
    private FilterItem filterItem = new FilterItem();

    /**
     * Toggle filters hold the strings "0" or "1"; the toggle methods flip or set them and
     * loadGoods copies them into filterItem.
     */
    private String timeFilterValue = "0";

    private String creditFilterValue = "0";

    private String realNameFilterValue = "0";

    private String distanceFilterValue = "0";

    /**
     * Popup selections; initView may replace them with the cached FilterListEntity, and the popup
     * listener replaces them with the lists it passes in.
     */
    private List<EnumObject> selectedGoodsTypes = new ArrayList<EnumObject>();

    private List<EnumObject> selectedWeights = new ArrayList<EnumObject>();

    private List<EnumObject> selectedVolumes = new ArrayList<EnumObject>();

    /**
     * Only its code goes into the query, as deliverDate.
     */
    private EnumObject selectedDeliverTime = new EnumObject();

    @ViewInject(id = R.id.ll_start_location)
    private LinearLayout startLocationLayout;

    @ViewInject(id = R.id.ll_end_location)
    private LinearLayout endLocationLayout;

    /**
     * True means the next result replaces the list and a failure shows the error image; false
     * means results are appended and failures go to onChangeFailure. Starts true so the first load
     * replaces.
     */
    private boolean refreshing = true;

    /**
     * Re-read from the popup in onClick just before deciding whether to start the enum chain.
     */
    private boolean filterPopupShowing = false;

    /**
     * While true, the filter button does not start another enum chain;
     * EnumResponseHandler.onFinish sets it, and it is cleared when the last step succeeds or any
     * step reports a failure code.
     */
    private boolean enumLoading = false;

    // endregion


    // region override fragment methods
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is kept from onAttach. initView and the enum requests build the adapter,
        // the location helper, the tasks and the popup with it.
        this.attachedContext = context;
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets the layout, wires the listeners, restores saved popup selections and then either shows
     * the list passed in the arguments or starts the first load.
     */
    @Override
    protected void initView() {
        setContentLayout(R.layout.home_find_source_goods_on_list_fragment);

        // 绑定事件
        startLocationLayout.setOnClickListener(this);
        endLocationLayout.setOnClickListener(this);
        exchangeView.setOnClickListener(this);

        // 初始化列表
        listAdapter = new SourceGoodsAdapter(attachedContext, null, this);
        // The adapter receives this fragment as a listener; onClick's default branch opens a quote
        // for any clicked view whose tag is a SourceGoods.
        listView.setAdapter(listAdapter);

        // 设置 view action listener
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        // These listeners route to onCheckedChanged, which reloads; toggling a box from its row in
        // onClick therefore reloads as well.
        creditCheckBox.setOnCheckedChangeListener(this);
        realNameCheckBox.setOnCheckedChangeListener(this);

        // 加载已保存的过滤条件
        FilterListEntity list = FilterListCache.loadFilterList(getActivity());
        // Without a cache the selections keep the empty lists and blank EnumObject from the field
        // initializers, which toCodeList turns into ["00"].
        if (list != null) {
            selectedGoodsTypes = list.selectedTypeList;
            selectedDeliverTime = list.selectedDeliverTimeList;

            selectedVolumes = list.selectedVolumeList;
            selectedWeights = list.selectedWeightList;
        }

        // The helper is obtained with the application context; LocationPickerCallback and
        // exchangeLocations use it to turn addresses into display text.
        addressFormatter = LocationHelper.getInstance(attachedContext.getApplicationContext());

        // 如果输入参数中带了货源列表，直接显示
        if (getArguments() != null) {
            Serializable srcList = getArguments().getSerializable(SOURCE_GOODS_LIST_KEY);
            // A passed list is copied into sourceGoodsList and shown with no request; refreshing
            // stays true and sourceGoodsQuery stays null until the first reload.
            if (srcList != null) {
                if (sourceGoodsList != null) {
                    sourceGoodsList.clear();
                }
                else {
                    sourceGoodsList = new ArrayList<SourceGoods>();
                }

                sourceGoodsList.addAll((ArrayList<SourceGoods>) srcList);
                listAdapter.setDataList(sourceGoodsList);
                listAdapter.notifyDataSetChanged();
            }
            else {
                loadGoods(true);
            }
        }
        else {
            loadGoods(true);
        }

        searchBar.setOnSearchActionChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchBar.clearAndHide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes share one reload path; any result other than RESULT_OK leaves the
        // list as it is.
        if (REQUEST_FILTER_RESULT == requestCode || REQUEST_QUOTE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                //刷新数据
                refreshing = true;
                loadGoods(true);
            }
        }
    }
    // endregion


    // region search bar

    @Override
    public void onSearch(String keyWords) {
        // Keyword search builds a fresh query with the keyword in startAddr and sets refreshing to
        // false, so loadGoods keeps this query instead of replacing it.
        Logger.debug(TAG, "开始搜索：" + keyWords + " 的货源列表");

        refreshing = false;

        //初始化查询条件，清空列表
        sourceGoodsQuery = new SourceGoods();
        sourceGoodsQuery.initPageParam();
        sourceGoodsQuery.startAddr = keyWords;
        // With the list dropped, the appended results start from a new empty list; because
        // refreshing is false, an empty search result hides the empty image rather than showing
        // it.
        sourceGoodsList = null;

        loadGoods(true);
    }

    @Override
    public void onClear() {
    }
    // endregion


    // region load goods
    public void loadGoods(boolean blockInput) {
        //执行查询
        if (this.refreshing || this.sourceGoodsQuery == null) {
            // A refresh or a first call starts a new query, clears expand and resets paging
            // through initPageParam; otherwise the existing query keeps the page number that
            // onLoadMore has just advanced.
            sourceGoodsQuery = new SourceGoods();
            sourceGoodsQuery.expand = null;
            sourceGoodsQuery.initPageParam();
        }

        // Codes stay null when no address was chosen.
        String startCode = null;
        String endCode = null;

        if (startAddress != null) {
            startCode = LocationHelper.getAddressCode(startAddress);
        }
        if (endAddress != null) {
            endCode = LocationHelper.getAddressCode(endAddress);
        }

        //region 过滤条件
        //配载时间
        filterItem.time = timeFilterValue;
        //距离排序
        filterItem.distance = distanceFilterValue;
        //信用果要求
        filterItem.credit = creditFilterValue;
        //实名认证要求
        filterItem.nameAuth = realNameFilterValue;

        // 货物类型
        filterItem.goodsType = toCodeList(selectedGoodsTypes);

        // 货物重量
        filterItem.weight = toCodeList(selectedWeights);

        // 货物体积
        filterItem.volume = toCodeList(selectedVolumes);

        // 配载时间
        filterItem.deliverDate = selectedDeliverTime.code;

        //填充查询条件 到 body（关键字搜索时 startAddr 已是关键字）
        if (TextUtils.isEmpty(sourceGoodsQuery.startAddr)) {
            // A keyword placed in startAddr by onSearch is kept here. Example: search for a
            // keyword, then load more keeps it, while a pull to refresh builds a new query and
            // sends the start code instead.
            sourceGoodsQuery.startAddr = startCode;
        }
        // The end code is always written, replacing any earlier value, including with null.
        sourceGoodsQuery.endAddr = endCode;
        sourceGoodsQuery.filter = filterItem;
        //endregion

        if (goodsLoader == null) {
            // Passes this fragment as the view, so results come back through onNearbyGoodsLoaded
            // or onNearbyGoodsFailed.
            goodsLoader = new NearSourceGoodsPresenter(this.context, this);
        }

        // blockInput is true for user-driven reloads and false for pull-to-refresh and load more.
        goodsLoader.queryNearbyGoods(sourceGoodsQuery, blockInput, 103);
    }

    @Override
    public void onNearbyGoodsLoaded(ResultEntityV2<SourceGoods> body) {
        // Both spinners are stopped whichever one started the request.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }

        // A null body goes to showListError, which substitutes a result carrying ERROR_CODE_40001.
        if (body == null) {
            Logger.e("null result");
            showListError(null);
            return;
        }

        // rcode 0 is treated as success; any other code takes the error path.
        if (body.rcode == 0) {
            sourceGoodsQuery.totalSize = body.totalSize;

            if (sourceGoodsList == null) {
                sourceGoodsList = new ArrayList<SourceGoods>();
            }

            // A refresh replaces the list; load more and keyword search append to it.
            if (refreshing) {
                sourceGoodsList.clear();
            }

            // When dataList is null the adapter is left alone; on a refresh the list was already
            // cleared, so the empty branch below still runs.
            if (body.dataList != null) {
                sourceGoodsQuery.totalSize = body.totalSize;
                sourceGoodsList.addAll(body.dataList);

                listAdapter.setDataList(sourceGoodsList);
                listAdapter.notifyDataSetChanged();
            }

            // The empty image appears only on a refresh. Example: page 2 returns zero rows with
            // refreshing false, so page 1 stays visible and emptyView is GONE.
            if (refreshing && sourceGoodsList.isEmpty()) {
                emptyView.setImageResource(R.drawable.ic_no_data);
                emptyView.setVisibility(View.VISIBLE);

                listAdapter.setDataList(null);
                listAdapter.notifyDataSetChanged();
            }
            else {
                emptyView.setVisibility(View.GONE);
            }
        }
        else {
            showListError(body);
        }
    }

    @Override
    public void onNearbyGoodsFailed(ResultEntityV2<SourceGoods> body) {
        // Failure takes the same spinner-stop and error path as a non-zero rcode.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }

        showListError(body);
    }
    // endregion


    // region list view callbacks
    @Override
    public void onLoadMore() {
        // Marks the next result as an append before either early return below.
        this.refreshing = false;
        // With nothing loaded there is no page to extend, so the spinner stops at once.
        if (sourceGoodsList == null || sourceGoodsList.size() == 0) {
            listView.stopLoadMore();
            return;
        }

        // pageNum advances before loadGoods, which keeps this query because refreshing is false;
        // showListError steps it back if the page fails.
        if (this.sourceGoodsQuery != null && this.sourceGoodsQuery.hasNextPage()) {
            this.sourceGoodsQuery.pageNum++;
            loadGoods(false);
        }
        else {
            // With no next page the spinner stops after one second and a no-more-data toast is
            // shown.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.stopLoadMore();
                    showToast(R.string.no_more_data);
                }
            }, 1000);
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh replaces the list without blocking input.
        this.refreshing = true;
        loadGoods(false);
    }
    // endregion


    // region quotation
    private void openQuote(SourceGoods srcGoods) {
        // Checks run in order: session, then authentication, then data; without a session the user
        // is logged out and nothing opens.
        if (!hasSession()) {
            logout();
            return;
        }

        // 安全认证
        if (!new AuthGuard(getActivity()).ensureAuthenticated()) {
            // When ensureAuthenticated returns false this method stops without any message of its
            // own.
            return;
        }

        if (srcGoods == null || srcGoods.goods == null) {
            showToast(R.string.empty_data);

            Logger.e("onClick() entity is null!");
            return;
        }

        // The quote screen gets the source number; its OK result reaches onActivityResult under
        // REQUEST_QUOTE and reloads the list.
        Intent intent = new Intent(getContext(), QuoteActivity.class);

        intent.putExtra("quotation_type", 205);
        intent.putExtra("source_good_no", srcGoods.sourceNo);

        startActivityForResult(intent, REQUEST_QUOTE);
    }
    // endregion


    // region location picker
    class LocationPickerCallback implements AddressChooseAlertDialog.AddressChooseCallback {

        /**
         * The TextView's id decides which address field a confirm or clear writes to.
         */
        private TextView textView;

        private AddressChooseAlertDialog picker;

        public LocationPickerCallback(TextView textView, AddressChooseAlertDialog picker) {
            this.textView = textView;
            this.picker = picker;
        }

        @Override
        public void onConfirm() {
            Address addr = this.picker.getSelectedAddress();
            // An empty formatted text means the label, the addresses and the list all stay
            // unchanged.
            String address = addressFormatter.getAddressText(addr, false);

            if (!TextUtils.isEmpty(address)) {
                textView.setText(address);

                // Only the two location labels are recognised; any other id updates the text but
                // stores no address, yet still reloads.
                switch (textView.getId()) {
                    case R.id.tv_start_location:
                        startAddress = addr;
                        break;
                    case R.id.tv_end_location:
                        endAddress = addr;
                        break;
                    default:
                        break;
                }

                refreshing = true;
                loadGoods(true);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public void onClear() {
            // Resets the address and its placeholder text, then reloads even when the address was
            // already null.
            switch (textView.getId()) {
                case R.id.tv_start_location:
                    startAddress = null;
                    textView.setText(R.string.start_location);
                    break;
                case R.id.tv_end_location:
                    endAddress = null;
                    textView.setText(R.string.end_location);
                    break;
                default:
                    break;
            }

            //刷新数据
            refreshing = true;
            loadGoods(true);
        }
    }
    // endregion


    // region expand views
    private class EnumResponseHandler implements ResultListener<EnumObject> {

        /**
         * One of the REQUEST_* kinds, fixed per handler.
         */
        private int enumType;

        public EnumResponseHandler(int enumType) {
            this.enumType = enumType;
        }

        @Override
        public void onFinish() {
            enumLoading = true;
        }

        @Override
        public void onResult(ResultEntityV2<EnumObject> body) {

            // Progress is dismissed on every result, though only requestVolumes shows it.
            dismissProgress();

            if (body != null) {
                if (body.rcode == 0) {
                    // Each success stores its list and starts the next request, so the order is
                    // goods types, weights, volumes, delivery times; only the last step builds the
                    // popup.
                    if (enumType == REQUEST_GOODS_TYPE) {
                        // 请求货物重量信息
                        goodsTypes = body.dataList;

                        requestWeights();
                    }
                    else if (enumType == REQUEST_WEIGHT) {
                        // 请求货物体积信息
                        weights = body.dataList;

                        requestVolumes();
                    }
                    else if (enumType == REQUEST_VOLUME) {
                        // 请求配载时间信息
                        volumes = body.dataList;

                        requestDeliverTimes();
                    }
                    else if (enumType == REQUEST_DELIVER_TIME) {
                        enumLoading = false;

                        deliverTimes = body.dataList;

                        // The popup receives the current selection objects; its listener later
                        // replaces them through the setters in filterPopupListener.
                        filterPopup = new FilterPopupWindow(attachedContext, goodsTypes, weights,
                                volumes, deliverTimes,
                                selectedGoodsTypes, selectedWeights,
                                selectedVolumes, selectedDeliverTime);
                        filterPopup.togglePopup(searchArea);
                        filterPopup.setFilterListener(filterPopupListener);
                        // The filter button shows its selected, arrow-up look while the popup is
                        // open and returns to the arrow-down look when it is dismissed.
                        filterButton.setSelected(true);
                        filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.ic_arrow_up_more, 0);
                        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                filterButton.setSelected(false);
                                filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        R.drawable.ic_arrow_down_more, 0);
                            }
                        });
                    }
                }
                else {
                    // A failure code reports the error, ends the chain and frees the filter button
                    // for another try.
                    onChangeFailure(body);
                    enumLoading = false;
                }
            }
        }
    }

    /**
     * Every enum request uses parentId "0" and differs only in enumId; each call replaces
     * enumTask.
     */
    private void requestEnums(String enumId, int requestType) {
        EnumObject param = new EnumObject();
        param.parentId = "0";
        param.enumId = enumId;
        EnumResponseHandler handler = new EnumResponseHandler(requestType);

        enumTask = new DriverBaseNetTask<EnumObject, ResultEntityV2<EnumObject>>(attachedContext, handler,
                715);
        enumTask.execute(param);
    }

    /**
     * The setters only store selections; nothing reloads until onFilterApplied starts a refresh
     * that uses them.
     */
    private FilterPopupWindow.FilterListener filterPopupListener =
            new FilterPopupWindow.FilterListener() {

                @Override
                public void onFilterApplied() {
                    refreshing = true;
                    loadGoods(true);
                    filterButton.setSelected(false);
                }

                @Override
                public void setDeliverTime(EnumObject deliverTime) {
                    selectedDeliverTime = deliverTime;
                }

                @Override
                public void setGoodsType(List<EnumObject> goodTypes) {
                    selectedGoodsTypes = goodTypes;
                }

                @Override
                public void setGoodsWeight(List<EnumObject> weights) {
                    selectedWeights = weights;
                }

                @Override
                public void setGoodsVolume(List<EnumObject> volumes) {
                    selectedVolumes = volumes;
                }
            };

    private void requestDeliverTimes() {
        requestEnums("0117", REQUEST_DELIVER_TIME);
    }

    private void requestVolumes() {
        // Progress is shown from the volume step on; the next result dismisses it.
        showProgress();
        requestEnums("0042", REQUEST_VOLUME);
    }

    private void requestWeights() {
        requestEnums("0041", REQUEST_WEIGHT);
    }

    /**
     * Shows nothing itself; it starts the enum chain, and the popup appears when the delivery-time
     * request succeeds.
     */
    private void showFilterPopup() {
        requestEnums("0063", REQUEST_GOODS_TYPE);
    }
    // endregion


    // region others
    private void exchangeLocations() {
        // Nothing happens when both are null; otherwise the addresses swap even if one side is
        // null.
        if (startAddress == null && endAddress == null) {
            return;
        }

        Address tmp = endAddress;
        endAddress = startAddress;
        startAddress = tmp;

        String start = addressFormatter.getAddressText(startAddress, false);
        String end = addressFormatter.getAddressText(endAddress, false);

        // An empty formatted text falls back to the placeholder string for that label.
        startLocationView.setText(TextUtils.isEmpty(start) ? getString(R.string.start_location) :
                start);
        endLocationView.setText(TextUtils.isEmpty(end) ? getString(R.string.end_location) : end);

        //刷新数据
        refreshing = true;
        loadGoods(true);
    }

    private void showListError(ResultEntityV2<SourceGoods> body) {
        // A null body becomes a result with ERROR_CODE_40001, so the calls below always receive
        // one.
        if (body == null) {
            body = new ResultEntityV2<SourceGoods>();
            body.rcode = ResultCodes.ERROR_CODE_40001;
        }

        // On a refresh the error is shown as an image in place of the list, which is cleared; on
        // an append the list stays and the error goes to onChangeFailure.
        if (refreshing) {
            emptyView.setVisibility(View.VISIBLE);
            handleResultWithImage(body, emptyView);

            listAdapter.setDataList(null);
            listAdapter.notifyDataSetChanged();
        }
        else {
            emptyView.setVisibility(View.GONE);
            onChangeFailure(body);
        }

        // The page number always steps back here, and with sourceGoodsList null the next
        // onLoadMore returns at once until a later load builds a new list.
        sourceGoodsQuery.pageNum--;
        sourceGoodsList = null;
    }
    // endregion


    // region filter
    private void toggleTimeFilter() {
        // Flips the value between "0" and "1", marks the label selected when it is "1", and
        // refreshes.
        if ("0".equals(this.timeFilterValue)) {
            this.timeFilterValue = "1";
        }
        else {
            this.timeFilterValue = "0";
        }

        this.timeFilterText.setSelected("1".equals(this.timeFilterValue));
        this.refreshing = true;
        loadGoods(true);
    }

    private void toggleDistanceFilter() {
        // Same flip-and-refresh as the time filter, for distance sorting.
        if ("0".equals(this.distanceFilterValue)) {
            this.distanceFilterValue = "1";
        }
        else {
            this.distanceFilterValue = "0";
        }

        this.distanceFilterText.setSelected("1".equals(this.distanceFilterValue));
        this.refreshing = true;
        loadGoods(true);
    }

    private void toggleCreditFilter() {
        // Reads the checkbox state rather than flipping, so the value always matches the box.
        if (this.creditCheckBox.isChecked()) {
            this.creditFilterValue = "1";
        }
        else {
            this.creditFilterValue = "0";
        }

        this.refreshing = true;
        loadGoods(true);
    }

    private void toggleRealNameFilter() {
        // Same as the credit filter, driven by the real-name checkbox.
        if (this.realNameCheckBox.isChecked()) {
            this.realNameFilterValue = "1";
        }
        else {
            this.realNameFilterValue = "0";
        }

        this.refreshing = true;
        loadGoods(true);
    }
    // endregion


    // region on click/check/select listeners
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (sourceGoodsList != null) {
            // List positions include header views, so the header count is subtracted before
            // indexing sourceGoodsList. Example: with one header, position 3 maps to item 2.
            int realPos = position - listView.getHeaderViewsCount();
            SourceGoods item = sourceGoodsList.get(realPos);
            if (item == null) {
                Log.e(SourceGoodsAdapter.class.getSimpleName(), "onItemClick() item is null!");
                return;
            }

            // 货源详情；详情页报价成功后以 RESULT_OK 返回，列表刷新
            Intent intent = new Intent(getContext(), SourceGoodsDetailActivity.class);
            intent.putExtra(SourceGoodsDetailActivity.ENTITY_EXTRA, item);
            startActivityForResult(intent, REQUEST_QUOTE);
        }
        else {
            Logger.e("FindSourceGoodsOnListFragment", "onItemClick() sourceGoodsList is null!");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes each checkbox to its filter; both reload the list.
        switch (buttonView.getId()) {
            case R.id.ck_filter_credit:
                toggleCreditFilter();
                break;
            case R.id.ck_filter_real_name_auth:
                toggleRealNameFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_location:
                showLocationPicker(this.startLocationView);
                break;

            case R.id.ll_end_location:
                showLocationPicker(this.endLocationView);
                break;

            case R.id.iv_exchange_location:
                exchangeLocations();
                break;

            case R.id.ll_search_area:
                searchBar.toggleSearchBar();
                break;

            case R.id.tv_find_goods_filter:
                if (filterPopup != null) {
                    // The popup's visibility is read first; the enum chain starts only when none
                    // is running and the popup is not showing.
                    filterPopupShowing = filterPopup.isShowing();
                }

                if (!enumLoading && !filterPopupShowing) {
                    showFilterPopup();
                }
                break;

            case R.id.ll_find_goods_filter_time:
                toggleTimeFilter();
                break;

            case R.id.ll_find_goods_filter_distance:
                toggleDistanceFilter();
                break;

            case R.id.ll_find_goods_filter_credit:
                // Toggling the box fires onCheckedChanged, which updates the filter value and
                // reloads.
                creditCheckBox.toggle();
                break;
            case R.id.ll_find_goods_filter_realname:
                realNameCheckBox.toggle();
                break;

            default:
                // Any other clicked view carrying a tag is treated as a SourceGoods and opens the
                // quote flow.
                if (v.getTag() != null) {
                    openQuote((SourceGoods) v.getTag());
                }
                break;
        }
    }
    // endregion


    // region destroy
    @Override
    public void onDestroy() {
        // Clears the search bar, detaches the presenter from this view and cancels the latest enum
        // task before the fragment is destroyed.
        if (searchBar != null) {
            searchBar.clearAndHide();
        }

        if (goodsLoader != null) {
            goodsLoader.detachView();
        }

        if (enumTask != null) {
            enumTask.cancel();
        }

        super.onDestroy();
    }
    // endregion


    // region Utilities
    private void showLocationPicker(TextView textView) {
        // Opens the picker prefilled with the address that matches the label; the callback keeps
        // the dialog so it can read the selection on confirm.
        Address address = null;

        switch (textView.getId()) {
            case R.id.tv_start_location:
                address = startAddress;
                break;
            case R.id.tv_end_location:
                address = endAddress;
                break;
            default:
                break;
        }

        AddressChooseAlertDialog locEditor = new AddressChooseAlertDialog(address);
        locEditor.show(getActivity(), new LocationPickerCallback(textView, locEditor));
    }

    /**
     * Turns selections into codes for the query. Null, empty, or a list whose first code is "00"
     * all give ["00"]; otherwise codes keep their order. Example: "01","03" give ["01","03"],
     * while "00","01" give ["00"].
     */
    private List<String> toCodeList(List<EnumObject> enumObjects) {
        List<String> codeList = new ArrayList<String>();

        if (enumObjects == null || enumObjects.size() == 0 ||
                "00".equals(enumObjects.get(0).code)) {
            codeList.add("00");
        }
        else {
            for (EnumObject e : enumObjects) {
                codeList.add(e.code);
            }
        }

        return codeList;
    }
    // endregion
}
