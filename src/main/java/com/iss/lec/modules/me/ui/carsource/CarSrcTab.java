/*
 * Shows one tab of the signed-in account's car sources, filtered by a status and optionally by a
 * vehicle and carrier model, with pull-to-refresh and paging. The inherited param object holds the
 * query and page number and is shared by every request. isRefreshing decides whether a request
 * rebuilds param and its reply replaces the list, or reuses param so that its reply is appended.
 * loadData, onNotify, the refresh listener and the load-more listener all go through
 * requestCarSources to HighwayCapacityPresenter2, whose reply arrives in
 * onHighwayCapacitySaveResult or onHighwayCapacitySaveError.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.listener.Callback2;
import com.iss.lec.modules.me.callback.HighwayCapacitySaveCallback;
import com.iss.lec.modules.me.presenter.HighwayCapacityPresenter2;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarSrcTab extends LecAppBaseFragmentTab<HighwayCapacityInfoVo>
		implements Callback2, HighwayCapacitySaveCallback,
		CarSourceListAdapter.StatusChangeListener {

	public static final String STATUS_TYPE = "statusType";
	public static final String IS_FIRST_PAGE = "isFirstPage";
	public static final String IS_SEARCH_PAGE = "isSearchPage";
	@ViewInject(id = R.id.lv_car_sources)
	private RefreshListView carSourceList;

	@ViewInject(id = R.id.iv_car_source_list_empty)
	private ImageView emptyImage;

	private List<HighwayCapacityInfoVo> carSources;
	private String statusType;

	/**
	 * True means the next request starts from a new query object and its reply replaces the list;
	 * false means a load-more page is in flight.
	 */
	private boolean isRefreshing = true;
	// 首次进入时需要刷新
	private boolean isFirstPage = false;

	private CarSourceListAdapter carSourceAdapter;
	private HighwayCapacityPresenter2 carSourceRequester;
	
	/**
	 * 供搜索时复用
	 */
	private String carsource_model;
	/**
	 * Set from the arguments; a search tab reloads on every resume.
	 */
	private boolean isSearchPage = false;

	public static Fragment newSearchInstance(String carsouce_model) {
		CarSrcTab tab = new CarSrcTab();
		Bundle args = new Bundle();
		if(!TextUtils.isEmpty(carsouce_model)){
			// Stored under "carsouce_model", the same key initView reads; newInstance callers
			// supply STATUS_TYPE and the flags themselves.
			args.putString("carsouce_model", carsouce_model);
		}
		// "ALL" leaves the status filter off in requestCarSources.
		args.putString("statusType", "ALL");
		args.putBoolean(CarSrcTab.IS_SEARCH_PAGE, true);
		tab.setArguments(args);
		return tab;
	}
	
	public static CarSrcTab newInstance(Bundle src) {
		CarSrcTab tab = new CarSrcTab();
		tab.setArguments(src);
		return tab;
	}

	private void requestCarSources(boolean isFirstPage) {
		String token = AccountCache.getLoginToken(context);
		if (TextUtils.isEmpty(token)) {
			Logger.e(new String[]{"account is no login"});
			this.logout();
		} else {
			// A refresh builds a new query with the account's owner key and initial page values; a
			// load-more keeps the existing one, whose pageNum the listener has just raised.
			if (isRefreshing) {
				Account account = AccountCache.getAccount(getActivity());
				if (account == null) {
					this.logout();
					return;
				}

				param = new HighwayCapacityInfoVo();
				param.ownerKey = account.belong;
				param.initPageParam();
			}
			if(!"ALL".equals(statusType)){
				param.status = statusType;
			}
			
			if(!TextUtils.isEmpty(carsource_model)){
				param.vehicleAndCarrierType = carsource_model;
			}
			carSourceRequester = new HighwayCapacityPresenter2(getActivity(), this);
			// isFirstPage here is the parameter, not the field: loadData passes true, while
			// refresh and load-more pass false.
			carSourceRequester.loadCapacity(param, isFirstPage);
		}
	}

	/**
	 * 配置列表的Adapter和事件
	 */
	private void setupListView() {
		carSourceAdapter = new CarSourceListAdapter(context, carSources,
				statusType, this);
		carSourceList.setAdapter(carSourceAdapter);
		carSourceList.setOnRefreshListener(new RefreshListener());
		carSourceList.setOnLoadMoreListener(new LoadMoreListener());
	}

	private void showCarSources(ResultEntityV2<HighwayCapacityInfoVo> result) {
		List<HighwayCapacityInfoVo> datas = result.dataList;
		// Stored so that param.hasNextPage can judge later load-more requests.
		param.totalSize = result.totalSize;

		// A reply with no data list leaves the shown list and the empty image untouched.
		if (datas != null) {
			if (carSources == null) {
				carSources = new ArrayList<HighwayCapacityInfoVo>();
			} else {
				// On load-more, pages are appended to the current items; for example, page 1 with
				// 10 items plus page 2 with 10 items gives 20.
				if (isRefreshing) {
					carSources.clear();
				}
			}

			carSources.addAll(datas);
			if (carSources.size() < 1) {
				emptyImage.setImageResource(R.drawable.ic_no_data);
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				emptyImage.setVisibility(View.GONE);
			}
			carSourceAdapter.setData(carSources);
		}
	}

	private class RefreshListener implements RefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			emptyImage.setVisibility(View.GONE);
			isRefreshing = true;
			requestCarSources(false);
		}
	}

	private class LoadMoreListener implements RefreshListView.OnLoadMoreListener {
		@Override
		public void onLoadMore() {
			// With nothing loaded, load-more ends at once without a request.
			if (carSources == null || carSources.size() == 0) {
				carSourceList.onLoadMoreComplete();
			} else if (param.hasNextPage()) {
				isRefreshing = false;
				param.pageNum = param.pageNum + 1;
				requestCarSources(false);
			} else {
				// With no further page, the spinner stays for one second before the no-more-data
				// toast.
				carSourceList.postDelayed(new Runnable() {
					@Override
					public void run() {
						showToast(R.string.no_more_data);
						carSourceList.onLoadMoreComplete();
					}
				}, 1000L);
			}
		}
	}

	@Override
	public void onNotify() {
		isRefreshing = true;
		this.loadData();
	}

	@Override
	public void onChangeFailure(ResultEntityV2 result) {
		super.onChangeFailure(result);
	}

	@Override
	public void onMessage(String message) {
		this.showMessage(message);
	}

	@Override
	public void onHighwayCapacitySaveResult(
			ResultEntityV2<HighwayCapacityInfoVo> result) {
		carSourceList.onRefreshComplete();
		carSourceList.onLoadMoreComplete();
		// Check states from the reply reach the adapter before showCarSources hands it the new
		// list.
		carSourceAdapter.setCheckedStates(result.authEntitys);
		showCarSources(result);
	}

	@Override
	public void onHighwayCapacitySaveError(
			ResultEntityV2<HighwayCapacityInfoVo> result) {
		// A failed refresh with nothing shown puts the error on the empty image; with items
		// already shown, those stay and the failure goes through onChangeFailure.
		if (isRefreshing) {
			result.resultMsg = getString(R.string.error_get_car_source_list);
			if (carSources == null || carSources.size() < 1) {
				emptyImage.setVisibility(View.VISIBLE);
				this.handleResultWithImage(result, emptyImage);
			} else {
				Logger.e(getString(R.string.error_get_car_source_list), new String[0]);
				this.onChangeFailure(result);
			}
		} else {
			emptyImage.setVisibility(View.GONE);
			this.onChangeFailure(result);
		}
		// Undoes the page bump made by the load-more listener so a retry asks for the same page: a
		// failed request for page 3 leaves pageNum at 2, and the next load-more asks for 3 again.
		if (!isRefreshing) {
			param.pageNum--;
		}
	}

	@Override
	protected void initView() {
		this.setContentLayout(R.layout.me_car_source_list);
		Bundle args = getArguments();
		// initView must read these arguments before setupListView, which builds the adapter with
		// statusType.
		statusType = args.getString(STATUS_TYPE);
		isFirstPage = args.getBoolean(IS_FIRST_PAGE, false);
		isSearchPage = args.getBoolean(IS_SEARCH_PAGE, false);
		carsource_model = args.getString("carsouce_model");
		if (TextUtils.isEmpty(statusType)) {
			Logger.e(new String[]{"statusType is null"});
		} else {
			this.setupListView();
		}
	}

	@Override
	protected void loadData() {
		isRefreshing = true;
		// Resets to page 1; requestCarSources then builds a new param anyway because isRefreshing
		// is true.
		if (param != null) {
			param.pageNum = 1;
		}
		requestCarSources(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the adapter's pending status request and detaches this fragment from the list
		// presenter.
		if (carSourceAdapter!= null && carSourceAdapter.statusRequest != null) {
			carSourceAdapter.statusRequest.cancelTask();
			carSourceAdapter.statusRequest = null;
		}
		if (carSourceRequester != null) {
			carSourceRequester.detachView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isFirstPage is cleared, so only the first resume reloads a first page; a search tab
		// reloads on every resume.
		if (isFirstPage || isSearchPage) {
			isFirstPage = false;
			this.onNotify();
		}
	}
}
