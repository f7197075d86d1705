/*
 * Shows a list of nearby source goods and opens a quote screen when a row or a tagged view is
 * tapped. onCreate reads the coordinates and an initial list from the intent extras and binds that
 * list. A pull-to-refresh runs loadData, which asks NearSourceGoodsPresenter for goods near the
 * stored coordinates. The presenter answers through onNearbyGoodsLoaded or onNearbyGoodsFailed,
 * which refill or clear sourceGoodsList, the adapter and the empty image. The inherited
 * queryEntity carries the coordinates and the total size between queries.
 */
package com.iss.lec.modules.goodssource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.constants.ResultCodes;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.goodssource.presenter.NearSourceGoodsPresenter;
import com.iss.lec.modules.goodssource.view.SourceGoodsListView;
import com.iss.lec.modules.quotation.ui.QuoteActivity;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

/**
 * 附近货源列表界面
 *
 */
public class NearBySourceGoodsListActivity extends
        LecAppBaseActivity<SourceGoods> implements View.OnClickListener,
        AdapterView.OnItemClickListener, SourceGoodsListView,
        RefreshListView.OnRefreshListener {

    /**
     * The logger TAG
     */
    private static final String TAG = "NearBySourceGoodsListActivity";

    /**
     * Request code for QuoteActivity; onActivityResult reloads the list when that screen returns
     * RESULT_OK.
     */
    public static final int QUOTE_REQUEST_CODE = 2002;

    @ViewInject(id = R.id.rlv_source_goods_nearby)
    RefreshListView listView;

    @ViewInject(id = R.id.iv_source_goods_list_empty_nearby)
    ImageView emptyView;

    /**
     * Extra key for a Serializable ArrayList of SourceGoods, which onCreate shows as the first
     * rows before any query.
     */
    public static final String NEARBY_GOODS_LIST_EXTRA = "nearbySourcegoodsList";

    /**
     * Private request code that onActivityResult also accepts, with the same reload on RESULT_OK.
     */
    private static final int LIST_REQUEST_CODE = 2001;

    public static final String NEARBY_LATITUDE_EXTRA = "nearbyLatitude";

    public static final String NEARBY_LONGITUDE_EXTRA = "nearbyLongitude";

    private NearSourceGoodsPresenter presenter;

    /**
     * Set from the extras in onCreate, where Bundle.getDouble gives 0.0 if the key is absent.
     * Converted to a string for each query.
     */
    private Double latitude;

    private Double longitude;

    /**
     * Rows shared by bindList, the load callbacks and onItemClick. Null until extras or a load
     * supply it.
     */
    private ArrayList<SourceGoods> sourceGoodsList;

    /**
     * Created once in bindList, then only given new data.
     */
    private SourceGoodsAdapter adapter;

    /**
     * Sends a user who is not logged in to login. If AuthGuard refuses, nothing happens here. Only
     * an entity that has goods starts QuoteActivity, passing its source number and waiting for
     * QUOTE_REQUEST_CODE.
     */
    private void startQuote(SourceGoods entity) {
        if (!isLoggedIn()) {
            goToLogin();
        } else {
            AuthGuard authGuard = new AuthGuard(this);
            if (authGuard.ensureAuthenticated()) {
                if ((entity != null) && (entity.goods != null)) {
                    Intent intent = new Intent(this, QuoteActivity.class);
                    intent.putExtra("quotation_type", 205);
                    intent.putExtra("source_good_no", entity.sourceNo);
                    startActivityForResult(intent, QUOTE_REQUEST_CODE);
                } else {
                    showToast(R.string.empty_data);
                    Logger.e(new String[] { "onClick() entity is null!" });
                }
            }
        }
    }

    /**
     * Reuses queryEntity so its totalSize survives between queries, and rewrites the coordinates
     * on each call. Pull-to-refresh passes false because the list shows its own indicator. A
     * return from the quote screen passes true.
     */
    private void loadData(boolean autoShowProgress) {
        if (queryEntity == null) {
            queryEntity = new SourceGoods();
        }
        queryEntity.latitude = String.valueOf(latitude);
        queryEntity.longitude = String.valueOf(longitude);
        if (presenter == null) {
            // Created lazily with this activity as the view; onDestroy detaches it.
            presenter = new NearSourceGoodsPresenter(appContext, this);
        }
        presenter.queryNearbyGoods(queryEntity, autoShowProgress, 104);
    }

    /**
     * A null result is replaced by one carrying ERROR_CODE_40001, so handleResultWithImage always
     * gets a code. Nulling the list makes onItemClick log instead of indexing stale rows.
     */
    private void showError(ResultEntityV2<SourceGoods> result) {
        if (result == null) {
            result = new ResultEntityV2<SourceGoods>();
            result.rcode = ResultCodes.ERROR_CODE_40001;
        }
        emptyView.setVisibility(View.VISIBLE);
        handleResultWithImage(result, emptyView);
        adapter.setData(null);
        adapter.notifyDataSetChanged();
        sourceGoodsList = null;
    }

    private void bindList() {
        if (adapter == null) {
            adapter = new SourceGoodsAdapter(this, null, this);
            listView.setAdapter(adapter);
        }
        adapter.setData(sourceGoodsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the refresh spinner, then refills the same list object. If dataList is null the list
     * stays empty and bindList is skipped.
     */
    @Override
    public void onNearbyGoodsLoaded(ResultEntityV2<SourceGoods> processedResult) {
        if (listView != null) {
            listView.onRefreshComplete();
        }

        queryEntity.totalSize = processedResult.totalSize;

        if (sourceGoodsList == null) {
            sourceGoodsList = new ArrayList<SourceGoods>();
        }
        sourceGoodsList.clear();
        if (processedResult.dataList != null) {
            queryEntity.totalSize = processedResult.totalSize;
            sourceGoodsList.addAll(processedResult.dataList);
            bindList();
        }

        // For example, 3 returned rows leave size 3 and hide the image. A null or empty dataList
        // leaves size 0, so the image shows the result and the adapter is emptied.
        if (sourceGoodsList.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            handleResultWithImage(processedResult, emptyView);
            adapter.setData(null);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNearbyGoodsFailed(ResultEntityV2<SourceGoods> processedResult) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
        showError(processedResult);
    }

    /**
     * Pull-to-refresh reloads without the progress dialog.
     */
    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * A RESULT_OK from either request code reloads with progress shown. Any other result keeps the
     * current rows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((LIST_REQUEST_CODE == requestCode)
                || (QUOTE_REQUEST_CODE == requestCode)) {
            if (RESULT_OK == resultCode) {
                loadData(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views whose tag is a SourceGoods start a quote; untagged clicks are ignored.
        if (v.getTag() != null) {
            SourceGoods entity = (SourceGoods) v.getTag();
            startQuote(entity);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by_source_goods_list);
        setTitleRes(R.string.str_goods_source_near);

        Bundle bundle = getIntent().getExtras();
        // Without extras no adapter or listeners are set, so the list can neither refresh nor
        // react to taps.
        if (bundle != null) {
            latitude = bundle.getDouble(NEARBY_LATITUDE_EXTRA);
            longitude = bundle.getDouble(NEARBY_LONGITUDE_EXTRA);
            sourceGoodsList = (ArrayList<SourceGoods>) bundle
                    .getSerializable(NEARBY_GOODS_LIST_EXTRA);
            bindList();
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (sourceGoodsList != null) {
            SourceGoods item = sourceGoodsList.get(position
                    - listView.getHeaderViewsCount());
            if (item == null) {
                Log.e(SourceGoodsAdapter.class.getSimpleName(),
                        "onItemClick() item is null!");
                return;
            }
            startQuote(item);
        } else {
            Logger.e(new String[] { TAG, "onItemClick() sourceGoodsList is null!" });
        }
    }
}
