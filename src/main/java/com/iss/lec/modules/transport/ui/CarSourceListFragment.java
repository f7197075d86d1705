/*
 * Shows the vehicle list in a paged RefreshListView, using the same scheme as the purchase
 * history: the refreshing flag and pageNumber decide whether a result replaces the adapter data or
 * is appended. initData, onNotify, hideVehicles and pull-to-refresh all restart at page 1, and
 * load-more moves forward one page, moving back again on an empty or failed page. The adapter is
 * created only when the host activity implements VehicleSelectListener, and it is given a
 * CarSourceHandler. Message 1000 on that handler calls initData, which reloads the list with the
 * progress indicator.
 */
package com.iss.lec.modules.transport.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.listener.Callback2;
import com.iss.lec.modules.transport.presenter.VehicleListPresenter;
import com.iss.lec.modules.transport.view.VehicleListView;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.lang.ref.WeakReference;
import java.util.List;

public class CarSourceListFragment extends LecAppBaseFragment<Vehicle>
        implements Callback2, VehicleListView {
    // 是否刷新
    private boolean refreshing = true;
    // 页码
    private int pageNumber = 1;
    // 车辆
    private List<Vehicle> vehicles;
    /**
     * Stays null unless the host activity implements VehicleSelectListener; showVehicles calls it
     * without a check.
     */
    private VehicleListAdapter adapter;
    @ViewInject(id = R.id.rlv_trans_source_car_list)
    private RefreshListView listView;
    //列表为空提示
    @ViewInject(id = R.id.iv_trans_source_car_list_empty)
    private ImageView emptyImage;
    //获取车辆列表
    private VehicleListPresenter vehicleLoader;

    /** 自己的handler */
    private CarSourceHandler handler = new CarSourceHandler(this);

    /**
     * Pull-to-refresh resets to page 1 so the result replaces the current list.
     */
    private class VehicleLoadingHandler implements RefreshListView.OnRefreshListener {

        public VehicleLoadingHandler() {

        }

        @Override
        public void onRefresh() {
            refreshing = true;
            pageNumber = 1;
            loadVehicles();
        }
    }

    /**
     * Load-more clears refreshing and asks for the next page; a failure or an empty result moves
     * pageNumber back.
     */
    private class VehicleLoadMoreHandler implements RefreshListView.OnLoadMoreListener {

        public VehicleLoadMoreHandler() {

        }

        @Override
        public void onLoadMore() {
            CarSourceListFragment.this.refreshing = false;
            pageNumber++;
            loadVehicles();
        }
    }

    // 下拉刷新
    private VehicleLoadingHandler refreshListener = new VehicleLoadingHandler();

    // 加载更多
    private VehicleLoadMoreHandler loadMoreListener = new VehicleLoadMoreHandler();

    private void loadVehicles() {
        // A new presenter is created for each request, using the fragment's current context.
        vehicleLoader = new VehicleListPresenter(getContext(), this);
        vehicleLoader.loadVehicles(pageNumber);
    }

    @Override
    public void onNotify() {
        // Restarts from page 1 so the result can replace the whole list.
        refreshing = true;
        pageNumber = 1;
        loadVehicles();
    }

    @Override
    public void showVehicles(List<Vehicle> list) {
        // Hides the progress shown by initData; the other load paths do not show it, so on those
        // paths this only matches nothing.
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (refreshing) {
            if (list == null || list.size() == 0) {
                emptyImage.setImageResource(R.drawable.ic_no_data);
                emptyImage.setVisibility(View.VISIBLE);
                adapter.setData(null);
                return;
            } else {
                emptyImage.setVisibility(View.GONE);
                // The list is made visible again because a failed refresh in showVehicleListError
                // hides it.
                listView.setVisibility(View.VISIBLE);
                adapter.setData(list);
                return;
            }
        }

        // Appends on load-more. An empty page moves pageNumber back so the same page is asked for
        // again next time, then stops the indicator and toasts after one second.
        if (list != null && list.size() > 0) {
            adapter.addData(list);
        } else {
            pageNumber--;
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.stopLoadMore();
                    toast(R.string.no_more_data);
                }
            }, 1000);
        }

        refreshing = false;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.fragment_trans_source_cars_list);
        titleLayout.setVisibility(View.GONE);

        FragmentActivity activity = getActivity();
        // Only a host that implements VehicleSelectListener gets an adapter; otherwise the list
        // view has no adapter and the result callbacks would reach a null adapter.
        if (activity instanceof VehicleSelectListener) {
            VehicleSelectListener listener = (VehicleSelectListener) activity;
            // The adapter receives the handler, which is the route by which code holding it can
            // start a reload through message 1000.
            adapter = new VehicleListAdapter(getActivity(), null, listener, handler);
            listView.setAdapter(adapter);
        }
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    protected void initData() {
        // Paired with hideProgress in showVehicles and showVehicleListError.
        showProgress();
        refreshing = true;
        pageNumber = 1;
        loadVehicles();
    }


    @Override
    public void showVehicleListError() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Only a refresh hides the list behind the no-data image; during load-more the current
        // items stay visible and the page is rolled back.
        if (refreshing) {
            emptyImage.setImageResource(R.drawable.ic_no_data);
            emptyImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // A failed load-more moves back the page that onLoadMore advanced and leaves the
            // current items on screen.
            pageNumber--;
        }
    }

    @Override
    public void hideVehicles() {
        // Same as onNotify: reloads from page 1 and replaces the list.
        refreshing = true;
        pageNumber = 1;
        loadVehicles();
    }

    @Override
    public void showVehicleError() {
    }


    /**
     * 车辆选择回调
     */
    public interface VehicleSelectListener {
        /**
         * Implemented by the host activity and handed to the adapter, which receives the
         * selection.
         */
        void onVehicleSelected(Vehicle vehicle);
    }

    /**
     * 收到消息1000时重新加载车辆列表
     */
    static class CarSourceHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding the fragment in memory. Once the
         * fragment is collected, handleMessage drops the message.
         */
        private WeakReference<CarSourceListFragment> fragmentRef;

        public CarSourceHandler(CarSourceListFragment fragment) {
            this.fragmentRef = new WeakReference<CarSourceListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CarSourceListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Only what == 1000 triggers a reload through initData, which shows the
                    // progress indicator and starts again at page 1; any other message is ignored.
                    case 1000:
                        fragment.initData();
                        break;
                }
            }
        }
    }

}
