/*
 * Shows the rating page for one order in one of two modes chosen by the intent's commentStatus:
 * "2" shows an existing comment read-only, and any other value shows an editable form with a
 * publish button. onCreate sets up the title bar, then setupViews configures the layout and the
 * adapter, then requestComment starts one network load. In view mode the stored Comment is
 * fetched; in edit mode only the rating categories are fetched. Both results pass through
 * appendCommentTypes into commentTypes, the list the adapter shows. publishComment later sends
 * that same list back inside a new Comment, so the scores its entries hold at that moment are what
 * gets submitted.
 */
package com.iss.lec.modules.order.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.modules.order.ui.adapter.OrderCommentTypeAdapter;
import com.iss.lec.sdk.entity.subentity.Comment;
import com.iss.lec.sdk.entity.subentity.CommentInfo;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单交易评论页面
 */
public class OrderCommentActivity extends LecAppBaseActivity<Comment> {
    @ViewInject(id = R.id.lv_order_comment_type)
    private ListView typeListView;

    @ViewInject(id = R.id.rg_order_total_comment)
    private RadioGroup totalCommentGroup;

    @ViewInject(id = R.id.rb_order_comment_good)
    private RadioButton goodRadio;

    @ViewInject(id = R.id.rb_order_comment_medium)
    private RadioButton mediumRadio;

    @ViewInject(id = R.id.rb_order_comment_bad)
    private RadioButton badRadio;

    @ViewInject(id = R.id.ll_order_total_comment)
    private LinearLayout totalCommentLayout;

    @ViewInject(id = R.id.tv_order_comment_good)
    private TextView goodText;

    @ViewInject(id = R.id.tv_order_comment_medium)
    private TextView mediumText;

    @ViewInject(id = R.id.tv_order_comment_bad)
    private TextView badText;

    @ViewInject(id = R.id.tv_comment_title)
    private TextView commentTitleText;

    /** 综合评价,仅查看评论结果时显示 */
    @ViewInject(id = R.id.tv_label_total_comment)
    private TextView totalLabelText;

    /** 展示评论结果 */
    @ViewInject(id = R.id.ll_order_comment_show)
    private LinearLayout commentShowLayout;

    @ViewInject(id = R.id.tv_order_comment_message)
    private TextView messageText;

    @ViewInject(id = R.id.tv_order_comment_commenter)
    private TextView commenterText;

    @ViewInject(id = R.id.tv_order_comment_time)
    private TextView timeText;

    /** 评论 */
    @ViewInject(id = R.id.ll_order_comment_edit)
    private LinearLayout commentEditLayout;

    @ViewInject(id = R.id.et_order_comment_message)
    private EditText messageEdit;

    private String orderNo;
    /**
     * Empty or missing in the intent becomes "1" in onCreate, and only "2" selects view mode
     * anywhere in this class.
     */
    private String commentStatus;
    private OrderCommentTypeAdapter commentTypeAdapter;
    /**
     * Kept so onDestroy can cancel a category request that is still running; CommentTypeCallback
     * sets it back to null once a result arrives.
     */
    private DriverBaseNetTask<CommentInfo, ResultEntityV2<CommentInfo>> commentInfoTask;

    /**
     * Created lazily by appendCommentTypes and only ever appended to here, so it stays null until
     * the first load returns.
     */
    private ArrayList<CommentInfo> commentTypes;
    private CommentInfo commentInfo;
    /**
     * Compared against the trimmed message: 300 characters pass, and 301 are rejected by
     * validateComment.
     */
    private static final int MAX_COMMENT_LENGTH = 300;

    /**
     * 显示订单评论
     * 
     * @param resultEntity
     */
    private void showCommentDetail(ResultEntityV2<Comment> resultEntity) {
        // A null result or null data leaves the views exactly as setupViews left them.
        if (resultEntity == null) {
            Logger.debug("result is null");
            return;
        }
        Comment comment = resultEntity.data;
        if (comment == null) {
            Logger.debug("result commentInfos is null");
            return;
        }
        // All three labels are hidden first so that exactly one ends up visible: "1" shows good,
        // "2" medium, "3" bad, and any other string falls to the default and shows good.
        goodText.setVisibility(View.GONE);
        mediumText.setVisibility(View.GONE);
        badText.setVisibility(View.GONE);
        switch (comment.overall) {
            case "1":
                goodText.setVisibility(View.VISIBLE);
                break;
            case "2":
                mediumText.setVisibility(View.VISIBLE);
                break;
            case "3":
                badText.setVisibility(View.VISIBLE);
                break;
            default:
                goodText.setVisibility(View.VISIBLE);
                break;
        }

        // Relies on commentTypeAdapter, which setupViews creates before requestComment runs in
        // onCreate.
        appendCommentTypes(comment.commentInfos);

        messageText.setText(comment.comments);
        commenterText.setText(comment.commenter);
        String time = DateUtils.stripFraction(comment.commentTime);
        timeText.setText(time);
    }

    private void bindTitleViews() {
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        setTitleRes(R.string.order_comment_title);
        setRightButtonRes(R.string.publish);
        // The publish button hides the keyboard before publishComment reads the message and
        // validates it.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                publishComment();
            }
        });
    }

    private void setupViews() {
        // Every check change resets all three buttons to gray and then paints the newly checked
        // one red, so only one is ever red.
        totalCommentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                goodRadio.setBackgroundResource(R.drawable.bg_common_gray_btn);
                mediumRadio.setBackgroundResource(R.drawable.bg_common_gray_btn);
                badRadio.setBackgroundResource(R.drawable.bg_common_gray_btn);
                int selectedId = group.getCheckedRadioButtonId();
                RadioButton overallBtn = (RadioButton) findViewById(selectedId);
                overallBtn.setBackgroundResource(R.drawable.bg_common_red_btn);
            }
        });
        // Java matches case "2" no matter where it sits, so the default branch that comes first
        // handles every other status, which means edit mode.
        switch (commentStatus) {
            default:
                totalLabelText.setVisibility(View.GONE);
                commentTitleText.setVisibility(View.VISIBLE);
                commentShowLayout.setVisibility(View.GONE);
                commentEditLayout.setVisibility(View.VISIBLE);
                totalCommentLayout.setVisibility(View.GONE);
                totalCommentGroup.setVisibility(View.VISIBLE);
                goodRadio.setEnabled(true);
                mediumRadio.setEnabled(true);
                badRadio.setEnabled(true);
                rightButton.setVisibility(View.VISIBLE);
                commentTitleText.setText(R.string.str_comment_shipper);
                break;
            // View mode hides the radio group and the publish button, so publishComment cannot be
            // reached from the UI. This case is last, so leaving out break has no effect.
            case "2":
                commentShowLayout.setVisibility(View.VISIBLE);
                commentEditLayout.setVisibility(View.GONE);
                totalCommentLayout.setVisibility(View.VISIBLE);
                totalCommentGroup.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                commentTitleText.setVisibility(View.GONE);
                totalLabelText.setVisibility(View.VISIBLE);
        }
        // The adapter also receives commentStatus so its rows can tell the two modes apart.
        // commentTypes is still null here, and rows arrive later through setData in
        // appendCommentTypes.
        commentTypeAdapter = new OrderCommentTypeAdapter(appContext, commentTypes, commentStatus);
        if (typeListView != null)
            typeListView.setAdapter(commentTypeAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_comment);

        // The default is applied before bindTitleViews, so a missing status always opens edit
        // mode.
        commentStatus = getIntent().getStringExtra("commentStatus");
        if (TextUtils.isEmpty(commentStatus)) {
            commentStatus = "1";
            Logger.error("OrderCommentActivity intent commentStatus is null");
        }
        bindTitleViews();

        orderNo = getIntent().getStringExtra("orderNo");
        // Without an order number, onCreate returns after the title bar is set up but before
        // setupViews and requestComment, so no data loads and commentTypeAdapter stays null.
        if (TextUtils.isEmpty(orderNo)) {
            Logger.error("OrderCommentActivity intent orderNO is empty");
            return;
        }
        setupViews();
        requestComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the category task is cancelled here.
        if (commentInfoTask != null)
            commentInfoTask.cancel();
    }

    /**
     * 获取评论数据
     */
    private void requestComment() {
        // 查看评论结果接口
        if ("2".equals(commentStatus)) {
            // View mode loads the stored comment with commentType "1" through the submit path
            // under LOAD_COMMENTS. A publish sends commentType "0" instead.
            requestEntity = new Comment();
            requestEntity.orderNo = orderNo;
            requestEntity.commentType = "1";
            startSubmitTask(CommentCallback.LOAD_COMMENTS);
        }
        // 获取评论类型接口
        else {
            // The category request carries only the order number.
            commentInfo = new CommentInfo();
            commentInfo.orderNo = orderNo;
            startCommentTypeTask(CommentTypeCallback.LOAD_COMMENT_TYPE);
        }
    }

    /**
     * 评论内容校验
     * 
     * @param comment 评论内容
     * @return
     */
    private boolean validateComment(Comment comment) {
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // first the overall rating must be set, then every category needs a nonzero score, then
        // the message length is checked. The message is read from requestEntity, which is the same
        // object publishComment passes in as comment.
        boolean result = false;
        if (comment.overall == null) {
            showToastRes(R.string.comment_overall_empty);
        } else {
            if (comment.commentInfos != null) {
                for (CommentInfo cinfo : comment.commentInfos) {
                    // A null score and 0 are treated alike. The toast names the first unscored
                    // category and returns false at once.
                    if (cinfo.score == null || cinfo.score == 0) {
                        String message = getString(R.string.comment_commentInfos_empty, cinfo.name);
                        showToast(message);
                        return result;
                    }
                }
            }
            // An empty message passes. A 350-character message is rejected, with the limit 300
            // shown in the toast.
            if (!TextUtils.isEmpty(requestEntity.comments) && requestEntity.comments.length() > MAX_COMMENT_LENGTH) {
                showToast(getString(R.string.comment_content_length_max, MAX_COMMENT_LENGTH));
            } else {
                result = true;
            }
        }
        return result;
    }

    private void appendCommentTypes(List<CommentInfo> data) {
        // A null data list appends nothing and leaves the adapter and the list height unchanged.
        if (commentTypes == null)
            commentTypes = new ArrayList<CommentInfo>();
        if (data == null) {
            Logger.debug("comment Type list is null");
        } else {
            commentTypes.addAll(data);
            commentTypeAdapter.setData(commentTypes);
            // The height of typeListView is set again after every change to its rows.
            ListViewUtils.setListViewHeight(typeListView);
        }
    }

    /**
     * Handles request code 106. onFinish shows the loading indicator and onResult hides it.
     */
    private final class CommentTypeCallback implements ResultListener<CommentInfo> {
        public static final int LOAD_COMMENT_TYPE = 106;

        public CommentTypeCallback() {
        }

        @Override
        public void onFinish() {
            showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<CommentInfo> resultEntity) {
            hideLoading();
            commentInfoTask = null;
            if (resultEntity != null) {
                // Only rcode 0 counts as success. On any other code the server's message is logged
                // and then replaced with a local message before handleResult shows it.
                if (resultEntity.rcode != null && resultEntity.rcode == 0) {
                    appendCommentTypes(resultEntity.dataList);
                } else {
                    Logger.debug("获取订单评论类型数据失败-server", resultEntity.resultMsg);
                    resultEntity.resultMsg = getString(R.string.order_get_comment_type_error);
                    handleResult(resultEntity);
                }
            } else {
                Logger.debug("获取订单评论类型数据失败-error");
                showToastRes(R.string.order_get_comment_type_error);
            }
        }
    }

    private void startCommentTypeTask(int requestCode) {
        // requestComment sets commentInfo just before calling this, so the null guard only matters
        // for other callers.
        if (commentInfo == null) {
            Logger.error("param commentInfo is null !");
            return;
        }
        // The task is stored so onDestroy can cancel it.
        commentInfoTask = new DriverBaseNetTask<CommentInfo, ResultEntityV2<CommentInfo>>(appContext,
                new CommentTypeCallback(), requestCode);
        commentInfoTask.execute(commentInfo);
    }

    /**
     * 评论数据请求的回调接口
     * 
     */
    private final class CommentCallback implements ResultListener<Comment> {
        /**
         * 105 loads an existing comment and 107 publishes one. Each code is passed both to the
         * callback, which picks the handler, and to DriverBaseNetTask.
         */
        public static final int LOAD_COMMENTS = 105;
        static final int LOAD_COMMIT_COMMMENT = 107;

        private int requestCode;

        public CommentCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onFinish() {
            showLoading();
        }

        @Override
        public void onResult(ResultEntityV2<Comment> result) {
            hideLoading();
            // The field is cleared for both request codes. An unknown code is cleared too, but no
            // handler runs for it.
            submitTask = null;
            switch (requestCode) {
                case LOAD_COMMENTS:
                    handleCommentResult(result);
                    break;
                case LOAD_COMMIT_COMMMENT:
                    handleSubmitResult(result);
                    break;
            }
        }
    }

    private void handleCommentResult(ResultEntityV2<Comment> result) {
        if (result != null) {
            if (result.rcode != null && result.rcode == 0) {
                showCommentDetail(result);
            } else {
                Logger.debug("获取订单评论数据失败-server");
                handleResult(result);
            }
        } else {
            Logger.debug("获取订单评论数据失败-error");
            showToastRes(R.string.order_get_comments_error);
        }
    }

    private void handleSubmitResult(ResultEntityV2<Comment> result) {
        if (result != null) {
            // Success shows a toast, returns RESULT_OK to the caller and closes the page. rcode
            // 10002 only shows its own toast and keeps the page open. Any other code goes to
            // handleResult.
            if (result.rcode != null && result.rcode == 0) {
                showToastRes(R.string.order_commit_comments_sucess);
                setResult(RESULT_OK);
                finish();
            } else if (result.rcode != null && result.rcode == 10002) {
                showToastRes(R.string.order_recommit_comments);
            } else {
                Logger.debug("发布订单交易评论数据失败-server");
                handleResult(result);
            }
        } else {
            Logger.debug("发布订单交易评论数据失败-error");
            showToastRes(R.string.order_commit_comments_error);
        }
    }

    private void startSubmitTask(int requestCode) {
        // publishComment and requestComment always set requestEntity first, so the guard only
        // protects other callers.
        if (requestEntity == null) {
            Logger.error("param comment is null !");
            return;
        }
        // Loading and publishing share submitTask and requestEntity, so a new call replaces
        // whichever request was stored before.
        submitTask = new DriverBaseNetTask<Comment, ResultEntityV2<Comment>>(appContext,
                new CommentCallback(requestCode), requestCode);
        submitTask.execute(requestEntity);
    }

    public void publishComment() {
        // A new Comment is built on every press, so values from an earlier attempt or from a
        // view-mode load never carry over.
        requestEntity = new Comment();
        requestEntity.orderNo = orderNo;
        String overall = null;
        // If no radio button is checked, overall stays null and validateComment rejects the
        // comment with the overall-empty toast.
        switch (totalCommentGroup.getCheckedRadioButtonId()) {
            case R.id.rb_order_comment_good:
                overall = "1";
                break;
            case R.id.rb_order_comment_medium:
                overall = "2";
                break;
            case R.id.rb_order_comment_bad:
                overall = "3";
                break;
        }
        requestEntity.overall = overall;
        requestEntity.commentType = "0";
        // This is the commentTypes list itself, not a copy, so the scores its entries hold right
        // now are sent and checked.
        requestEntity.commentInfos = commentTypes;
        requestEntity.comments = messageEdit.getText().toString().trim();
        // belong is copied only when an account is cached. Otherwise it is left unset.
        if (AccountCache.getAccount(this) != null) {
            requestEntity.belong = AccountCache.getAccount(this).belong;
        }
        if (validateComment(requestEntity)) {
            startSubmitTask(CommentCallback.LOAD_COMMIT_COMMMENT);
        }
    }
}
