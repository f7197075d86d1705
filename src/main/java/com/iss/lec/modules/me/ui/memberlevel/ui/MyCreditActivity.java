/*
 * Shows the user's credit total and a paged list of comments under two tabs. The total comes in as
 * an intent extra and the star image from the cached account; each tab switch, pull refresh or
 * load more calls loadComments, which sends one reused CommentInfoVO through CommentInfoPresenter,
 * and the answer returns to onCommentListLoaded or onCommentListFailed. pageNum is shared by the
 * request and both callbacks: it moves forward before a load-more request and steps back when a
 * page comes back empty or fails, so the next try asks for the same page.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.me.ui.memberlevel.callback.CommentListCallback;
import com.iss.lec.modules.me.ui.memberlevel.presenter.CommentInfoPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.CommentInfoVO;
import com.iss.lec.sdk.entity.subentity.CommentVO;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;

/**
 * 功能描述: 我的信用
 */
public class MyCreditActivity extends LecAppBaseActivity<CreditLevelVO> implements CommentListCallback,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    /**
     * 反馈人的身份
     */
    public static final int COMMENT_TYPE_DRIVER = 1;
    /**
     * Tab constants; loadComments sends commentType 1 for the driver tab and 0 for this one, so
     * these numbers are not the ones sent in the request.
     */
    public static final int COMMENT_TYPE_MINE = 2;

    /**
     * 信用值总额
     */
    @ViewInject(id = R.id.tv_my_credit_value)
    private TextView creditValueView;

    @ViewInject(id = R.id.iv_me_member_credit_stars)
    private ImageView creditStarsView;

    /**
     * 大近收到评论次数
     */
    @ViewInject(id = R.id.tv_my_credit_comment_received)
    private TextView receivedCountView;

    /**
     * 近期作出评论次数
     */
    @ViewInject(id = R.id.tv_my_credit_comment_given)
    private TextView givenCountView;

    /**
     * 近期物流评论
     */
    @ViewInject(click = "onClick", id = R.id.tv_my_credit_comment_form_driver)
    private TextView driverTabView;

    /**
     * 近期作出评论
     */
    @ViewInject(click = "onClick", id = R.id.tv_my_credit_comment_from_mine)
    private TextView mineTabView;

    /**
     * 评论列表
     */
    @ViewInject(id = R.id.lv_my_credit_comment)
    private RefreshListView commentListView;

    @ViewInject(id = R.id.iv_my_credit_comment_empty)
    private ImageView emptyView;

    private CommentInfoPresenter commentPresenter;
    /**
     * Built once with its page parameters and reused for every request; only commentType and
     * pageNum change between calls.
     */
    private CommentInfoVO commentInfo;
    /**
     * Set by switchTab before each load; it is 0 until onCreate selects the driver tab.
     */
    private int commentType;
    private CreditCommentAdapter commentAdapter;
    /**
     * The page requested next; callbacks read it to decide between clearing and appending, and
     * step it back on empty or failed pages.
     */
    private int pageNum = 1;

    /**
     * 标识是否第一次加载数据
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_my_credit);
        setTitleRes(R.string.my_credit_value);

        // 初始化数据
        commentAdapter = new CreditCommentAdapter(this, null);
        commentListView.setAdapter(commentAdapter);
        Intent intent = getIntent();
        intent.getStringExtra(MemberLevelActivity.CREDIT_TOTAL_KEY);
        // The value under GROWTH_VALUE_KEY is the credit total put there by MemberLevelActivity; 0
        // is used when it is absent.
        Double growthValue = intent.getDoubleExtra(MemberLevelActivity.GROWTH_VALUE_KEY, 0);
        String growthValueFormat = NumberFormatUtils.formatNumber(growthValue, "#.####");
        creditValueView.setText(getString(R.string.member_credit_value, growthValueFormat));
        Account account = AccountCache.getAccount(this);
        // A cached account is required here, since account is dereferenced without a null check.
        if (account.credit != null && !TextUtils.isEmpty(account.credit.imageUrl)) {
            ImageCacheManager.displayImage(account.credit.imageUrl, creditStarsView,
                    R.drawable.bg_default_level);
        }
        // switchTab needs commentAdapter from above and starts the first load as a refresh of page
        // 1.
        switchTab(COMMENT_TYPE_DRIVER);
        commentListView.setOnRefreshListener(this);
        commentListView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and the field cleared when the activity is destroyed;
        // loadComments would build a new one if called again.
        if (commentPresenter != null) {
            commentPresenter.detachView();
            commentPresenter = null;
        }
    }

    /**
     * @param : isRefresh:Boolean
     * @Description 功能说明： 加载评论列表
     */
    private void loadComments(boolean isRefresh) {
        if (commentPresenter == null) {
            commentPresenter = new CommentInfoPresenter(this, this);
        }
        if (commentInfo == null) {
            commentInfo = new CommentInfoVO();
            // Page parameters are initialised only when the request object is first created.
            commentInfo.initPageParam();
        }
        // Any tab other than the driver tab, including COMMENT_TYPE_MINE, maps to 0.
        if (COMMENT_TYPE_DRIVER == commentType) {
            commentInfo.commentType = 1;
        } else {
            commentInfo.commentType = 0;
        }
        // A refresh always restarts from page 1; otherwise the current pageNum, already moved by
        // onRefresh or onLoadMore, is used.
        if (isRefresh) {
            pageNum = 1;
        }
        commentInfo.pageNum = pageNum;
        // The refresh flag is passed on to the presenter together with the request.
        commentPresenter.submitComment(commentInfo, isRefresh);
    }

    /**
     * @param : type:int
     * @Description 功能说明： 切换评论tab
     */
    private void switchTab(int type) {
        commentType = type;
        driverTabView.setSelected(type == COMMENT_TYPE_DRIVER);
        mineTabView.setSelected(type == COMMENT_TYPE_MINE);
        // The adapter's role changes before the new page loads; the page-1 result then clears the
        // old tab's rows.
        commentAdapter.setRole(type);
        loadComments(true);
    }

    /**
     * @Description 功能说明： 列表为空时显示空视图
     */
    private void updateEmptyView() {
        // Checked after each result so the empty image follows the adapter's row count.
        if (commentAdapter.getCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultEntityV2 res) {
        handleResult(res);
    }

    @Override
    public void onRefresh() {
        // pageNum is reset here, so loadComments is called with false and the page-1 result still
        // clears the list.
        pageNum = 1;
        loadComments(false);
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request, for example from 2 to 3; an empty or failed
        // answer moves it back.
        pageNum++;
        loadComments(false);
    }

    @Override
    public void onCommentListLoaded(ResultEntityV2<CommentInfoVO> result) {
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        // A first-page result replaces the list, which is how refreshes and tab switches drop old
        // rows.
        if (pageNum == 1) {
            commentAdapter.clearData();
        }
        if (result.data != null) {
            // 更新评论次数
            receivedCountView.setText(result.data.carrierCommentCount);
            givenCountView.setText(result.data.shipperCommentCount);
            List<CommentVO> commentList = result.data.commentList;
            if (commentList == null || commentList.size() < 1) {
                showToast(R.string.no_more_data);
                // Steps back so the next load more asks for the same page again; on an empty first
                // page pageNum drops to 0 and the next load more asks for page 1.
                pageNum--;
            } else {
                // 追加数据到显示列表
                commentAdapter.appendData(commentList);
            }
            updateEmptyView();
            isFirstLoad = false;
        }
    }

    @Override
    public void onCommentListFailed(ResultEntityV2 result) {
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        // Only later pages are stepped back, so a failed first page keeps pageNum at 1 for the
        // next refresh.
        if (pageNum > 1) {
            pageNum--;
        }
        if (commentAdapter.getCount() < 1) {
            // With nothing on screen the message is replaced with a fixed hint and shown with the
            // empty image; otherwise the result goes to the normal handler.
            result.resultMsg = getString(R.string.hint_get_commentinfo_list_failed);
            handleResultWithImage(result, emptyView);
        } else {
            handleResult(result);
        }
        updateEmptyView();
    }

    @Override
    public void onLoadingStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadingFinished() {
        dismissLoadingDialog();
    }

    @Override
    public void logout() {
        goToLogin();
    }

    /**
     * @param v 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_credit_comment_form_driver:
                switchTab(COMMENT_TYPE_DRIVER);
                break;
            case R.id.tv_my_credit_comment_from_mine:
                switchTab(COMMENT_TYPE_MINE);
                break;
            default:
                break;
        }
    }
}
