/*
 * Shows a paged list of system messages (News) with a top menu for delete, read-all and
 * select-all, and loads it on the first onResume. requestNews runs a list request (code 801) with
 * the shared paging entity. Its callback replaces or appends to news according to isFirstPage,
 * keeps the permission map from the answer, and switches between the empty image and the top menu.
 * Delete (803) and read (804) requests replace entity with a News that carries message ids, and on
 * success reload the first page, which rebuilds the paging state. isReadAllPending links a
 * read-all tap to the read answer and to the list reload that follows it.
 */
package com.iss.lec.modules.other.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemMsgFragment extends LecAppBaseFragment<News> implements View.OnClickListener, AdapterView.OnItemClickListener
        , SystemMessageAdapter.OnSelectionChangedListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    private static final String TAG = SystemMsgFragment.class.getSimpleName();
    private RefreshListView listView;
    private ImageView emptyView;
    private SystemMessageAdapter adapter;
    /**
     * The same list object the adapter is built on. A failed first page sets it to null, and the
     * next successful answer creates it again.
     */
    private List<News> news = new ArrayList<News>();
    /**
     * Holds the latest task of any kind (list, delete or read). Each new request replaces it.
     */
    private DriverBaseNetTask<News, ResultEntityV2<News>> apiRequestTask;
    private RelativeLayout topMenu;
    private ImageView deleteButton;
    private TextView readAllButton;
    private TextView selectAllButton;
    private boolean isFirstPage = true;
    /**
     * Raised after a read-all tap. readAllCallback reads it to mark the adapter rows read, and it
     * is cleared by the next list answer or by a failed read.
     */
    private boolean isReadAllPending = false;
    /**
     * Permission map from the last successful list answer. Until one arrives it is null, and the
     * button checks pass this value to PermissionUtil.
     */
    private Map<String, Boolean> authMap;
    /**
     * Ids sent by markAllRead: empty for read-all, or the single id of a tapped unread row. This
     * is separate from the adapter's check-box selection.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Makes sure only the first onResume triggers a load. Later resumes keep the list as it is.
     */
    private boolean isFirstResume = true;

    private void requestNews(boolean isShowLoading) {
        // Paging restarts only on the first page. Load-more reuses the entity whose pageNum
        // onLoadMore stepped.
        if (isFirstPage) {
            entity = new News();
            entity.initPageParam();
        }

        createRequest(isShowLoading);
        apiRequestTask.execute(entity);
    }

    private void createRequest(final boolean isShowLoading) {
        apiRequestTask = new DriverBaseNetTask<News, ResultEntityV2<News>>(getActivity(),
                new ResultListener<News>() {

                    @Override
                    public void onResult(ResultEntityV2<News> resultEntity) {
                        // The finished task is dropped here. Delete and read tasks are replaced
                        // when the next request is made.
                        apiRequestTask = null;
                        if (isShowLoading) {
                            hideLoading();
                        }
                        // The list reload that follows a successful read runs without its own
                        // animation, so the read-all state ends here and loading is hidden once
                        // more.
                        if (isReadAllPending) {
                            hideLoading();
                            isReadAllPending = false;
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();// 获得数据后，停止刷新
                            listView.onLoadMoreComplete();// 获得数据后，停止刷新
                        }
                        // A null result is treated as a failure: the page step is undone, the list
                        // is dropped on the first page and the top menu is hidden.
                        if (resultEntity == null) {
                            // A null answer is logged under TAG with a toast, and then handled
                            // like a failure.
                            Logger.error(new String[]{TAG, "null result"});
                            showToast(R.string.get_system_msg_list_failed);
                            entity.pageNum--;
                            if (isFirstPage) {
                                // news is created again at the null check further down once a
                                // later answer succeeds.
                                news = null;
                            }
                            topMenu.setVisibility(View.GONE);
                            return;
                        }
                        // The total is saved before rcode is checked, so a failure answer also
                        // sets it.
                        entity.totalSize = resultEntity.totalSize;
                        if (resultEntity.rcode != 0) {
                            if (isFirstPage) {
                                emptyView.setVisibility(View.VISIBLE);
                                topMenu.setVisibility(View.GONE);
                                handleResultWithImage(resultEntity, emptyView);
                                adapter.setData(null);
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.GONE);
                                topMenu.setVisibility(View.VISIBLE);
                                handleResult(resultEntity);
                            }
                            listView.onLoadFailed();// 请求失败，通知刷新
                            entity.pageNum--;
                            if (isFirstPage) {
                                news = null;
                            }
                            return;
                        }
                        // Each successful answer replaces the permission map that the delete and
                        // read buttons check.
                        authMap = resultEntity.authEntitys;
                        if (news == null) {
                            news = new ArrayList<News>();
                        }
                        // On a first page, the earlier ids and the adapter's selection are cleared
                        // so they do not point at rows that are no longer in the list.
                        if (isFirstPage) {
                            news.clear();
                            selectedIds.clear();
                            adapter.clearSelection();
                        }

                        // New rows come in unselected, so the select-all state and the button text
                        // are reset. When dataList is null, the rows and the button stay as they
                        // were.
                        if (resultEntity.dataList != null) {
                            isAllSelected = false;
                            selectAllButton.setText(R.string.get_all);
                            news.addAll(resultEntity.dataList);
                            adapter.setData(news);
                            adapter.notifyDataSetChanged();
                        }

                        // The empty image replaces the top menu only when a first page has no
                        // rows. Otherwise the menu stays available.
                        if (isFirstPage && news.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                            topMenu.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            topMenu.setVisibility(View.VISIBLE);
                        }
                        // The load-more listener is registered again only while the total says
                        // more pages remain.
                        if (entity.hasNextPage()) {
                            listView.setOnLoadMoreListener(SystemMsgFragment.this);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (isShowLoading) {
                            showLoading();
                        }
                    }
                }, 801);
    }

    /**
     * Sends the adapter's checked ids for deletion. Because entity is replaced, the first-page
     * reload in deleteCallback must build fresh paging state.
     */
    private void deleteSelected() {
        entity = new News();
        entity.newsIds = adapter.getSelectedIds();

        apiRequestTask = new DriverBaseNetTask<News, ResultEntityV2<News>>(getContext(), deleteCallback,
                803);
        apiRequestTask.execute(entity);
    }

    /**
     * Sends the ids in selectedIds as a single read request, replacing entity. No ids marks all
     * messages read.
     */
    private void markAllRead() {
        entity = new News();
        entity.newsIds = selectedIds.toArray(new String[selectedIds.size()]);
        apiRequestTask = new DriverBaseNetTask<News, ResultEntityV2<News>>(getActivity(), readAllCallback,
                804);
        apiRequestTask.execute(entity);
    }

    /**
     * On success the first page is reloaded with the loading animation. On failure only a toast is
     * shown and the list is left as it is.
     */
    private ResultListener<News> deleteCallback = new ResultListener<News>() {

        @Override
        public void onResult(ResultEntityV2<News> resultEntity) {
            hideLoading();
            if (resultEntity != null && resultEntity.rcode == 0) {
                selectedIds.clear();
                isFirstPage = true;
                requestNews(true);
            } else {
                showToast(R.string.delete_system_news_failed);
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    };

    /**
     * On success the first page is reloaded without an animation. On failure the pending read-all
     * is cancelled and a toast is shown.
     */
    private ResultListener<News> readAllCallback = new ResultListener<News>() {

        @Override
        public void onResult(ResultEntityV2<News> resultEntity) {
            hideLoading();
            if (resultEntity != null && resultEntity.rcode == 0) {
                // After a read-all, the rows are marked read at once, before the reloaded list
                // arrives. A single-row read skips this because the tap already marked that row.
                if (isReadAllPending) {
                    adapter.markAllRead();
                }
                isFirstPage = true;
                requestNews(false);
            } else {
                isReadAllPending = false;
                showToast(R.string.set_status_system_news_failed);
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    };

    @Override
    public void onSelectionChanged(boolean isAllSelected) {
        if (isAllSelected) {
            this.isAllSelected = true;
            selectAllButton.setText(R.string.str_all_no_select);
        } else {
            this.isAllSelected = false;
            selectAllButton.setText(R.string.get_all);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.system_msg_list_fragment);
        titleLayout.setVisibility(View.GONE);
        listView = (RefreshListView) getRootView().findViewById(R.id.rlv_system_msg);
        emptyView = (ImageView) getRootView().findViewById(R.id.iv_system_msg_list_empty);
        deleteButton = (ImageView) getRootView().findViewById(R.id.iv_system_msg_delete);
        readAllButton = (TextView) getRootView().findViewById(R.id.tv_read_all);
        selectAllButton = (TextView) getRootView().findViewById(R.id.tv_all_select);
        topMenu = (RelativeLayout) getRootView().findViewById(R.id.rl_top_menu);

        // The adapter is given the news list and this fragment as its selection listener.
        adapter = new SystemMessageAdapter(getActivity(), news, this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(SystemMsgFragment.this);
        listView.setOnRefreshListener(this);

        deleteButton.setOnClickListener(SystemMsgFragment.this);
        readAllButton.setOnClickListener(SystemMsgFragment.this);
        selectAllButton.setOnClickListener(SystemMsgFragment.this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onLoadMore() {
        isFirstPage = false;
        // Before the first list request entity may be null, and then a load-more gesture does
        // nothing.
        if (entity != null) {
            if (entity.hasNextPage()) {

                listView.setOnLoadMoreListener(this);
                entity.pageNum++;
                requestNews(false);
            } else {// 没有下一页，显示已全部加载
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

    }

    @Override
    protected void loadData() {
        // Nothing is requested when no user is logged in.
        if (!isLoggedIn()) {
            return;
        }
        isFirstPage = true;
        requestNews(true);

    }

    @Override
    public void onRefresh() {
        isFirstPage = true;
        requestNews(false);
    }

    /**
     * State of the select-all button. Clicks flip it, and adapter reports and new list pages set
     * it.
     */
    private boolean isAllSelected = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_system_msg_delete) {
            String[] ids = adapter.getSelectedIds();
            // With nothing checked, the tap only shows a toast.
            if (ids == null || ids.length == 0) {
                showToast(R.string.delete_system_msg_unchoose);
                return;
            }
            // Two or more ids need the batchDelete permission, and a single id needs the delete
            // permission. For example, 3 checked rows are checked against batchDelete.
            if (ids.length > 1) {//批量删除
                if (!PermissionUtil.hasPermission(authMap, "com.isoftstone.hylm.system.stationremind.mystationremind:batchDelete")) {
                    showToast(R.string.no_permissions);
                    return;
                }
            } else {
                if (!PermissionUtil.hasPermission(authMap, "com.isoftstone.hylm.system.stationremind.mystationremind:delete")) {
                    showToast(R.string.no_permissions);
                    return;
                }
            }

            // The delete request is sent only after the user confirms the dialog.
            showConfirmDialog(R.string.delete_system_msg_confirm, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteSelected();
                }
            });
        } else if (v.getId() == R.id.tv_read_all) {
            if (!PermissionUtil.hasPermission(authMap, "com.isoftstone.hylm.system.stationremind.mystationremind:read")) {
                showToast(R.string.no_permissions);
                return;
            }
            // An empty selectedIds makes markAllRead send no ids, which marks every message read.
            selectedIds.clear();
            markAllRead();
            // readAllCallback reads this flag to mark every adapter row read on success.
            isReadAllPending = true;
        } else if (v.getId() == R.id.tv_all_select) {
            if (isAllSelected) {
                isAllSelected = false;
                selectAllButton.setText(R.string.get_all);
            } else {
                isAllSelected = true;
                selectAllButton.setText(R.string.str_all_no_select);
            }
            adapter.selectAll(isAllSelected);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted, and the bounds check ignores taps on the header or footer.
        int realPosition = position - listView.getHeaderViewsCount();
        if (this.news != null && realPosition >= 0 && realPosition < this.news.size()) {
            News news = this.news.get(realPosition);
            // The local news hides the field of the same name, so this.news refers to the list.
            // Only unread rows send a read request, and isRead must not be null here.
            if (news != null && news.isRead.equals("0")) {
                if (!this.selectedIds.isEmpty()) {
                    this.selectedIds.clear();
                }
                this.selectedIds.add(news.id);
                // Sends a read for just this id. The row is marked read locally at once, and
                // readAllCallback then reloads the first page.
                markAllRead();
                news.isRead = "1";
                adapter.setData(this.news);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        Logger.debug(new String[]{" onResume >>> "});
        super.onResume();
        // loadData sets isFirstPage itself as well, so the assignment before it has no further
        // effect on the request.
        if (isFirstResume) {
            isFirstPage = true;
            loadData();
        }
        this.isFirstResume = false;
    }
}
