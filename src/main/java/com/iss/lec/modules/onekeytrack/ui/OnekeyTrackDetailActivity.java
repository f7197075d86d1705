/*
 * Shows one order's transport tracking on a Baidu map, with two fragment tabs for track details
 * and waybill nodes. onCreate prepares the arrow textures and the map, then reads the "trackOrder"
 * extra, draws its endpoints and asks OrderTrackPresenter to load tracks by order id. The result
 * comes back through onTrackInfoLoaded, which splits parent and child orders, refreshes the
 * header, hands the orders to the tabs and draws each order's route by its scheme type.
 * startLatLng, endLatLng and zoomLevel are shared between endpoint drawing, air routes and map
 * centering. selectedPoint and selectedMarker carry a marker click through reverse geocoding into
 * the info window. Back and the title's left button first close an open tab before they leave.
 */
package com.iss.lec.modules.onekeytrack.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.modules.onekeytrack.presenter.OrderTrackPresenter;
import com.iss.lec.modules.onekeytrack.view.OrderTrackView;
import com.iss.lec.sdk.onekeytrack.entity.OneKeyOrderPoints;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrbit;
import com.iss.lec.sdk.onekeytrack.entity.OrderWaybillTrack;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.date.DateFormatUtils;
import com.iss.ua.common.util.ui.DensityUtils;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一键追踪轨迹的Activity。显示轨迹坐标信息和轨迹信息.
 */
public class OnekeyTrackDetailActivity extends LecAppBaseFragmentActivity<OrderOrWayBillInfo> implements BaiduMap.OnMarkerClickListener,
        OrderTrackView {
    /**
     * Log tag, used by the presenter callbacks below.
     */
    private static final String TAG = OnekeyTrackDetailActivity.class.getSimpleName();

    /**
     * 展示Tab的数量.
     */
    private static final int TAB_COUNT = 2;

    /**
     * 分割符.
     */
    private static final String SEPARATOR = ",";

    /**
     * 地图上画航线的宽度.
     */
    private static final int LINE_WIDTH = 20;

    /**
     * 轨迹信息的ID.
     */
    public static final int TAB_TRACK_INFO = 0;

    /**
     * 节点信息的ID.
     */
    public static final int TAB_NODE = 1;

    /**
     * 百度地图对象.
     */
    private BaiduMap baiduMap;

    /**
     * 轨迹和节点页面的容器.
     */
    @ViewInject(id = R.id.vPager)
    private ViewPager viewPager;

    /**
     * ViewPager的Adapter.
     */
    private FragmentPagerAdapter pagerAdapter;

    /**
     * 订单号.
     */
    private String orderId;

    /**
     * 轨迹Tab页面.
     */
    private OnekeyOrderTrackInfoTab trackInfoTab;

    /**
     * 节点Tab页面.
     */
    private OnekeyTrackNodeTab nodeTab;

    /**
     * 解析地址的解析器.
     */
    private GeoCoder geoCoder;

    /**
     * Created in requestTrackInfo with this activity as its view, so results arrive in
     * onTrackInfoLoaded or onTrackInfoFailed.
     */
    private OrderTrackPresenter presenter;

    /**
     * 子订单列表.
     */
    private List<OrderOrWayBillInfo> orders;

    /**
     * 父订单.
     */
    private OrderOrWayBillInfo parentOrder;

    /**
     * 所有运单号,逗号隔开.
     */
    private String waybillNumbers;

    /**
     * 开始坐标经纬度对象.
     */
    private LatLng startLatLng;

    /**
     * 结束经纬度对象.
     */
    private LatLng endLatLng;

    /**
     * 地图上一个被点击的点对应的数据对象.
     */
    private OneKeyOrderPoints selectedPoint;

    /**
     * 地图上被点击的图标对象.
     */
    private Marker selectedMarker;

    /**
     * 百度地图容器.
     */
    @ViewInject(id = R.id.bdmapview_trans_info)
    private TextureMapView mapView;

    /**
     * 订单号.
     */
    @ViewInject(id = R.id.tv_order_no)
    private TextView orderNoText;

    /**
     * 运单号.
     */
    @ViewInject(id = R.id.tv_trnas_no)
    private TextView waybillNoText;

    /**
     * 起点.
     */
    @ViewInject(id = R.id.tv_order_detail_start)
    private TextView startAddrText;

    /**
     * 终点.
     */
    @ViewInject(id = R.id.tv_order_detail_receiver)
    private TextView receiverAddrText;

    /**
     * 节点按钮.
     */
    @ViewInject(id = R.id.btn_trans_node, click = "showOrderNode")
    private Button nodeButton;

    /**
     * 轨迹按钮.
     */
    @ViewInject(id = R.id.btn_order_track, click = "showOrderTrackInfo")
    private Button trackButton;

    /**
     * 地图布局容器.
     */
    @ViewInject(id = R.id.ll_map_view)
    private LinearLayout mapLayout;

    /**
     * 箭头图标列表.
     */
    private List<BitmapDescriptor> arrowIcons = new ArrayList<>();

    /**
     * 地图显示比例.
     */
    private int zoomLevel = 14;

    /**
     * 点击标记后地址解析的监听器，解析完毕后在相应监听方法中显示地址到气泡窗口上.
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
        }

        // Ends the loading state that onMarkerClick starts, on success and on failure alike, so
        // the spinner never stays up after a lookup.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            dismissLoading();
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast("未获取到地址信息");
            } else {
                showAddressWindow(result.getAddress().toString());
            }
        }

    };

    /**
     * 移动到地图中心位置.
     * 
     * @param latLng 位置对象
     */
    private void centerMap(LatLng latLng) {
        // A null position is ignored, so callers need not check before centering.
        if (latLng != null) {
            // Uses the zoomLevel field, which drawEndpoints recomputes from the start and end
            // points just before it centers the map.
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoomLevel).build());
            baiduMap.setMapStatus(u);
        }
    }

    /**
     * 在地图上画一个起点或结束点.
     *
     * @param latLng 坐标
     * @param rid 位置图标的ID
     */
    private void addLocationMarker(LatLng latLng, int rid) {
        // Markers added here carry no extra info, so onMarkerClick ignores taps on them.
        addIconMarker(latLng, rid);
    }

    /**
     * 轨迹起止点的处理，当前为空实现.
     */
    private void onPointPlaced(OneKeyOrderPoints point, LatLng latLng) {
    }

    /**
     * 在地图上画轨迹的点.
     *
     * @param data 点对应的数据
     * @param latLng 坐标
     * @param rid 图标ID
     */
    private void addPointMarker(OneKeyOrderPoints data, LatLng latLng, int rid) {
        // The data is stored under "orderTrackData", the key onMarkerClick reads back; a marker
        // added with null data never opens an address window.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(rid);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap);
        Marker marker = (Marker) baiduMap.addOverlay(options);
        if (data != null) {
            Bundle b = new Bundle();
            b.putSerializable("orderTrackData", data);
            marker.setExtraInfo(b);
        }

    }

    /**
     * 显示运单信息.
     * 
     * @param order 运单
     */
    private void showOrderInfo(OrderOrWayBillInfo order) {
        // A child order shows its own id together with its parent id through a formatted string;
        // any other order shows its bare id.
        if (order.showIsChildOrder()) {
            orderNoText.setText(getString(R.string.onekey_order_no_parent, order.orderId, order.parentId));
        } else {
            orderNoText.setText(order.orderId);
        }

        // When called from loadOrderFromIntent, waybillNumbers is still unset, so this field stays
        // blank until onTrackInfoLoaded calls again with the parent order.
        waybillNoText.setText(waybillNumbers);
        startAddrText.setText(order.showSendAddr());
        receiverAddrText.setText(order.showReceiveAddr());
        // Endpoints are drawn on every call, so a second call with the parent order adds its
        // markers on top of the first ones.
        drawEndpoints(order);

    }

    /**
     * 在地图上画航线.
     *
     * @param latLngs 坐标列表
     * @param icon 描绘用的图标，用于指示正确的航行方向
     */
    private void drawRoute(List<LatLng> latLngs, BitmapDescriptor icon) {
        // A one-entry texture list paired with the index list [0] makes the given arrow the
        // texture referenced by index 0. That arrow marks the direction of travel along the dotted
        // line.
        List<BitmapDescriptor> textureList = new ArrayList<>();
        textureList.add(icon);
        List<Integer> textureIndexs = new ArrayList<>();
        textureIndexs.add(0);
        OverlayOptions options = new PolylineOptions().width(LINE_WIDTH).points(latLngs).dottedLine(true).customTextureList(textureList)
                .textureIndex(textureIndexs);
        baiduMap.addOverlay(options);

    }

    /**
     * 在地图上画图标，图标直接指向经纬度，而不是以气泡的形式来展现.
     * 
     * @param latLng 坐标
     * @param icon 图标资源ID
     */
    private void addIconMarker(LatLng latLng, int icon) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
        OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap);
        baiduMap.addOverlay(options);
    }

    /**
     * 画出航线的起点和终点.
     * 
     * @param order 运单
     */
    private void drawEndpoints(OrderOrWayBillInfo order) {
        // startLatLng and endLatLng are fields and are only overwritten by valid points, so a
        // later call without coordinates keeps the earlier endpoints.
        LatLng latLng;
        if (order != null) {
            if (order.getGoodsLat != null && order.getGoodsLng != null) {
                latLng = new LatLng(order.getGoodsLat, order.getGoodsLng);
                // Coordinates that LocationHelper rejects get no marker and do not replace the
                // stored endpoint.
                if (LocationHelper.isValidLatLng(latLng)) {
                    addLocationMarker(latLng, R.drawable.ic_location_star);
                    startLatLng = latLng;
                }
            }
            if (order.receiveGoodsLat != null && order.receiveGoodsLng != null) {
                latLng = new LatLng(order.receiveGoodsLat, order.receiveGoodsLng);
                if (LocationHelper.isValidLatLng(latLng)) {
                    addLocationMarker(latLng, R.drawable.ic_location_end);
                    endLatLng = latLng;
                }
            }

            // Zoom is recomputed only when both ends are known. Otherwise the map keeps its
            // current zoom and is not moved.
            if (startLatLng != null && endLatLng != null) {
                zoomLevel = LocationHelper.getZoomLevel(startLatLng, endLatLng);
                // 地图移动到起点
                centerMap(startLatLng);

            }
        }
    }

    /**
     * 画出轨迹列表.
     * 
     * @param orbits 轨迹列表
     */
    private void drawOrbits(List<OrderOrbit> orbits) {
        List<LatLng> latLngs;
        OrderOrbit orbit;
        // A null or empty list draws nothing.
        if (orbits != null && orbits.size() > 0) {
            for (int i = 0; i < orbits.size(); i++) {
                orbit = orbits.get(i);
                // Orbits without points are skipped, so latLngs.get(0) below always has an
                // element.
                if (orbit.points == null || orbit.points.size() < 1) {
                    Logger.info("orderOrbit points is null empty donot draw line");
                    continue;
                }
                latLngs = toLatLngs(orbit.points);
                // Index 2 is the blue arrow, following the order in which loadArrowIcons fills
                // arrowIcons.
                drawRoute(latLngs, arrowIcons.get(2));
                // Because toLatLngs reverses the list, the car marker sits on the last point of
                // orbit.points.
                addLocationMarker(latLngs.get(0), R.drawable.ic_car);
            }
        }
    }

    /**
     * 父子运单列表显示父订单数据，子订单合并运单号后显示.
     * 
     * @param orders 子订单列表
     * @return 列表
     */
    private List<OrderOrWayBillInfo> filterChildOrders(List<OrderOrWayBillInfo> orders) {
        // Orders recognised as parents only set parentOrder, and if several match, the last one
        // wins. Every other order goes into the returned list, and its waybill number is joined
        // with SEPARATOR. Example: [P, C1 with "w1", C2 with "w2"] returns [C1, C2] and sets
        // waybillNumbers to "w1,w2".
        StringBuffer s = new StringBuffer();
        List<OrderOrWayBillInfo> tempList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            OrderOrWayBillInfo order = orders.get(i);
            if (order.showIsParentOrder()) {
                parentOrder = order;
            } else {
                tempList.add(order);
                // A separator is added only between entries, so there is never a leading comma.
                if (s.length() != 0) {
                    s.append(SEPARATOR);
                }
                s.append(order.waybillNumber);

            }
        }
        // This result backs the waybill text set in showOrderInfo.
        waybillNumbers = s.toString();
        return tempList;
    }

    /**
     * 判断运输方式，画出相应的航线.
     * 
     * @param order 运单.
     */
    private void drawBySchemeType(final OrderOrWayBillInfo order) {
        // Scheme "2" draws a straight line between the stored endpoints, and scheme "1" draws a
        // line through the station coordinates. Any other type only logs. drawAllOrders handles
        // scheme "0" itself before it reaches this method.
        if (order.checkIsTargetSchemeType("2")) {
            // 航空运输，画出两个点连接起来的线段
            drawAirRoute();
        } else if (order.checkIsTargetSchemeType("1")) {
            // 铁路运输，寻找所有流程节点的子节点的经纬度坐标后，连接起来
            drawRailwayRoute(order);
        } else {
            // 公路运输
            Logger.info("此订单采用公路运输");

        }
    }

    /**
     * 将追踪坐标转换为经纬度列表.
     * 
     * @param points 坐标对象的集合
     * @return 转换后的列表对象
     */
    private List<LatLng> toLatLngs(List<OneKeyOrderPoints> points) {
        List<LatLng> latLngs = new ArrayList<>();
        OneKeyOrderPoints point;
        LatLng latLng;
        // Walks the points from last to first, so the output is reversed. Example: [A, B, C]
        // becomes [C, B, A], and onPointPlaced runs for C (index 2) and then A (index 0). With one
        // point, both conditions hold at index 0, so the hook runs once.
        for (int size = points.size() - 1; size > -1; size--) {
            point = points.get(size);
            latLng = new LatLng(point.latitude, point.longitude);
            latLngs.add(latLng);
            if (size == points.size() - 1 || size == 0) {
                onPointPlaced(point, latLng);
            }
        }
        return latLngs;
    }

    /**
     * 将经纬度画入地图中.
     * 
     * @param order 运单
     */
    private void drawRailwayRoute(final OrderOrWayBillInfo order) {
        List<LatLng> latLngs;
        OrderWaybillTrack track;
        // A null or empty list draws nothing.
        if (order.orderWaybillDatas != null && order.orderWaybillDatas.size() > 0) {
            latLngs = new ArrayList<>();
            for (int i = 0; i < order.orderWaybillDatas.size(); i++) {
                track = order.orderWaybillDatas.get(i);
                if (track.stationInfo != null && track.stationInfo.lat != null && track.stationInfo.lng != null) {
                    LatLng latLng = new LatLng(track.stationInfo.lat, track.stationInfo.lng);
                    // Each valid station is inserted at the front, so the line runs in reverse
                    // list order. The railway marker at index 0 ends up on the last valid station
                    // in orderWaybillDatas.
                    if (LocationHelper.isValidLatLng(latLng)) {
                        latLngs.add(0, latLng);
                    }
                }

            }
            // If no station has valid coordinates, no line or marker is drawn.
            if (latLngs.size() > 0) {
                // 画出路线
                drawRoute(latLngs, arrowIcons.get(0));
                addLocationMarker(latLngs.get(0), R.drawable.ic_railway);
            }
        }
    }

    /**
     * 将数据分发给各个Tab页面.
     */
    private void dispatchOrdersToTabs() {
        // The tab fields stay null until the pager's getItem creates the fragments. Before that,
        // the tabs get their data from the bundle that getItem builds instead.
        if (this.orders != null) {
            if (trackInfoTab != null) {
                // The cast needs this.orders to be an ArrayList. filterChildOrders always returns
                // one; in the single-order case the presenter's list is passed on as it is.
                trackInfoTab.setOrders((ArrayList<OrderOrWayBillInfo>) this.orders, parentOrder);
            }
            if (nodeTab != null) {
                nodeTab.setOrders((ArrayList<OrderOrWayBillInfo>) this.orders);
            }
        }
    }

    /**
     * 在点击返回或者左上角按钮关闭界面时，首先处理Tab内容的隐藏
     * 
     * @return true: 直接关闭，false: 不关闭，隐藏Tab内容
     */
    private boolean closeTabsIfOpen() {
        boolean canClose = false;
        // The map is hidden exactly while a tab is showing, so its visibility shows whether a tab
        // is open.
        if (mapLayout.getVisibility() == View.GONE) {
            // 重新显示地图
            mapLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);

            // Both buttons go back to blue, the look they have while the map is showing.
            trackButton.setBackgroundResource(R.drawable.bg_common_blue_btn);
            nodeButton.setBackgroundResource(R.drawable.bg_common_blue_btn);

        } else {
            // 可以直接关闭界面
            canClose = true;
        }
        return canClose;
    }

    /**
     * 显示点击图标的气泡对话框.
     * 
     * @param address 地址
     */
    private void showAddressWindow(String address) {
        if (selectedMarker != null) {
            // Both texts are cleared first, so without a selected point the window appears empty
            // rather than showing stale text.
            View xinxiView = getLayoutInflater().inflate(R.layout.order_item_track_info, null, false);
            TextView trackTime = (TextView) xinxiView.findViewById(R.id.tv_track_time);
            TextView trackAddr = (TextView) xinxiView.findViewById(R.id.tv_track_addr);
            trackTime.setText("");
            trackAddr.setText("");
            if (selectedPoint != null) {
                // create_time is formatted by DateFormatUtils; the address is the reverse-geocoded
                // result passed in.
                trackTime.setText(DateFormatUtils.formatDateTime(selectedPoint.create_time));
                trackAddr.setText(address);
            }

            // A negative y offset lifts the window above the marker point; 20 dp becomes pixels
            // through DensityUtils.dpToPx.
            final int yOffset = -DensityUtils.dpToPx(this, 20f);
            InfoWindow infoWindow = new InfoWindow(xinxiView, selectedMarker.getPosition(), yOffset);
            baiduMap.showInfoWindow(infoWindow);
        }

    }

    /**
     * 重置内容的Tab.
     * 
     * @param index 子Tab的位置索引
     */
    private void showTab(int index) {
        // The adapter and page listener are built only once. Later calls just switch the page.
        if (pagerAdapter == null) {
            // ViewPager reports onPageSelected only when the page actually changes. Opening on
            // page 0 therefore fires no callback, and the button colours are set here by hand.
            // Opening on TAB_NODE moves from 0 to 1 and the listener colours them.
            if (index == TAB_TRACK_INFO) {
                trackButton.setBackgroundResource(R.drawable.bg_common_blue_btn);
                nodeButton.setBackgroundResource(R.drawable.bg_common_gray_btn);
            }
            // With two tabs, a limit of TAB_COUNT keeps both fragments attached while the user
            // swipes between them.
            viewPager.setOffscreenPageLimit(TAB_COUNT);
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public int getCount() {
                    return TAB_COUNT;
                }

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment = null;
                    Bundle bundle = new Bundle();
                    // Reads orders at the moment the fragment is created. Data that arrives later
                    // reaches the tabs through dispatchOrdersToTabs.
                    if (orders != null) {
                        // The key "onkKeyTrackOrders" must match what OnekeyTrackNodeTab.initView
                        // reads.
                        bundle.putSerializable("onkKeyTrackOrders", (ArrayList<OrderOrWayBillInfo>) orders);
                    }
                    switch (position) {
                    case TAB_TRACK_INFO:
                        if (parentOrder != null) {
                            bundle.putSerializable("parentTrackOrders", parentOrder);
                        }
                        // getItem assigns the tab fields; dispatchOrdersToTabs relies on them to push
                        // later data.
                        trackInfoTab = OnekeyOrderTrackInfoTab.newInstance(bundle);
                        fragment = trackInfoTab;
                        break;

                    case TAB_NODE:
                        nodeTab = OnekeyTrackNodeTab.newInstance(bundle);
                        fragment = nodeTab;
                        break;

                    default:
                        break;
                    }
                    return fragment;
                }

            };
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    if (position == TAB_TRACK_INFO) {
                        trackButton.setBackgroundResource(R.drawable.bg_common_blue_btn);
                        nodeButton.setBackgroundResource(R.drawable.bg_common_gray_btn);
                    } else {
                        trackButton.setBackgroundResource(R.drawable.bg_common_gray_btn);
                        nodeButton.setBackgroundResource(R.drawable.bg_common_blue_btn);

                    }
                };

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        viewPager.setCurrentItem(index);

    }

    /**
     * 从Intent中加载订单.
     */
    private void loadOrderFromIntent() {
        // Without a "trackOrder" extra of the right type, nothing is drawn and no track request is
        // made.
        Serializable order = this.getIntent().getSerializableExtra("trackOrder");
        if (order != null && order instanceof OrderOrWayBillInfo) {
            OrderOrWayBillInfo o = (OrderOrWayBillInfo) order;
            // orderId must be set before requestTrackInfo, which passes it to the presenter.
            orderId = o.orderId;
            showOrderInfo(o);
            requestTrackInfo();
        }
    }

    /**
     * 画出所有订单的运输坐标和航线图.
     */
    private void drawAllOrders() {
        OrderOrWayBillInfo order;
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                order = orders.get(i);
                // Scheme "0" draws from tdsTrackList as orbits. Every other type goes through
                // drawBySchemeType.
                if (order.checkIsTargetSchemeType("0")) {
                    drawOrbits(order.tdsTrackList);
                } else {
                    drawBySchemeType(order);
                }
            }
        }
    }

    /**
     * 请求运输数据.
     */
    private void requestTrackInfo() {
        // A new presenter is created on each call, and the field keeps only the latest one.
        presenter = new OrderTrackPresenter(this, this);
        presenter.loadTrack(orderId);
    }

    /**
     * 根据起点，终点画出航线.
     */
    private void drawAirRoute() {
        // Depends on drawEndpoints having stored both endpoints, which showOrderInfo does before
        // drawAllOrders runs. With either one missing, no air route appears.
        if (startLatLng != null && endLatLng != null) {
            List<LatLng> tempLatLngs = new ArrayList<>();
            tempLatLngs.add(startLatLng);
            tempLatLngs.add(endLatLng);
            drawRoute(tempLatLngs, arrowIcons.get(2));
            addLocationMarker(startLatLng, R.drawable.ic_air);
        }
    }

    /**
     * 加载地图上画航线线段时需要的箭头图标
     */
    private void loadArrowIcons() {
        final BitmapDescriptor appMainArrow = BitmapDescriptorFactory.fromAsset("icon_road_appmain_arrow.png");
        final BitmapDescriptor blueArrow = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
        final BitmapDescriptor greenArrow = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
        final BitmapDescriptor redArrow = BitmapDescriptorFactory.fromAsset("icon_road_red_arrow.png");
        // The add order fixes the indices that the drawing code uses: 0 app main, 1 red, 2 blue, 3
        // green.
        arrowIcons.add(appMainArrow);
        arrowIcons.add(redArrow);
        arrowIcons.add(blueArrow);
        arrowIcons.add(greenArrow);

    }

    /**
     * 初始化地图.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        // Removes the map view's child at index 1.
        mapView.removeViewAt(1);
        baiduMap.setMyLocationEnabled(true);
        // Starts at zoom 14, the same as zoomLevel's initial value.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(14f);
        baiduMap.setMapStatus(u);
        baiduMap.setMyLocationEnabled(true);
        geoCoder = GeoCoder.newInstance();
        // Reverse-geocode replies for marker taps go to geoCoderListener.
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map space closes any open address window.
                baiduMap.hideInfoWindow();
            }
        });
    }

    @Override
    public void onTrackInfoLoaded(List<OrderOrWayBillInfo> orders) {
        Logger.info(TAG, "查询追踪详情成功，数据条数：" + (orders == null ? 0 : orders.size()));
        // A null or empty result leaves orders and parentOrder as they were. The steps below still
        // run on that earlier state.
        if (orders != null && orders.size() > 0) {
            // 多条数据时区分父订单和子订单
            if (orders.size() > 1) {
                this.orders = filterChildOrders(orders);
            } else {
                this.orders = orders;
                this.parentOrder = orders.get(0);
                this.waybillNumbers = this.parentOrder.waybillNumber;
            }
        }

        if (this.parentOrder != null) {
            showOrderInfo(this.parentOrder);
        }
        // 数据解析完毕，分发到各个Tab中
        dispatchOrdersToTabs();
        drawAllOrders();
    }

    @Override
    public void onTrackInfoFailed(ResultEntityV2<OrderOrWayBillInfo> result) {
        Logger.error(TAG, "getOnekeyTrackDetailFail 查询订单详情失败");
        // The message is replaced with a localized text before the base class's handleResult shows
        // it.
        result.resultMsg = getString(R.string.order_onekey_trackinfo_error);
        this.handleResult(result);
    }

    // 按返回键先隐藏Tab内容，地图已显示时直接退出
    @Override
    public void onBackPressed() {
        // Shares closeTabsIfOpen with the left title button, so both act the same way.
        final boolean canClose = closeTabsIfOpen();
        if (canClose) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(getApplicationContext());
        this.setContentView(R.layout.onekeytrack_detail_activity);
        this.showTitleRes(R.string.str_order_track_title);
        // Any listener set by the base class is removed, so a tap only runs the tab-closing logic
        // below.
        leftButton.setOnClickListener(null);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeTabsIfOpen()) {
                    finish();
                }
            }
        });
        // 加载航线所需的箭头图标
        loadArrowIcons();
        // The map must exist before loadOrderFromIntent, because showOrderInfo draws markers on
        // baiduMap straight away.
        initMap();
        loadOrderFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the location layer enabled in initMap before the map view is destroyed below.
        baiduMap.setMyLocationEnabled(false);
        if (geoCoder != null) {
            // Fields are nulled after release so they are not used again.
            geoCoder.destroy();
            geoCoder = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * 点击地图上的一个标记图标.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers made by addPointMarker carry a Bundle. Taps on other markers start no
        // lookup.
        Bundle b = marker.getExtraInfo();
        if (b != null) {
            selectedPoint = (OneKeyOrderPoints) b.get("orderTrackData");
            final LatLng latLng = new LatLng(selectedPoint.latitude, selectedPoint.longitude);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            // selectedMarker is set before the reply arrives; showAddressWindow needs it to place
            // the window.
            selectedMarker = marker;
            // Paired with dismissLoading in onGetReverseGeoCodeResult.
            showLoading();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the map view, as the Baidu TextureMapView expects.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 显示节点Tab
     * 
     * @param view 被点击的按钮
     */
    public void showOrderNode(View view) {
        // Hiding the map marks a tab as open for closeTabsIfOpen.
        mapLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        showTab(TAB_NODE);

    }

    /**
     * 显示订单跟踪Tab
     * 
     * @param view 被点击的按钮
     */
    public void showOrderTrackInfo(View view) {
        // Same switch as showOrderNode, but it opens the track information page.
        mapLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        showTab(TAB_TRACK_INFO);
    }

}
