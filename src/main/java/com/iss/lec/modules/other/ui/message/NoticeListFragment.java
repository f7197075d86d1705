/*
 * Shows a paged, pull-to-refresh list of notices and opens the tapped notice's url in
 * NoticeDetailActicity. loadData and onRefresh set isFirstPage and start a fresh paging entity,
 * while onLoadMore steps entity.pageNum and asks for the next page. Each load builds a new
 * DriverBaseNetTask with request code 802 and runs it with the shared entity. Its callback reads
 * isFirstPage to decide whether to replace or append the rows, so the flag must be set before
 * loadNotices is called. On failure the callback undoes the page step.
 */
package com.iss.lec.modules.other.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.sdk.entity.subentity.Notice;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.ArrayList;
import java.util.List;

public class NoticeListFragment extends LecAppBaseFragment<Notice> implements
        AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    private RefreshListView listView;
    private ImageView emptyView;
    private List<Notice> notices = new ArrayList<Notice>();
    private NoticeListAdapter adapter;
    /**
     * Rebuilt by createRequest for every load, so each task carries its own isShowLoading value.
     */
    private DriverBaseNetTask<Notice, ResultEntityV2<Notice>> apiRequestTask;
    /**
     * Set to true by loadData and onRefresh and to false by onLoadMore before each request. The
     * result callback reads it later.
     */
    private boolean isFirstPage = true;
    public static final String MESSAGE_URL_KEY = "message_url";
    public static final String IS_FROM_NOTICE = "isFromNotice";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // RefreshListView counts its header rows in position. With one header, a tap at position 3
        // maps to notices index 2.
        Notice notice = notices.get(position - listView.getHeaderViewsCount());
        startActivity(new Intent(getActivity(), NoticeDetailActicity.class).putExtra(MESSAGE_URL_KEY, notice.url).putExtra(IS_FROM_NOTICE, true));
    }

    /**
     * 请求后台获取公告列表
     *
     * @param isShowLoading 是否显示加载动画
     */
    private void loadNotices(final boolean isShowLoading) {
        // Only the first page starts new paging; load-more keeps the page number it stepped.
        if (isFirstPage) {
            // entity is the paging object held by the base class. A new Notice with initPageParam
            // restarts paging for the first page.
            entity = new Notice();
            entity.initPageParam();
        }
        // The task must be built first because apiRequestTask is replaced here and then executed
        // on the next line.
        createRequest(isShowLoading);
        apiRequestTask.execute(entity);
    }

    /**
     * 创建公告列表请求
     *
     * @param isShowLoading 是否显示加载动画
     */
    private void createRequest(final boolean isShowLoading) {
        // 802 is the request code passed with this list request. The callback reports finished
        // pull and load-more gestures before it looks at the result.
        apiRequestTask = new DriverBaseNetTask<Notice, ResultEntityV2<Notice>>(getContext(),
                new ResultListener<Notice>() {

                    @Override
                    public void onResult(ResultEntityV2<Notice> resultEntity) {
                        // The loading animation is tied to requests started with isShowLoading;
                        // onFinish showed it as the request went out.
                        if (isShowLoading) {
                            hideLoading();
                        }
                        // Both the pull header and the load-more footer are stopped, because
                        // either gesture may have started this request.
                        if (listView != null) {
                            listView.onRefreshComplete();// 获得数据后，停止刷新
                            listView.onLoadMoreComplete();// 获得数据后，停止刷新
                        }
                        if (resultEntity.rcode == 0) {
                            // hasNextPage reads the total that the answer gives.
                            entity.totalSize = resultEntity.totalSize;
                            // notices is recreated if it is missing before rows are added.
                            if (notices == null) {
                                notices = new ArrayList<Notice>();
                            }
                            // The first page replaces the rows and later pages append to them. For
                            // example, 10 rows plus a second page of 10 rows gives 20.
                            if (isFirstPage) {
                                notices.clear();
                            }
                            // The adapter was built on this same list, and setData hands it over
                            // again after the change.
                            notices.addAll(resultEntity.dataList);
                            adapter.setData(notices);
                            // The empty image is shown only when a first page comes back empty. An
                            // empty later page leaves the rows already shown.
                            if (isFirstPage && notices.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // The load-more listener is registered again only while the saved
                            // total says more pages remain.
                            if (entity.hasNextPage()) {
                                listView.setOnLoadMoreListener(NoticeListFragment.this);
                            }
                        } else {
                            // A failed first page empties the adapter and shows the error image. A
                            // failed later page keeps the rows and only reports the error.
                            if (isFirstPage) {
                                emptyView.setVisibility(View.VISIBLE);
                                handleResultWithImage(resultEntity, emptyView);
                                adapter.setData(null);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.GONE);
                                handleResult(resultEntity);
                            }
                            listView.onLoadFailed();// 请求失败，通知刷新
                            // Undoes the step made in onLoadMore, so the next load-more asks for
                            // the same page. For example, if page 2 fails, pageNum goes back to 1
                            // and the next attempt requests 2 again.
                            entity.pageNum--;
                            if (isFirstPage) {
                                // Keeps the backing list in line with the adapter, which was set
                                // to null above.
                                notices.clear();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isShowLoading) {
                            showLoading();
                        }
                    }
                }, 802);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.public_msg_list_fragment);
        listView = (RefreshListView) getRootView().findViewById(R.id.rlv_public_msg);
        emptyView = (ImageView) getRootView().findViewById(R.id.iv_public_msg_list_empty);
        titleLayout.setVisibility(View.GONE);
        // The adapter is given the notices list itself, which the callback fills later.
        adapter = new NoticeListAdapter(getContext(), notices);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onLoadMore() {
        // Set before the check so that a request started here appends to the list in the callback.
        isFirstPage = false;
        // hasNextPage depends on the totalSize saved by the last successful answer.
        if (entity.hasNextPage()) {
            listView.setOnLoadMoreListener(this);
            entity.pageNum++;
            loadNotices(false);
        } else {// 没有下一页，显示已全部加载
            // With no further page, the footer is stopped and a toast is shown after one second,
            // so the footer's loading state is visible briefly.
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 获得数据后，停止刷新
                    listView.onLoadMoreComplete();
                    showToast(R.string.no_more_data);

                }
            }, 1000);
        }

    }

    @Override
    protected void loadData() {
        // The first load shows the loading animation. A pull refresh does not, since the pull
        // header already shows progress.
        isFirstPage = true;
        loadNotices(true);
    }

    @Override
    public void onRefresh() {
        isFirstPage = true;
        loadNotices(false);

    }


}
