/*
 * Shows the supply goods as a paged, pull-to-refresh list. A refresh or loadData resets to page 1,
 * and load-more asks for the next page. Every request creates a SupplyGoodsListPresenter, which
 * answers through showSupplyGoodsList or showSupplyGoodsListError. firstPage decides whether a
 * result replaces the adapter's items or is appended to them, and pageIndex is rolled back when a
 * later page fails or comes back empty. Choosing an entry, by row tap or through the adapter's
 * listener, asks a SupplyGoodsPresenter for it. That presenter either opens GoodsDetailActivity
 * via showSupplyGoods or shows a toast via hideSupplyGoods.
 */
package com.iss.lec.modules.transport.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.modules.transport.entity.SupplyGoods;
import com.iss.lec.modules.transport.presenter.SupplyGoodsListPresenter;
import com.iss.lec.modules.transport.presenter.SupplyGoodsPresenter;
import com.iss.lec.modules.transport.view.SupplyGoodsListView;
import com.iss.lec.modules.transport.view.SupplyGoodsView;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

public class GoodsSourceListFragment extends LecAppBaseFragment<Vehicle> implements SupplyGoodsView,
        SupplyGoodsListView, GoodsSourceListAdapter.SupplyGoodsSelectListener {
    /**
     * 货源列表listview
     */
    @ViewInject(id = R.id.rlv_trans_source_goods_list, itemClick = "onItemDetailClick")
    private RefreshListView listView;
    /**
     * 刷新空白页
     */
    @ViewInject(id = R.id.iv_trans_source_goods_list_empty)
    private ImageView emptyImageView;
    /**
     * 货源列表adapter
     */
    private GoodsSourceListAdapter goodsAdapter;
    /**
     * 货源列表
     */
    private List<SupplyGoods> goodsList;

    /**
     * Replaced by a new presenter on every page request.
     */
    private SupplyGoodsListPresenter goodsLoader;
    /**
     * 是否第一页
     */
    private boolean firstPage = true;
    /**
     * 第几页
     */
    private int pageIndex = 1;

    /**
     * Resetting to page 1 makes the answer replace the list rather than extend it.
     */
    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            firstPage = true;
            pageIndex = 1;
            loadGoods(false);
        }
    };

    private RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            firstPage = false;
            // The page number is increased before the request and undone if that page fails or is
            // empty. For example, from page 3 a load-more requests page 4, and an empty answer
            // brings pageIndex back to 3.
            pageIndex = pageIndex + 1;
            loadGoods(false);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_trans_source_goods_list);
        titleLayout.setVisibility(View.GONE);
        // Starts with no items; showSupplyGoodsList supplies them through setItems or addItems.
        goodsAdapter = new GoodsSourceListAdapter(getActivity(), null);
        listView.setAdapter(goodsAdapter);
        goodsAdapter.setListener(this);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    protected void loadData() {
        // The loading indicator is shown here, and loadGoods is called with false, so it is shown
        // only once.
        showLoading();
        firstPage = true;
        pageIndex = 1;
        loadGoods(false);
    }

    private void loadGoods(boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        goodsLoader = new SupplyGoodsListPresenter(getContext(), this);
        // Requests whatever pageIndex holds now, so callers set firstPage and pageIndex before
        // calling.
        goodsLoader.loadSupplyGoodsList(pageIndex);
    }

    @Override
    public void showSupplyGoodsListError() {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        // A failed first page shows the no-data image in place of the list. A failed later page
        // rolls back pageIndex, so the next load-more asks for the same page again.
        if (firstPage) {
            emptyImageView.setImageResource(R.drawable.ic_no_data);
            emptyImageView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            pageIndex--;
        }
    }

    @Override
    public void hideSupplyGoods() {
        // Called instead of showSupplyGoods when the entry is not delivered. The user only sees
        // the trans_no_enough_coupon toast.
        showToast(R.string.trans_no_enough_coupon);
    }

    @Override
    public void showSupplyGoods(SupplyGoods supplyGoods) {
        openGoodsDetail(supplyGoods);
    }

    private void openGoodsDetail(SupplyGoods supplyGoods) {
        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
        intent.putExtra("SupplyGoods", supplyGoods);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 whenever the fragment resumes, for example on return from
        // GoodsDetailActivity.
        loadData();
    }

    /**
     * A row tap opens the entry like its look button; header and footer rows hold no entry.
     */
    public void onItemDetailClick(AdapterView<?> parent, View view, int position, long id) {
        SupplyGoods supplyGoods = (SupplyGoods) parent.getItemAtPosition(position);
        if (supplyGoods != null) {
            onSelect(supplyGoods.supplyGoodsId);
        }
    }

    @Override
    public void onSelect(String id) {
        // Each selection builds a new presenter, which answers through showSupplyGoods or
        // hideSupplyGoods.
        new SupplyGoodsPresenter(getActivity(), this).loadSupplyGoods(id);
    }

    @Override
    public void showSupplyGoodsList(List<SupplyGoods> goodsSources) {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (firstPage) {
            // An empty or null first page still goes to setItems and shows the no-data image; the
            // list view's visibility is left as it is.
            if (goodsSources == null || goodsSources.size() == 0) {
                goodsAdapter.setItems(goodsSources);
                emptyImageView.setImageResource(R.drawable.ic_no_data);
                emptyImageView.setVisibility(View.VISIBLE);
            } else {
                emptyImageView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                goodsAdapter.setItems(goodsSources);
            }
        } else {
            // Later pages are appended to the items already shown.
            if (null != goodsSources && goodsSources.size() > 0) {
                goodsAdapter.addItems(goodsSources);
            } else {
                pageIndex--;
                // After 1000 ms, the load-more footer is stopped again and the no-more-data toast
                // is shown.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        showToast(R.string.no_more_data);
                    }
                }, 1000);
            }
            firstPage = false;
        }
    }
}
