/*
 * Shows a map centred on the device's position or on a chosen place, draws a 5 km circle there and
 * loads nearby source goods from the server to place as markers. The first location fix, a picked
 * search suggestion, a map pan of at least 0.05 degrees, the fragment being shown again and a
 * successful return from the quote screen each set or reuse targetLatitude/targetLongitude, redraw
 * the map and call searchNearby. The result lands in nearbyCallback, which fills nearbyGoods, the
 * count text and the markers. Typing in searchEdit requests suggestions, whose filtered list feeds
 * the adapter, and picking one moves the target. Tapping a marker reads the SourceGoods stored in
 * its extra bundle into selectedGoods and shows an info window whose taps lead to the quote
 * screen. onAttach must set attachedContext before initView runs, because initView uses it.
 */
package com.iss.lec.modules.goodssource.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.imagecachev2.uil.core.assist.FailReason;
import com.iss.ua.common.component.imagecachev2.uil.core.assist.ImageLoadingListener;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.ui.DensityUtils;
import com.iss.ua.common.util.ui.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 找货模块（在地图上）
 */
@SuppressWarnings("deprecation")
public class FindSourceGoodsOnMapFragment extends LecAppBaseFragmentTab<SourceGoods>
        implements TextWatcher, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener, LecSearchBarWidget.SearchActionListener {
    private static final String TAG = FindSourceGoodsOnMapFragment.class.getSimpleName();
    /**
     * onActivityResult treats this code the same as REQUEST_CODE_QUOTE: on RESULT_OK it redraws
     * the map and reloads the nearby goods.
     */
    private static final int REQUEST_CODE_REFRESH = 3001; //刷新附近的货源信息
    /**
     * Passed to startActivityForResult in toQuotePage, so a finished quote comes back through
     * onActivityResult and refreshes the map.
     */
    private static final int REQUEST_CODE_QUOTE = 3002; //报价

    /**
     * Bundle key under which addGoodsMarker stores each marker's SourceGoods and from which
     * onMarkerClick reads it back.
     */
    public static final String EXTRA_DATA = "data";

    private static final int DEFAULT_LIMIT = 150;
    /**
     * Joins the raw latitude and longitude strings into the markerCounts key, so coordinates
     * "22.5" and "113.9" give the key "22.5,113.9".
     */
    private static final String SEPARATOR = ",";
    /**
     * Minimum change in degrees of latitude or longitude between the start and end of a map
     * gesture that triggers a reload. Moving from latitude 22.53 to 22.59 (0.06) reloads, while
     * moving to 22.57 (0.04) with no change in longitude does not.
     */
    private static final double MOVE_THRESHOLD = 0.05;

    /**
     * Set to null in onDestroy; updateLocation checks for null to ignore fixes that arrive after
     * the fragment is destroyed.
     */
    @ViewInject(id = R.id.bdmapview_find_source_goods)
    private TextureMapView mapView;
    @ViewInject(id = R.id.location_search_bar)
    private LecSearchBarWidget searchBar;

    @ViewInject(id = R.id.tv_nearby_source_goods_count)
    private TextView nearbyCountText; //附近货源数量文本
    /**
     * Enabled only after a load returns a non-null data list, and disabled on every failure path
     * in nearbyCallback. Both this view and nearbyCountLayout route clicks to checkOut.
     */
    @ViewInject(click = "checkOut", id = R.id.tv_check_out)
    private TextView checkOutView;    //查看附近货源按钮
    @ViewInject(click = "checkOut", id = R.id.ll_nearby_source_goods_count)
    private LinearLayout nearbyCountLayout;  //显示货源数量布局，该布局点击后，可跳转到对应的货源列表

    /**
     * Holds both poiListView and emptyView; callers always set the visibility of all three views
     * together.
     */
    @ViewInject(id = R.id.search_result_layout)
    private FrameLayout searchResultLayout; //搜索到的POI列表及其空显示布局
    @ViewInject(id = R.id.search_edit)
    private EditText searchEdit;   //输入的用于智能提醒的POI，用于获取智能提醒
    @ViewInject(id = R.id.iv_empty)
    private ImageView emptyView; //用于显示搜索POI结果为空时的界面
    /**
     * Item clicks go to searchNearbySourceGoods, with the position indexing the same filtered list
     * the adapter shows.
     */
    @ViewInject(id = R.id.lv_poi_list, itemClick = "searchNearbySourceGoods")
    private ListView poiListView; //用于显示已搜索的POI列表

    private Context attachedContext;
    private BaiduMap baiduMap;

    /**
     * Created on the first searchNearby call and reused afterwards; only its latitude and
     * longitude are rewritten before each query.
     */
    private SourceGoods queryParams; //附近货源查询条件
    /**
     * Set by onMarkerClick and read by showGoodsInfoWindow and toQuotePage; it keeps its last
     * value after the info window is hidden.
     */
    private SourceGoods selectedGoods = null; //当前选中的货源
    private LocationHelper locationHelper;
    /**
     * Forwards each fix to updateLocation, which stops the location service straight away, so
     * normally only the first fix is handled.
     */
    public BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            updateLocation(location);
        }
    };

    /**
     * Centre of the drawn circle and of the nearby query. These stay at 0.0 until a fix or a
     * suggestion sets them, so onHiddenChanged and onActivityResult use those zeros if they run
     * earlier.
     */
    private Double targetLatitude = 0.0, targetLongitude = 0.0; //目标范围中心点
    /**
     * Written by updateLocation and onGetReverseGeoCodeResult. The query itself reads only the
     * target fields.
     */
    private Double currentLongitude = 113.955423, currentLatitude = 22.533778;
    private SuggestionAdapter suggestionAdapter; //智能搜索提醒时的List Adapter
    private List<SuggestionResult.SuggestionInfo> suggestions;//智能搜索提醒时的返回结果
    private SuggestionSearch suggestionSearch;   //智能搜索提醒器
    /**
     * Dismissed when a suggestion is selected and in onDestroy; its selection callback is empty.
     */
    private PoiListPopupWindow poiPopup;

    /**
     * Cleared while selectSuggestion writes the chosen key into searchEdit, so that setText does
     * not trigger onTextChanged to request suggestions again and reopen the list.
     */
    private boolean textWatcherEnabled = true;
    /**
     * Rewritten by every searchNearby call. nearbyCallback shows failure or empty toasts only when
     * this is true and the fragment is visible, so map pans and re-showing the fragment, which
     * pass false, stay silent.
     */
    private boolean showEmptyHints = true;
    /**
     * Maps a "lat,lon" string to how many extra markers have already been shifted at that point.
     * addGoodsMarkers clears it at the start of every load.
     */
    private HashMap<String, Integer> markerCounts = new HashMap<>();//相同坐标点添加覆盖物时所添加的个数，相同坐标点不重叠显示

    /**
     * Holds the most recent query task. searchNearby cancels it before starting a new one, and
     * onDestroy cancels it and sets it to null.
     */
    private DriverBaseNetTask<SourceGoods, ResultEntityV2<SourceGoods>> searchTask;
    private List<SourceGoods> nearbyGoods;  //附近货源列表
    /**
     * 5 * 1000 = 5000 metres, used as the radius of the circle that showMyLocation draws.
     */
    private final int SEARCH_RADIUS = 5 * 1000; //范围圈半径

    @Override
    protected void initView() {// 控件初始化
        // Runs before setContentLayout inflates the layout holding the TextureMapView, because the
        // map SDK must be initialised before its views are created.
        SDKInitializer.initialize(attachedContext.getApplicationContext());
        setContentLayout(R.layout.home_find_source_goods_on_map_fragment);
        //定位服务初始化
        locationHelper = LocationHelper.getInstance(attachedContext.getApplicationContext());
        // The fix arrives asynchronously through locationListener and updateLocation, which
        // centres the map and starts the first nearby query.
        locationHelper.startLocation(locationListener);
        //附近货源搜索栏初始化
        searchBar.setOnSearchActionChangedListener(this);
        //智能搜索控件初始化
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        //地址编辑框初始化
        searchEdit.addTextChangedListener(this);
        //货源统计初始化
        nearbyCountText.setText(getString(R.string.nearby_source_goods_count,0));
        //智能搜索结果列表初始化
        suggestionAdapter = new SuggestionAdapter(null);
        // The adapter starts with a null list, so getCount returns 0 until onGetSuggestionResult
        // supplies data.
        poiListView.setAdapter(suggestionAdapter);
        //地图初始化
        initMap();
        //智能搜索提醒窗体初始化
        initPoiPopup();
    }

    /**
     * 加载附近的货源信息
     */
    private ResultListener<SourceGoods> nearbyCallback = new ResultListener<SourceGoods>() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onResult(ResultEntityV2<SourceGoods> result) {
            hideProgress();
            if (result == null) {
                Logger.e(new String[]{TAG, "result is null!"});
                nearbyGoods = null;
                nearbyCountText.setText(getString(R.string.nearby_source_goods_count, 0));
                checkOutView.setEnabled(false);
                if (isVisible() && showEmptyHints) {
                    showToast(R.string.get_nearby_source_goods_failed);
                }
            } else {
                // rcode 0 with a null dataList is treated as "no goods nearby" rather than as a
                // failure, so it shows a different toast.
                if (result.rcode == 0) {
                    if (result.dataList != null) {
                        //保存goodsList
                        nearbyGoods = result.dataList;
                        //显示个数
                        nearbyCountText.setText(getString(R.string.nearby_source_goods_count, nearbyGoods.size()));
                        checkOutView.setEnabled(true);
                        // Adds markers without clearing the map first. Each caller of searchNearby
                        // clears the map and redraws the location itself beforehand.
                        addGoodsMarkers();//在地图上标记相应的货源信息
                    } else {
                        nearbyGoods = null;
                        nearbyCountText.setText(getString(R.string.nearby_source_goods_count, 0));
                        checkOutView.setEnabled(false);
                        if (isVisible() && showEmptyHints) {
                            showToast(R.string.nearby_source_no_goods);
                        }
                    }
                } else {
                    nearbyGoods = null;
                    nearbyCountText.setText(getString(R.string.nearby_source_goods_count, 0));
                    checkOutView.setEnabled(false);
                    Logger.e(TAG, new String[]{"loadNearbySourceGoods() failed code: " + result.rcode + ", msg: " + result.resultMsg});
                    if (isVisible() && showEmptyHints) {
                        // Shows the server's message when there is one, and otherwise falls back
                        // to the generic failure string.
                        if (TextUtils.isEmpty(result.resultMsg)) {
                            showToast(R.string.get_nearby_source_goods_failed);
                        } else {
                            showToastMessage(result.resultMsg);
                        }
                    }
                }
            }
        }
    };

    /**
     * 加载附近货源
     */
    private void searchNearby(boolean showHints) {
        // Stores showHints for nearbyCallback to read, copies the target coordinates as strings
        // into queryParams and starts a new network task.
        showEmptyHints = showHints;
        if (queryParams == null) {
            queryParams = new SourceGoods();
        }
        queryParams.latitude = String.valueOf(targetLatitude);
        queryParams.longitude = String.valueOf(targetLongitude);
        // Any task that has not been cancelled is cancelled here, so searchTask only ever refers
        // to the latest query.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancelTask();
        }
        searchTask = new DriverBaseNetTask<>(attachedContext, nearbyCallback, 304);
        searchTask.execute(queryParams);
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onSearch(String searchText) {
        // An empty query shows a hint toast and leaves the map unchanged.
        if (TextUtils.isEmpty(searchText)) {
            showToast(R.string.str_find_source_search_hit);
            return;
        }
        if (suggestions != null && suggestions.size() > 0) {
            // Picks the first suggestion, which is index 0 of the list after null-point entries
            // were filtered out. nearbyCallback hides the progress shown here, and
            // selectSuggestion hides it itself only when no search starts.
            showProgress();
            selectSuggestion(0);
        } else {
            // With no suggestions, the result area is simply hidden and no search happens.
            poiListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 在指定坐标显示定位标记及范围圈，并移动地图到该坐标
     */
    private void showMyLocation(LatLng target) {
        //定位小图标
        BitmapDescriptor locDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_my_locate_float);
        // Adds a non-draggable marker with the location icon and the grow animation. It does not
        // clear earlier overlays, so callers call baiduMap.clear() first when redrawing.
        OverlayOptions myLocation = new MarkerOptions()
                .position(target)
                .icon(locDescriptor)
                .draggable(false);
        ((MarkerOptions) myLocation).animateType(MarkerOptions.MarkerAnimateType.grow);
        //标记当前所在位置
        baiduMap.addOverlay(myLocation);
        //显示一个范围圈
        CircleOptions ooCircle = new CircleOptions();
        // The circle is centred on the same point as the marker, uses the SEARCH_RADIUS radius,
        // has a 2-pixel stroke in the main app colour and a fill colour.
        ooCircle.center(target)
                .radius(SEARCH_RADIUS)
                .stroke(new Stroke(2, getResources().getColor(R.color.app_main_color)))
                .fillColor(getResources().getColor(R.color.my_location_circle));
        baiduMap.addOverlay(ooCircle);
        //移动地图到指定坐标
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(target);
        // Animates the map centre to the target; the zoom level stays unchanged.
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 附近货源图标点击
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns false in every path, so the click is never reported as consumed.
        SourceGoods goods = null;
        Bundle data = marker.getExtraInfo();
        if (data != null) {
            goods = (SourceGoods) data.get(EXTRA_DATA);
        }
        // Markers without a bundle end here, such as the location marker from showMyLocation or
        // the reverse-geocode marker; the method logs and returns without showing a window.
        if (goods == null) {
            Logger.e(new String[]{TAG, "系统异常，未找到匹配的货源"});
            return false;
        }
        // Stores the goods before building the window, because showGoodsInfoWindow and the later
        // quote click both read selectedGoods.
        selectedGoods = goods;
        showGoodsInfoWindow(marker);
        return false;
    }

    /**
     * 显示挂在指定货源图标上的相关信息
     * @param marker    货源
     */
    private void showGoodsInfoWindow(Marker marker) {
        //创建显示货源信息的窗体
        View infoWindowView = getActivity().getLayoutInflater().inflate(
                R.layout.home_find_source_goods_on_map_item, null, false);
        // Inflates a new window view for every click and fills it from selectedGoods; fields that
        // are empty are hidden by setOptionalText and setOptionalFormattedText.
        TextView ownerText = (TextView) infoWindowView.findViewById(R.id.tv_find_goods_map_list_item_owner);
        TextView goodsTypeText = (TextView) infoWindowView.findViewById(R.id.tv_find_goods_map_list_item_goods_type);
        TextView goodsWeightText = (TextView) infoWindowView.findViewById(R.id.tv_find_goods_map_list_item_goods_weight);
        TextView quoteText = (TextView) infoWindowView.findViewById(R.id.tv_find_goods_map_list_item_quote);
        TextView deliverTypeText = (TextView) infoWindowView.findViewById(R.id.tv_find_goods_map_deliver_type);
        LinearLayout detailLayout = (LinearLayout) infoWindowView.findViewById(R.id.ll_find_goods_map_list_item_detail);
        //使用获取到的货源信息填充到窗口控件中
        setOptionalText(selectedGoods.endAddr, ownerText); //到达地址

        Goods goods = selectedGoods.goods;
        // When goods is null, the type and weight views keep whatever visibility the layout gives
        // them.
        if (goods != null) {
            //货物类型
            setOptionalText(selectedGoods.goods.type, goodsTypeText);
            //货物重量
            String formatWeight = null;
            if (goods.weight != null) {
                //设置货物重量(总重，单位：吨)
                formatWeight = NumberFormatUtils.formatNumber(goods.weight / 1000.0, "###,###.####");
            }
            // The unit string is built even when formatWeight is null, but in that case the view
            // is hidden, so it is never shown.
            setOptionalFormattedText(formatWeight, getContext().getString(R.string.order_goods_unit_ton, formatWeight), goodsWeightText);
        }

        // businessType decides whether the view is shown, while the displayed text comes from
        // getBusinessTypeDesc.
        setOptionalFormattedText(selectedGoods.businessType,selectedGoods.getBusinessTypeDesc(attachedContext),deliverTypeText);

        //页面跳转到报价界面
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the detail area and the quote text open the quote page and then hide the
                // window.
                toQuotePage();
                if (baiduMap != null) {
                    baiduMap.hideInfoWindow();
                }
            }
        });
        //页面跳转到报价界面
        quoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toQuotePage();
                if (baiduMap != null) {
                    baiduMap.hideInfoWindow();
                }
            }
        });

        // 20 dp is converted to pixels and negated, then passed as the info window's y offset from
        // the marker position.
        int yOffset = -DensityUtils.dpToPx(attachedContext, 20.0F);
        InfoWindow mInfoWindow = new InfoWindow(infoWindowView, marker.getPosition(), yOffset);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 文本为空时隐藏控件
     */
    private void setOptionalText(String text, TextView view) {
        // Sets the text and shows the view when text is non-empty, and hides the view otherwise.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setOptionalFormattedText(String text, String formattedText, TextView view) {
        // Visibility depends on text, but the view displays formattedText, so a raw value can
        // control a label built from it.
        if (!TextUtils.isEmpty(text)) {
            view.setText(formattedText);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到报价界面
     */
    private void toQuotePage() {

        // do/while(false) gives a block that each failed check leaves with break. The checks run
        // in order: session, then account authentication, then selected data; the intent is sent
        // only if all three pass.
        do {
            /**
             * 判断司机是否登录
             */
            if (!hasSession()) {
                // Without a session the user is logged out, and the authentication check is never
                // reached.
                logout();
                break;
            }
            /**
             * 判断账户是否满足报价条件
             */
            AuthGuard authGuard = new AuthGuard(getActivity());
            if (!authGuard.ensureAuthenticated()) {
                break;
            }
            // Both the goods and its nested goods must exist, even though only sourceNo is passed
            // on.
            if (selectedGoods == null || selectedGoods.goods == null) {
                showToast(R.string.empty_data);
                Logger.e(new String[]{"toQuotePage entity is null!"});
                break;
            }
            Intent intent = new Intent(getContext(), QuoteActivity.class);
            intent.putExtra("quotation_type", 205);
            intent.putExtra("source_good_no", selectedGoods.sourceNo);
            // The quote screen's result returns to onActivityResult under REQUEST_CODE_QUOTE.
            startActivityForResult(intent, REQUEST_CODE_QUOTE);
        } while (false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole text from searchEdit rather than from s. Empty text hides the result
        // area; other text shows the list and sends a suggestion request, whose answer arrives
        // later in onGetSuggestionResult.
        if (textWatcherEnabled) {
            String text = searchEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                poiListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.GONE);
            } else {
                poiListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                searchResultLayout.setVisibility(View.VISIBLE);
                requestSuggestions(text);
            }
        }
    }

    public void checkOut(View v) {//查看附近的货源list
        // Sends the last loaded list and the target coordinates to the list screen. After a failed
        // load nearbyGoods is null, so a null list is sent.
        Bundle bundle = new Bundle();
        bundle.putSerializable("nearbySourcegoodsList", (ArrayList) nearbyGoods);
        bundle.putDouble("nearbyLatitude", targetLatitude);//纬度
        bundle.putDouble("nearbyLongitude", targetLongitude);//经度
        Intent intent = new Intent(getContext(), NearBySourceGoodsListActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 百度定位监听
     */
    public void updateLocation(BDLocation location) {
        //stop location service
        locationHelper.stopLocation();

        // map view 销毁后不在处理新接收的位置
        if (mapView == null) {
            Logger.e(new String[]{TAG, "onReceiveLocation() location/mMapView is null!"});
            return;
        }
        // 定位失败
        if (location == null) {
            Logger.e(new String[]{"定位失败"});
            return;
        }
        // Draws the location before the coordinates are stored; both use the same fix.
        showMyLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        //经纬度保存
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        // The fix becomes the query centre, so the first search is around the device.
        targetLatitude = currentLatitude;
        targetLongitude = currentLongitude;
        //查询附近的货源
        searchNearby(true);
    }

    /**
     * Keeps its own list reference, which setSuggestions updates. After onGetSuggestionResult it
     * points at the same filtered list as the fragment's suggestions field, so list positions
     * match selectSuggestion's indices.
     */
    private class SuggestionAdapter extends BaseAdapter {
        class ViewHolder {
            TextView nameText;
            TextView addressText;
        }

        public SuggestionAdapter(List<SuggestionResult.SuggestionInfo> suggestions) {
            this.suggestions = suggestions;
        }

        public void setSuggestions(List<SuggestionResult.SuggestionInfo> suggestions) {
            this.suggestions = suggestions;
        }

        private List<SuggestionResult.SuggestionInfo> suggestions;

        @Override
        public int getCount() {
            // A null list counts as empty, and getItem returns null in that case.
            return suggestions != null ? suggestions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return suggestions != null ? suggestions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is given; recycled rows reuse the
            // ViewHolder stored in their tag.
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(attachedContext).inflate(R.layout.list_item_suggestion_popupwindow, null);
                holder.nameText = (TextView) view.findViewById(R.id.tv_list_item);
                holder.addressText = (TextView) view.findViewById(R.id.tv_addr);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameText.setText(suggestions.get(position).key);
            // City and district are joined with no separator.
            holder.addressText.setText(suggestions.get(position).city + suggestions.get(position).district);
            return view;
        }
    }

    /**
     * Click handler bound through ViewInject on poiListView; it forwards the clicked row's
     * position unchanged.
     */
    public void searchNearbySourceGoods(AdapterView<?> parent, View layout, int position, long id) {
        selectSuggestion(position);
    }

    /**
     * 选中智能搜索的具体POI位置
     * @param position 点击的位置
     */
    private void selectSuggestion(int position) {
        // Hides the keyboard before any check, so it closes even when the method returns early.
        KeyboardUtils.hideSoftInput(getContext(), searchEdit);

        if (suggestions == null || suggestions.get(position) == null) {
            return;
        }
        SuggestionResult.SuggestionInfo addr = suggestions.get(position);
        if (addr == null) {
            showToast(R.string.error_system_exception);
            return;
        }
        poiPopup.dismiss();
        poiListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        //设置选中地址时暂停文本监听
        textWatcherEnabled = false;
        searchEdit.setText(addr.key);
        // Puts the cursor at the end of the inserted key.
        searchEdit.setSelection(addr.key.length());
        textWatcherEnabled = true;
        // Removes the old location marker, circle and goods markers before the new point is drawn.
        baiduMap.clear();
        //更新地图浮标为选中的位置并搜索相应的货源信息
        LatLng pt = addr.pt;
        // onGetSuggestionResult drops entries with no point, so pt is normally set. When it is
        // null, no search starts and the progress from onSearch is hidden here.
        if (pt != null) {
            showMyLocation(pt);
            targetLatitude = pt.latitude;
            targetLongitude = pt.longitude;
            searchNearby(true);
            return;
        }
        hideProgress();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 地址逆编码
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // 详细地址获取失败
            return;
        }

        // 标记逆编码得到的位置并移动地图
        LatLng location = reverseGeoCodeResult.getLocation();
        baiduMap.clear();
        // Registers the marker listener again after clear(); the new marker has no extra bundle,
        // so clicking it only logs in onMarkerClick.
        baiduMap.setOnMarkerClickListener(this);
        OverlayOptions option = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_locate_float))
                .title(reverseGeoCodeResult.getAddress()).position(location);

        baiduMap.addOverlay(option);
        currentLatitude = location.latitude;
        currentLongitude = location.longitude;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude));
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Must run before any other map call, because every other method uses baiduMap directly
        // without a null check.
        baiduMap = mapView.getMap();
        //移除地图控件的第二个子视图
        mapView.removeViewAt(1);
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //设置地图为默认的放大倍数
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(update);
        //监听事件
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        // A tap on empty map hides any open goods window; taps on map POIs are not handled.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                FindSourceGoodsOnMapFragment.this.baiduMap.hideInfoWindow();
            }
        });
    }


    /**
     * 初始化智能搜索结果窗口
     */
    private void initPoiPopup() {
        poiPopup = new PoiListPopupWindow(getActivity(), R.style.AnimationPreview, new PoiListPopupWindow.PoiSelectListener() {

            @Override
            public void onPoiSelected(int position) {
            }

        }, null);
        poiPopup.setFocusable(false);
    }

    /**
     * 请求搜索提醒
     */
    private void requestSuggestions(String keyword) {
        // The request is asynchronous; the result arrives in onGetSuggestionResult.
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.city("");
        option.keyword(keyword);
        suggestionSearch.requestSuggestion(option);
    }

    /**
     * 获取周边货源数据的坐标监听器
     */
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {

        // Map centres captured when a status change starts and when it finishes; only the finish
        // handler compares them.
        private LatLng startPoint;
        private LatLng finishPoint;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Recorded for every status change, including animated moves started by the code.
            startPoint = mapStatus.target;
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            finishPoint = mapStatus.target;
            //两个坐标都不能为空，否则会出错
            if (startPoint == null || finishPoint == null) {
                Logger.e(new String[]{TAG, "onMapStatusChangeFinish error startLng or finishLng is null "});
                return;
            }
            try {
                if (startPoint.latitude != finishPoint.latitude || startPoint.longitude != finishPoint.longitude) {
                    // 计算起止点在屏幕上的像素位移（结果未使用）
                    Projection projection = baiduMap.getProjection();
                    Point startScreenPoin = projection.toScreenLocation(startPoint);
                    Point finishScreenPoint = projection.toScreenLocation(finishPoint);
                    double screenDx = Math.abs(finishScreenPoint.x - startScreenPoin.x);
                    double screenDy = Math.abs(finishScreenPoint.y - startScreenPoin.y);
                }
                /*移动不小于0.05地理坐标时重新加载附近货源*/
                if (Math.abs(startPoint.latitude - finishPoint.latitude) >= MOVE_THRESHOLD || Math.abs(startPoint.longitude - finishPoint.longitude) >= MOVE_THRESHOLD) {
                    // The new target is the finished map centre, and the map is redrawn around it
                    // with hints off so panning raises no toasts.
                    targetLatitude = mapStatus.target.latitude;
                    targetLongitude = mapStatus.target.longitude;
                    baiduMap.clear();
                    showMyLocation(new LatLng(targetLatitude, targetLongitude));
                    searchNearby(false);
                }
            }catch (Exception e){
                Logger.e("onMapStatusChangeFinish exception:"+e.getMessage(), new String[0]);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    /**
     * 在符合条件的地图坐标上添加货源标记点
     */
    private void addGoodsMarkers() {
        // Places one marker for each goods entry that has a goods object. An entry with no icon
        // URL gets the default icon at once; otherwise the icon is loaded asynchronously and falls
        // back to the default if loading fails.
        if (nearbyGoods == null) {
            Logger.e(new String[]{"没有获取到附近货源信息！"});
            return;
        }
        //清空相同坐标点的计数
        markerCounts.clear();
        for (final SourceGoods sg : nearbyGoods) {
            if (sg.goods == null) {
                continue;
            }
            if (TextUtils.isEmpty(sg.goods.typeIcon)) {
                //无法获取货源图标,使用默认的浮标图标
                BitmapDescriptor mapBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_source_goods_float);
                addGoodsMarker(sg, mapBitmap);
                continue;
            }
            //根据货源类型图标的URL加载货源浮标，如果加载失败，则使用默认的浮标图
            ImageCacheManager.getInstance().loadImage(sg.goods.typeIcon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void a(String s, View view, int i) {
                }

                @Override
                public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                    // Uses the downloaded bitmap directly as the marker icon.
                    BitmapDescriptor mapBitmap = BitmapDescriptorFactory.fromBitmap(bitmap);
                    addGoodsMarker(sg, mapBitmap);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    //加载失败时使用默认的浮标图标
                    BitmapDescriptor mapBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_source_goods_float);
                    addGoodsMarker(sg, mapBitmap);
                }

                @Override
                public void b(String s, View view) {
                }

                @Override
                public void c(String s, View view) {
                }

                @Override
                public boolean a() {
                    return true;
                }
            });
        }
    }

    private void addGoodsMarker(SourceGoods sg, BitmapDescriptor bitmapDescriptor) {

        // Entries missing either coordinate are logged and skipped, so they take no slot in
        // markerCounts.
        if (TextUtils.isEmpty(sg.latitude) || TextUtils.isEmpty(sg.longitude)) {
            Logger.e(new String[]{TAG, "addMark failed, latitude or longitude is null!"});
            return;
        }
        LatLng point = new LatLng(Double.parseDouble(sg.latitude), Double.parseDouble(sg.longitude));
        //marker标记
        //在相同坐标点的货源，依次往x轴方向偏移0.0001个坐标，避免在同一点标记多个浮标
        String markerKey = sg.latitude + SEPARATOR + sg.longitude;
        if (markerCounts.containsKey(markerKey)) {
            int markCount = markerCounts.get(markerKey);
            markCount++;
            //计算X轴的偏移量
            point = new LatLng(point.latitude, point.longitude + 0.0001f * markCount);
            markerCounts.put(markerKey, markCount);
        } else {
            markerCounts.put(markerKey, 0);
        }
        MarkerOptions option = new MarkerOptions().position(point)
                .icon(bitmapDescriptor)
                .period(10);
        // 设置marker图标动画方式
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        // 将标记物覆盖到地图上，并返回此标记实例
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // 设置marker覆盖物的额外信息，便于Marker点击事件监听
        Bundle bundle = new Bundle();
        // The whole SourceGoods is stored so onMarkerClick can recover it without looking it up in
        // nearbyGoods.
        bundle.putSerializable(EXTRA_DATA, sg);
        marker.setExtraInfo(bundle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible. The first time, it checks GPS and offers
        // the settings dialog; every time, it clears the map, redraws at the current target and
        // reloads with hints off.
        super.onHiddenChanged(hidden);
        //首次显示时检查手机定位服务是否开启
        if (!hidden) {
            if (isFirstShow) {
                isFirstShow = false;
                try {
                    //判断GPS是否打开，若没有打开，弹出设置提示框
                    if (!LocationHelper.isGpsEnabled(getContext())) {
                        // Errors from the GPS check are logged, and the redraw below still runs.
                        LocationHelper.showGpsDialog(getContext());
                    }
                } catch (Exception e) {
                    Logger.e(new String[]{"开启定位失败，" + e.getMessage()});
                }
            }
            Log.d(TAG, "onHiddenChanged()" + hidden);
            baiduMap.clear();
            showMyLocation(new LatLng(targetLatitude, targetLongitude));
            searchNearby(false);
        }
    }

    /**
     * Set to false on the first visible onHiddenChanged, so the GPS prompt appears at most once
     * per fragment instance.
     */
    private boolean isFirstShow = true;

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the map view, which the map SDK needs to pause and resume its
        // rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        if (searchBar != null) {
            searchBar.release();
        }
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (searchTask != null) {
            searchTask.cancelTask();
            searchTask = null;
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        if (poiPopup != null) {
            poiPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored for initView, the network task, the adapter and density
        // conversion.
        this.attachedContext = context;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // When there is no result, the list is cleared and the empty image is shown inside the
        // visible result area.
        if (res == null || res.getAllSuggestions() == null) {
            suggestions = null;
            suggestionAdapter.setSuggestions(null);
            suggestionAdapter.notifyDataSetChanged();
            poiListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The list from the result is filtered in place, and the adapter and the fragment then
        // share it.
        suggestions = res.getAllSuggestions();
        //过滤掉没有经纬度的poi
        if (suggestions != null && suggestions.size() > 0) {
            int size = suggestions.size();
            // Iterates from the end, so removing an entry does not shift the indices still to be
            // checked; with three entries, removing index 2 leaves indices 1 and 0 valid.
            for (int i = size - 1; i > -1; i--) {
                SuggestionResult.SuggestionInfo info = suggestions.get(i);
                if (info.pt == null) {
                    suggestions.remove(info);
                }
            }
        }
        suggestionAdapter.setSuggestions(suggestions);
        suggestionAdapter.notifyDataSetChanged();
        poiListView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike: only RESULT_OK redraws at the current target and
        // reloads with hints on, and any other result leaves the map unchanged.
        if (REQUEST_CODE_REFRESH == requestCode || REQUEST_CODE_QUOTE == requestCode) {    // 刷新请求
            if (Activity.RESULT_OK == resultCode) {
                baiduMap.clear();
                showMyLocation(new LatLng(targetLatitude, targetLongitude));
                searchNearby(true);
                return;
            }
        }
    }
}
