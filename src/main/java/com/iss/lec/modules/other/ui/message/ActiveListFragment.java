/*
 * Lists activity reminders in a paged, pull-to-refresh list and lets the user select, delete or
 * mark all of them read. loadData builds or reuses the shared page parameter, and requestList
 * creates the list task. The list task's callback merges results, toggles the empty image and top
 * menu, and rolls back the page number on failure. Delete and mark-all-read run their own tasks
 * and, on success, reload from the first page. Callers set firstPage and readAllRequested before a
 * request starts, and the callbacks read them back.
 */
package com.iss.lec.modules.other.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.StationRemind;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActiveListFragment extends LecAppBaseFragment<StationRemind> implements
        View.OnClickListener, AdapterView.OnItemClickListener, StationRemindAdapter.SelectAllListener,
        RefreshListView.OnLoadMoreListener, RefreshListView.OnRefreshListener {
    private static final String TAG = ActiveListFragment.class.getSimpleName();

    private RefreshListView listView;
    private TextView selectAllButton;
    private TextView readAllButton;
    private ImageView deleteButton;
    private ImageView emptyImage;
    private StationRemindAdapter adapter;
    /**
     * The adapter is constructed on this list. The list can be set to null after a failed first
     * page and recreated later, which is why successful loads pass it back through setData.
     */
    private List<StationRemind> remindList = new ArrayList<StationRemind>();
    private RelativeLayout topMenu;// 删除，全选所在的最外层布局
    /** 是否加载第一页 */
    private boolean firstPage = true;
    /**
     * Holds whichever request was started last: list, delete or mark-all-read. The list callback
     * clears it when a page arrives.
     */
    private DriverBaseNetTask<StationRemind, ResultEntityV2<StationRemind>> loadTask;
    /** 全部已读请求的标识 */
    private boolean readAllRequested = false;
    /**
     * Holds at most the id of the last unread item tapped. It is cleared when the first page
     * reloads or a delete succeeds.
     */
    private List<String> unreadIds = new ArrayList<String>();
    /** 是否初始化加载 */
    private boolean firstLoad = true;

    // 删除消息的回调函数
    private ResultListener<StationRemind> deleteCallback = new ResultListener<StationRemind>() {
        // Shows the loading dialog that onResult dismisses.
        @Override
        public void onFinish() {
            showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<StationRemind> result) {
            dismissLoading();
            // On success the unread marker and paging restart, and the list reloads from page one
            // with the loading dialog.
            if (result.rcode == 0) {
                // 删除成功之后更新listView
                unreadIds.clear();
                firstPage = true;
                loadData(true);
            } else {
                showToast(R.string.delete_system_news_failed);
                return;
            }
        }
    };

    // 设置为已读状态的回调函数
    private ResultListener<StationRemind> readCallback = new ResultListener<StationRemind>() {

        @Override
        public void onFinish() {
            showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<StationRemind> result) {
            dismissLoading();
            // After marking all read, the first page reloads without a dialog. readAllRequested
            // stays true until the list callback clears it.
            if (result.rcode == 0) {
                if (readAllRequested) {
                }
                firstPage = true;
                loadData(false);
            } else {
                showToast(R.string.set_status_system_news_failed);
                return;
            }
        }
    };

    private boolean allSelected = false;

    /**
     * 加载数据
     * @param showLoading
     */
    private void loadData(boolean showLoading) {
        // A first-page load starts from a fresh page parameter. Later pages reuse the existing
        // one, whose pageNum onLoadMore has already advanced.
        if (firstPage) {
            pageParam = new StationRemind();
            pageParam.initPageParam();
        }
        // requestList must run first because it assigns the loadTask executed on the next line.
        requestList(showLoading);
        loadTask.execute(pageParam);
    }

    /**
     * @param showLoading
     * @Description 请求消息列表
     */
    private void requestList(final boolean showLoading) {
        loadTask = new DriverBaseNetTask<StationRemind, ResultEntityV2<StationRemind>>(
                getActivity(), new ResultListener<StationRemind>() {
                    @Override
                    public void onResult(ResultEntityV2<StationRemind> result) {
                        loadTask = null;
                        if (showLoading) {
                            dismissLoading();
                        }
                        // 标记全部已读
                        if (readAllRequested) {
                            // A mark-all-read reload is started with showLoading false, so the
                            // dialog is also dismissed here and the flag reset.
                            dismissLoading();
                            readAllRequested = false;
                        }
                        if (listView != null) {
                            // Both the refresh and load-more indicators are stopped whatever the
                            // outcome.
                            listView.onRefreshComplete();
                            listView.onLoadMoreComplete();
                        }
                        if (result == null) {
                            Logger.e(new String[] { TAG, "null result" });
                            showToast(R.string.get_active_list_failed);
                            // Rolls the page number back by one, so a later load-more asks for
                            // this page again.
                            pageParam.pageNum--;
                            if (remindList == null || remindList.isEmpty()) {
                                topMenu.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Stored before rcode is checked, so hasNextPage works from the latest
                        // total.
                        pageParam.totalSize = result.totalSize;

                        if (result.rcode != 0) {
                            // 请求出错时的处理
                            if (firstPage) {
                                emptyImage.setVisibility(View.VISIBLE);
                                topMenu.setVisibility(View.GONE);
                                handleResultWithImage(result, emptyImage);
                                adapter.setData(null);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyImage.setVisibility(View.GONE);
                                topMenu.setVisibility(View.VISIBLE);
                                handleResult(result);
                            }
                            // 修改提示
                            listView.showLoadFailed();
                            pageParam.pageNum--;
                            if (firstPage) {
                                // Dropped so the next successful load rebuilds the list from
                                // scratch.
                                remindList = null;
                            }
                        } else {
                            // 数据返回正常的处理
                            if (remindList == null) {
                                remindList = new ArrayList<StationRemind>();
                            }
                            // A first page replaces everything: rows, the unread marker and the
                            // adapter's selection.
                            if (firstPage) {
                                remindList.clear();
                                unreadIds.clear();
                                adapter.clearSelected();
                            }
                            if (result.dataList != null) {
                                // 返回的数据
                                allSelected = false;
                                selectAllButton.setText(R.string.get_all);
                                remindList.addAll(result.dataList);
                                // adapter数据的更新
                                adapter.setData(remindList);
                                adapter.notifyDataSetChanged();
                            }
                            // The empty image appears only when the first page brings no rows.
                            // Otherwise the list and top menu show.
                            if (firstPage && remindList.size() < 1) {
                                // 加载第一页数据，没有数据时应显示相应的布局
                                emptyImage.setVisibility(View.VISIBLE);
                                topMenu.setVisibility(View.GONE);
                            } else {
                                emptyImage.setVisibility(View.GONE);
                                topMenu.setVisibility(View.VISIBLE);
                            }
                            // Reattaches the load-more listener while more pages remain.
                            if (pageParam.hasNextPage()) {
                                listView.setOnLoadMoreListener(ActiveListFragment.this);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Shows the dialog only for loads that asked for it, and onResult
                        // dismisses it.
                        if (showLoading) {
                            showLoading();
                        }
                    }
                }, 805);
    }

    /**
     * @Description 删除已选中的消息
     */
    private void deleteSelected() {
        // Replaces the shared page parameter, so paging restarts. The delete callback reloads from
        // the first page anyway.
        pageParam = new StationRemind();
        String[] selectedIds = adapter.getSelectedIds();
        // Joins the selected ids with commas, e.g. [a, b, c] becomes "a,b,c". onClick only leads
        // here after checking that at least one id is selected.
        String ids = selectedIds[0];
        for (int i = 1; i < selectedIds.length; i++) {
            ids += "," + selectedIds[i];
        }
        pageParam.stationIds = ids;
        loadTask = new DriverBaseNetTask<StationRemind, ResultEntityV2<StationRemind>>(
                getContext(), deleteCallback, 806);
        loadTask.execute(pageParam);
    }

    /**
     * @Description 标记为全部已读
     */
    private void markAllRead() {
        // A fresh parameter object with no ids set is sent under request code 804.
        pageParam = new StationRemind();
        loadTask = new DriverBaseNetTask<StationRemind, ResultEntityV2<StationRemind>>(
                getActivity(), readCallback, 804);
        loadTask.execute(pageParam);
    }

    @Override
    public void onSelectAllChanged(boolean isAllSelected) {
        if (isAllSelected) {
            allSelected = true;
            // 正在全选的状态
            selectAllButton.setText(R.string.str_all_no_select);
        } else {
            // 非全选的状态
            allSelected = false;
            selectAllButton.setText(R.string.get_all);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.active_list_fragment);
        titleLayout.setVisibility(View.GONE);

        listView = (RefreshListView) getContentView().findViewById(R.id.rlv_system_msg);
        emptyImage = (ImageView) getContentView().findViewById(R.id.iv_system_msg_list_empty);
        deleteButton = (ImageView) getContentView().findViewById(R.id.iv_system_msg_delete);
        readAllButton = (TextView) getContentView().findViewById(R.id.tv_read_all);
        selectAllButton = (TextView) getContentView().findViewById(R.id.tv_all_select);
        topMenu = (RelativeLayout) getContentView().findViewById(R.id.rl_top_menu);

        adapter = new StationRemindAdapter(getActivity(), remindList, this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        deleteButton.setOnClickListener(this);
        readAllButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // Marks the next result as an appended page. With no page parameter there is nothing to
        // continue, so nothing is requested.
        firstPage = false;
        if (pageParam == null) {
            return;
        }
        if (pageParam.hasNextPage()) {
            listView.setOnLoadMoreListener(ActiveListFragment.this);
            // Advances to the next page, and a failed response rolls this back.
            pageParam.pageNum++;
            loadData(false);
        } else {
            // On the last page, the load-more indicator is closed after a one-second delay,
            // together with a no-more-data toast.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onLoadMoreComplete();
                    showToast(R.string.no_more_data);
                }
            }, 1000);
        }
    }

    @Override
    protected void onLazyLoad() {
        // Nothing loads while logged out.
        if (isLoggedIn()) {
            firstPage = true;
            loadData(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one without the loading dialog.
        firstPage = true;
        loadData(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_system_msg_delete) {
            // 删除选中的消息，id以逗号分隔
            String[] selectedIds = adapter.getSelectedIds();
            // With nothing selected only a toast is shown. Otherwise deletion waits for the
            // confirmation dialog.
            if (selectedIds == null || selectedIds.length == 0) {
                showToast(R.string.delete_system_msg_unchoose);
                return;
            }
            showConfirmDialog(R.string.delete_system_msg_confirm,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteSelected();
                        }
                    });
            return;
        }
        if (v.getId() == R.id.tv_read_all) {
            // Set before the request, so the list reload that follows a successful mark-all-read
            // can dismiss the dialog and reset the flag.
            readAllRequested = true;
            markAllRead();
        }
        if (v.getId() == R.id.tv_all_select) {
            // 选中的变为全选
            if (allSelected) {
                // 取消全选
                allSelected = false;
                selectAllButton.setText(R.string.get_all);
            } else {
                // 进行全选
                allSelected = true;
                selectAllButton.setText(R.string.str_all_no_select);
            }
            adapter.selectAll(allSelected);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Converts the list position to a data index by subtracting header rows: with one header,
        // position 3 maps to remindList index 2.
        int coriectPosition = position - listView.getHeaderViewsCount();
        if (coriectPosition < remindList.size()) {
            StationRemind system = remindList.get(coriectPosition);
            // Only an unread item (isRead "0") changes. It is marked "1" locally, and its id
            // becomes the single entry in unreadIds.
            if (system != null && system.isRead.equals("0")) {
                if (!unreadIds.isEmpty()) {
                    unreadIds.clear();
                }
                unreadIds.add(system.id);
                system.isRead = "1";
                adapter.setData(remindList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug(new String[] { " onResume >>> " });
        super.onResume();
        // Only the first resume triggers a load, and later resumes keep the current list.
        if (firstLoad) {
            firstPage = true;
            onLazyLoad();
        }
        firstLoad = false;
    }

}
