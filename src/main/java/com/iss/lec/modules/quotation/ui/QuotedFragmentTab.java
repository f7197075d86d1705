/*
 * Fragment tab that loads a paged quotation list through QuotationSavePresenter, filtered by
 * statuses derived from its quotation_type argument, and shows the rows in a pull-to-refresh list.
 * needReload decides whether requestQuotations starts from a new request entity or reuses
 * requestEntity, whose pageNum load-more raises. The presenter answers through showQuotationList
 * or showQuotationListError, which stop the list spinners and then replace, extend or keep the
 * rows. Reloads come from onNotify via ListenerManager, from handler message 1000, from
 * pull-to-refresh, and from a RESULT_OK of screens opened with request code 1009. initView loads
 * once, and when FIRST_PAGE_KEY is true onResume loads once more.
 */
package com.iss.lec.modules.quotation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragmentTab;
import com.iss.lec.common.listener.Callback2;
import com.iss.lec.common.listener.ListenerManager;
import com.iss.lec.common.util.ClipboardUtils;
import com.iss.lec.modules.quotation.callback.QuotationSaveView;
import com.iss.lec.modules.quotation.presenter.QuotationSavePresenter;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuotedFragmentTab extends LecAppBaseFragmentTab<Quotation> implements Callback2, QuotationSaveView {

    private static final String TAG = QuotedFragmentTab.class.getSimpleName();

    /**
     * Argument read in initView; when missing it counts as true, so the next onResume calls
     * onNotify once.
     */
    public static final String FIRST_PAGE_KEY = "isQuotationFirstPage";
    /**
     * Argument that picks the status filter and the adapter's tab type in initView.
     */
    public static final String QUOTATION_TYPE_KEY = "quotation_type";

    @ViewInject(click = "onShowStatusList", id = R.id.tv_quotation_status)
    private TextView statusView;
    @ViewInject(id = R.id.lv_quotations, itemClick = "onItemDetailClick")
    private RefreshListView listView;
    @ViewInject(id = R.id.iv_quotation_list_empty)
    private ImageView emptyView;

    private QuotationListAdapter adapter;
    private List<Quotation> quotations;
    /**
     * Statuses copied onto the request entity on every request; built once in initView.
     */
    private ArrayList<String> filterStatus;
    private QuotationSavePresenter loader;
    /**
     * Context saved in onAttach; used to build the adapter and the detail Intent.
     */
    private Context hostContext;
    private String quotationType;

    /**
     * When true, the next requestQuotations builds a new request entity; every response sets it
     * false so load-more keeps raising the page on the same entity.
     */
    private boolean needReload = true;

    /**
     * This handler is passed to the adapter; message 1000 triggers loadData().
     */
    private Handler handler = new RefreshHandler(this);
    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh always starts over from a new request entity, without the loading dialog.
            needReload = true;
            requestQuotations(false);
        }
    };
    private RefreshListView.OnLoadMoreListener loadMoreListener = new RefreshListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // With no rows there is nothing to page past, so the footer is just stopped.
            if (quotations == null || quotations.size() == 0) {
                listView.stopLoadMore();
                return;
            }
            if (requestEntity.hasNextPage()) {
                // The page number is raised before the request. showQuotationListError and a null result
                // step it back, so the next attempt asks for the same page.
                requestEntity.pageNum++;
                requestQuotations(false);
            } else {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.stopLoadMore();
                        showToast(R.string.no_more_data);
                    }
                }, 1000);
            }
        }
    };
    /**
     * Set from FIRST_PAGE_KEY in initView and cleared by onResume before loading, so that extra
     * load runs once for each initView.
     */
    private boolean pendingInitialLoad = false;

    /**
     * Page 1 replaces all rows and later pages are added at the end; for example, page 1 with 10
     * rows then page 2 with 10 leaves 20 rows, and a new page 1 clears them first. A null list
     * adds nothing.
     */
    private void appendQuotations(List<Quotation> list) {
        if (quotations == null) {
            quotations = new ArrayList<>();
        }
        if (requestEntity.pageNum == 1) {
            quotations.clear();
            adapter.clearData();
        }
        if (list != null) {
            quotations.addAll(list);
        }
        Logger.debug("quotationList.size()=" + quotations.size());
        adapter.setData(quotations);
    }

    /**
     * Creates a new presenter for each request; filterStatus is set again even when the entity is
     * reused.
     */
    private void requestQuotations(boolean needLoading) {
        if (needReload) {
            // A new entity drops the page counter and total from earlier loads.
            requestEntity = new Quotation();
            requestEntity.initPageParam();
        }
        requestEntity.filterStatus = filterStatus;
        loader = new QuotationSavePresenter(getContext(), this);
        loader.loadQuotations(requestEntity);
        if (needLoading) {
            showLoading();
        }
    }

    /**
     * If rows are already shown, they stay and the failure goes to onChangeFailure; with no rows,
     * the empty image is shown for the result instead.
     */
    private void updateEmptyState(ResultEntityV2<Quotation> resultEntity) {
        if (quotations != null && quotations.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            onChangeFailure(resultEntity);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            handleResultWithImage(resultEntity, emptyView);
        }
    }

    @Override
    public void onNotify() {
        loadData();
    }

    @Override
    public void showQuotationList(ResultEntityV2<Quotation> resultEntity) {
        hideLoading();
        needReload = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        if (resultEntity != null) {
            // Only rcode 0 changes the list; any other code leaves rows as they were and steps a
            // load-more page back.
            if (resultEntity.rcode != null && resultEntity.rcode == 0) {
                // Kept on the entity because onLoadMore asks that entity whether a next page
                // exists.
                requestEntity.totalSize = resultEntity.totalSize;
                if (requestEntity.totalSize >= 1) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setImageResource(R.drawable.ic_no_data);
                    emptyView.setVisibility(View.VISIBLE);
                }
                appendQuotations(resultEntity.dataList);
            } else if (requestEntity.pageNum > 1) {
                requestEntity.pageNum--;
            }
        } else {
            Logger.error("获取报价列表数据失败-error 获取数据为 null 估计或可能为异常中断请求");
            requestEntity.pageNum--;
        }
    }

    @Override
    public void showQuotationListError(ResultEntityV2<Quotation> resultEntity) {
        hideLoading();
        needReload = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        showToast(R.string.get_quotation_list_error);
        Logger.error(getContext().getString(R.string.get_quotation_list_error));
        updateEmptyState(resultEntity);
        // Tells the list the load failed, so the footer can show its failed state.
        listView.onLoadFailed();
        requestEntity.pageNum--;
    }

    @Override
    protected void initView() {
        // Adapter tab type: 2 for type "0", 1 for type "1", otherwise it stays 0.
        int quotationTabType = 0;
        setContentLayout(R.layout.quotation_fragment);
        quotationType = getArguments().getString(QUOTATION_TYPE_KEY);
        pendingInitialLoad = getArguments().getBoolean(FIRST_PAGE_KEY, true);
        filterStatus = new ArrayList<>();
        // Type "0" filters by statuses 1, 2, 3, 4, 5 and 8; any other non-empty type filters by
        // that value alone; a missing or empty type filters by "2".
        if (!TextUtils.isEmpty(quotationType)) {
            switch (quotationType) {
                case "0":
                    filterStatus.add("1");
                    filterStatus.add("2");
                    filterStatus.add("3");
                    filterStatus.add("4");
                    filterStatus.add("5");
                    filterStatus.add("8");
                    quotationTabType = 2;
                    break;
                case "1":
                    filterStatus.add(quotationType);
                    quotationTabType = 1;
                    break;
                default:
                    filterStatus.add(quotationType);
                    break;
            }
        } else {
            filterStatus.add("2");
        }
        adapter = new QuotationListAdapter(hostContext, quotationTabType, quotations, handler);
        adapter.host = this;
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadMoreListener(loadMoreListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean flag = false;
                // List positions count header views, so they are subtracted; with one header,
                // position 3 is adapter item 2.
                Quotation item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    // 复制询价单号到剪切板
                    ClipboardUtils.setClipboardText(item.enquiryCode, getActivity());
                    QuotedFragmentTab.this.showToast(R.string.str_quote_is_copy);
                    flag = true;
                }
                // Returning true consumes the long press only when an item was copied.
                return flag;
            }
        });
        // Forces a new request entity, since initView can run again on a tab that already holds
        // one.
        needReload = true;
        requestQuotations(true);
    }

    @Override
    protected void loadData() {
        needReload = true;
        requestQuotations(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1009 is the request code onItemDetailClick uses for both screens, so a RESULT_OK from
        // either reloads from a new entity without the dialog.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            needReload = true;
            requestQuotations(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    public void onItemDetailClick(AdapterView<?> parent, View view, int position, long id) {
        Quotation quotation = adapter.getItem(position - listView.getHeaderViewsCount());
        if (quotation == null) {
            Logger.error(TAG, "onItemDetailClick null == quotation");
            showToast(R.string.empty_data);
            return;
        }
        // Type "1" opens QuoteActivity in mode 204 with the quotation, enquiry and source numbers;
        // every other type opens QuotationDetailActivity with the quotation number only.
        if (!TextUtils.isEmpty(quotationType) && "1".equals(quotationType)) {
            Intent intent = new Intent(getContext(), QuoteActivity.class);
            intent.putExtra("quotation_type", 204);
            intent.putExtra("quotation_no", quotation.quotationNo);
            intent.putExtra("enquiry_code", quotation.enquiryCode);
            intent.putExtra("source_good_no", quotation.sourceGoods.sourceNo);
            startActivityForResult(intent, 1009);
        } else {
            Intent intent = new Intent(hostContext, QuotationDetailActivity.class);
            intent.putExtra("quotation_no", quotation.quotationNo);
            startActivityForResult(intent, 1009);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // QuotationFragment.onResume asks the registered tabs to reload.
        ListenerManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the manager no longer holds this tab once it is
        // destroyed.
        ListenerManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingInitialLoad) {
            pendingInitialLoad = false;
            onNotify();
        }
    }

    /**
     * Static with a weak reference, so a queued message does not keep the fragment alive; a
     * collected tab makes the message do nothing.
     */
    static class RefreshHandler extends Handler {

        private WeakReference<QuotedFragmentTab> tabRef;

        public RefreshHandler(QuotedFragmentTab tab) {
            this.tabRef = new WeakReference<>(tab);
        }

        @Override
        public void handleMessage(Message msg) {
            QuotedFragmentTab tab = tabRef.get();
            if (tab == null) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    tab.loadData();
                    break;
                default:break;
            }
        }
    }
}
