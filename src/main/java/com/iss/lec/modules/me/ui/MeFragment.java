/*
 * Drives the "me" tab: it shows the signed-in user's profile, points, unread-message badge,
 * pending-quote order count and enquiry/quote totals, and routes taps to the matching screens.
 * Data comes from four presenters: account, news total, statistic and quote count. Each is created
 * on first use and calls back into the view-interface methods here. loadData fires all four
 * requests, once from onResume and again whenever a pull-to-refresh is released far enough. The
 * pull-to-refresh header inside the ScrollView is driven by hand: ScrollTouchListener moves
 * refreshState between states and resizes the header's top padding, and updateHeadState redraws
 * the arrow, spinner and tip text for each state. The refreshing state ends only when the account
 * request reports back, through finishRefresh.
 */
package com.iss.lec.modules.me.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.home.presenter.StatisticPresenter;
import com.iss.lec.modules.home.presenter.NewsTotalPresenter;
import com.iss.lec.modules.home.view.NewsTotalView;
import com.iss.lec.modules.home.view.StatisticView;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.modules.me.callback.QuoteCountCallback;
import com.iss.lec.modules.me.presenter.QuoteCountPresenter;
import com.iss.lec.modules.me.ui.abnormalcommunication.ui.AbnormalCommunicationActivity;
import com.iss.lec.modules.me.ui.auth.AuthMainActivity;
import com.iss.lec.modules.me.ui.billmanager.BillManagerListActivity;
import com.iss.lec.modules.me.ui.carsource.CarSrcMainActivity;
import com.iss.lec.modules.me.ui.integral.ui.MyIntegralActivity;
import com.iss.lec.modules.me.ui.liquidation.ui.OrderLiquidationActivity;
import com.iss.lec.modules.me.ui.personalcenter.presenter.AccountInfoPresenter;
import com.iss.lec.modules.me.ui.personalcenter.view.AccountLoadView;
import com.iss.lec.modules.me.ui.personalcenter.ui.MyAccountInfoActivity;
import com.iss.lec.modules.me.ui.setting.SettingActivity;
import com.iss.lec.modules.order.ui.OrderListActivity;
import com.iss.lec.modules.other.ui.message.MessageActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.lec.sdk.entity.subentity.QuoteCount;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.res.ResourceUtils;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.component.refreshlistview.RefreshListView;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.widget.imageview.MMCircleImageView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MeFragment extends LecAppBaseFragment<Account> implements View
        .OnClickListener, NewsTotalView, StatisticView, QuoteCountCallback, AccountLoadView, RefreshListView.OnRefreshListener {
    // 个人中心
    @ViewInject(id = R.id.iv_me_top_head, click = "onClick")
    private MMCircleImageView headImage;
    @ViewInject(id = R.id.tv_me_top_name)
    private TextView nameText;
    @ViewInject(id = R.id.iv_me_top_vip_level_value)
    private ImageView vipLevelImage;
    @ViewInject(id = R.id.tv_me_top_vip_level_value)
    private TextView vipLevelText;
    @ViewInject(id = R.id.iv_me_top_credit_stars)
    private ImageView creditStarsImage;
    @ViewInject(id = R.id.gsw_shipper_info)
    private GoodsShipperWidget shipperWidget;
    //询价数
    @ViewInject(id = R.id.tv_me_enquiried_count)
    private TextView enquiriedCountText;
    //报价数
    @ViewInject(id = R.id.tv_me_quoted_count)
    private TextView quotedCountText;

    @ViewInject(id = R.id.tv_new_order_count)
    private TextView newOrderCountText;//new order item

    //订单状态的条转
    @ViewInject(id = R.id.rl_my_srccar, click = "onClick")
    private RelativeLayout srcCarLayout;
    @ViewInject(id = R.id.tv_my_order_to_trans, click = "toOrder")
    private TextView toTransText;
    @ViewInject(id = R.id.tv_my_order_to_update, click = "toOrder")
    private TextView toUpdateText;
    @ViewInject(id = R.id.tv_my_order_to_comment, click = "toOrder")
    private TextView toCommentText;
    @ViewInject(id = R.id.tv_my_order_to_quote, click = "toOrder")
    private TextView toQuoteText;

    @ViewInject(id = R.id.rl_my_order_top, click = "toOrder")
    private RelativeLayout orderTopLayout;
    @ViewInject(id = R.id.rl_me_bill_manger, click = "toBillManager")
    private RelativeLayout billManagerLayout;

    /**
     * Pull states for the hand-made refresh header; STATE_INITIAL has the same value 3 as
     * STATE_IDLE, so a switch on refreshState reaches both through the STATE_INITIAL case.
     */
    private static final int STATE_PULL_UP = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_IDLE = 3;
    private static final int STATE_DONE = 4;
    private static final int STATE_INITIAL = 3;

    private AccountInfoPresenter accountPresenter;

    private QuoteCountPresenter quoteCountPresenter;

    @ViewInject(id = R.id.sv_me_content)
    private ScrollView contentScroll;

    @ViewInject(id = R.id.rlv_head)
    private LinearLayout headView;
    @ViewInject(id = R.id.ua_rlv_head_tipsTextView)
    private TextView tipsText;
    @ViewInject(id = R.id.ua_rlv_head_lastUpdatedTextView)
    private TextView lastUpdatedText;
    @ViewInject(id = R.id.ua_rlv_head_arrowImageView)
    private ImageView arrowImage;
    @ViewInject(id = R.id.ua_rlv_head_progressBar)
    private ProgressBar progressBar;

    /**
     * Measured height of the refresh header; a top padding of minus this value hides the header
     * fully above the scroll content.
     */
    private int headHeight;

    /**
     * Y coordinate where the current drag began, taken only while the ScrollView sits at its top;
     * every pull distance is measured from here.
     */
    private float touchStartY;

    /**
     * True while a drag that began at scroll top is being tracked; cleared on ACTION_UP.
     */
    private boolean touching;
    private RotateAnimation flipUpAnim;
    private RotateAnimation flipDownAnim;
    /**
     * Permission flags that arrive with the account result, checked before opening abnormal
     * communication; null until the first account load succeeds.
     */
    private Map<String, Boolean> authMap;
    private StatisticPresenter statisticPresenter;
    private NewsTotalPresenter newsPresenter;
    /**
     * Current pull-to-refresh state, one of the STATE_ constants; changed only by the touch
     * listener, initViews and finishRefresh, and read by updateHeadState.
     */
    private int refreshState;
    @ViewInject(id = R.id.rl_me_top_info, click = "onClick")
    private RelativeLayout topInfoLayout;
    @ViewInject(id = R.id.rl_order_liquidation, click = "onClick")
    private RelativeLayout liquidationLayout;
    @ViewInject(id = R.id.rl_me_authentication, click = "onClick")
    private RelativeLayout authLayout;
    @ViewInject(id = R.id.rl_my_integral, click = "onClick")
    private RelativeLayout integralLayout;
    @ViewInject(id = R.id.rl_me_abnormal_communication, click = "onClick")
    private RelativeLayout abnormalLayout;
    @ViewInject(id = R.id.tv_integral)
    private TextView integralText;
    /**
     * The handler keeps only a weak reference to this fragment, so a queued message does not keep
     * a destroyed fragment alive.
     */
    private Handler handler = new MeHandler(this);


    /**
     * 显示未完成订单的数量
     */
    private synchronized void showOrderCount(Statistic statistic) {
        // A null statistic leaves the badge untouched, but a statistic whose quoteOrder is null
        // counts as 0 and hides the badge.
        int count = 0;
        if (statistic != null) {
            if (statistic.quoteOrder != null) {
                count = statistic.quoteOrder;
            }
            // Counts are capped for display: 150 shows "99+", 7 shows "7", and 0 or a negative
            // value hides the badge.
            if (count > 99) {
                newOrderCountText.setVisibility(View.VISIBLE);
                newOrderCountText.setText("99+");
            } else if (count > 0 && count <= 99) {
                newOrderCountText.setVisibility(View.VISIBLE);
                newOrderCountText.setText(String.valueOf(count));
            } else {
                newOrderCountText.setVisibility(View.GONE);
            }
        }
    }

    private void navigate(Class<?> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    @Override
    protected void initView() {
        // The layout must be set before initViews runs, because initViews works on the views
        // injected from it.
        setContentView(R.layout.fragment_me); // 显示内容布局
        setRightButtonDrawable(R.drawable.ic_message_white);
        // 显示标题栏，并设置标题栏的文字信息
        showTitleBar();
        setTitleRes(R.string.mine);
        backButton.setVisibility(View.INVISIBLE);
        rightButton.setOnClickListener(this);
        setRightFirstDrawable(R.drawable.ic_my_setting);

        initViews();
    }


    @Override
    protected void initData() {

    }

    /**
     * Fires four independent requests; only the account callbacks end a running refresh, so the
     * header collapses when the account result arrives, whatever the other three are doing. The
     * badge first shows the cached count, and onNewsTotalLoaded later replaces it.
     */
    private void loadData(boolean inBackground) {
        requestAccount(inBackground);
        setBadgeCount(CacheSettings.getMsgCount(getContext()));
        requestNewsTotal();
        requestStatistic();
        requestQuoteCount();
    }


    /**
     * Measures a view before layout so its height is known early. The width spec comes from a
     * zero, unspecified parent spec, so the view picks its own width. A positive fixed height is
     * measured exactly; wrap or match heights are unspecified, so the view reports the height of
     * its content.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view with no layout params yet gets full width and content height, so the measure
        // below still has a spec to work from.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 获取View本身宽度
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(widthSpec, heightSpec);
    }

    private void initViews() {

        // The touch listener drives the refresh header; it returns false, so the ScrollView still
        // scrolls normally.
        contentScroll.setOnTouchListener(new ScrollTouchListener());
        // set others listener

        rightButton.setOnClickListener(this);
        topInfoLayout.setOnClickListener(this);
        this.srcCarLayout.setOnClickListener(this);
        rightFirstButton.setOnClickListener(this);

        // The header must be measured here because it has not been laid out, and headHeight is
        // needed at once to hide it.
        measureView(headView);

        // 设置加载数据头的信息，
        headHeight = headView.getMeasuredHeight();
        // A negative top padding equal to its height pushes the header out of sight; dragging
        // later shrinks this padding to reveal it.
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        // 设置刷新图标，动画信息
        refreshState = STATE_INITIAL;

        // Rotates the arrow half a turn about its center in 250 ms, and fillAfter keeps it flipped
        // after the animation ends; it plays when a pull passes the refresh threshold.
        flipUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        flipUpAnim.setInterpolator(new LinearInterpolator());
        flipUpAnim.setDuration(250L);
        flipUpAnim.setFillAfter(true);
        flipDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        // 设置动画的插入函数
        flipDownAnim.setInterpolator(new LinearInterpolator());
        flipDownAnim.setDuration(200L);
        flipDownAnim.setFillAfter(true);

        // The cast assumes the host activity is MainActivity; the order count shown first comes
        // from the statistic that activity already holds.
        MainActivity mainActivity = (MainActivity) getActivity();
        showOrderCount(mainActivity.getStatistic());

        // 显示更新数据的时间
        lastUpdatedText.setText(getString(
                R.string.ua_rlv_list_head_least_update_str, ""));

    }

    /**
     * Fills the top card from accountData, which must already be set by onAccountLoaded. Missing
     * image URLs leave the current images unchanged; a null user name falls back to a default
     * string.
     */
    private void bindAccount() {

        if (accountData.photoURI != null && !TextUtils.isEmpty(accountData.photoURI.imageUrl)) {
            ImageCacheManager.getInstance().displayImage(accountData.photoURI.imageUrl, headImage);
        }

        // 用户名称
        if (accountData.userName != null) {
            nameText.setText(accountData.userName);
        } else {
            nameText.setText(getString(R.string.default_empty_name));
        }

        shipperWidget.setShippeNameAuth(accountData.nameAuth, accountData.qualityParams, accountData.comCategory);


        // 用户等级
        if (accountData.vipName != null) {
            vipLevelText.setText(accountData.vipName);
        }
        if (accountData.level != null && !TextUtils.isEmpty(accountData.level.imageUrl)) {
            ImageCacheManager.getInstance().displayImage(accountData.level.imageUrl, vipLevelImage);
        }
        // 信用星级
        if (accountData.credit != null && !TextUtils.isEmpty(accountData.credit.imageUrl)) {
            ImageCacheManager.getInstance().displayImage(accountData.credit.imageUrl, creditStarsImage);
        }

        // 个人积分
        integralText.setText("");
        if (NumberFormatUtils.roundToFourDecimals(NumberFormatUtils.parseDoubleSafely(accountData.points)) > 0.0) {
            // Formats the raw points string with the grouping pattern ###,### before display.
            String pointsText = NumberFormatUtils.formatStringNumber(accountData.points, "###,###");
            integralText.setText(pointsText);
        }
    }

    /**
     * 跳到帐户信息界面
     */
    private void toAccountInfo() {
        // accountData is null until the first account load succeeds, so a tap before then only
        // logs.
        if (accountData == null) {
            Logger.error(new String[]{"账户实体为空"});
        } else {
            Intent intent = new Intent(getActivity(), MyAccountInfoActivity.class);
            intent.putExtra("account_info", accountData);
            startActivity(intent);
        }
    }

    //获取账户信息
    private void requestAccount(boolean inBackground) {
        // The request carries nothing but the cached login token; the presenter is built on first
        // use and reused on later refreshes.
        Account account = new Account();
        account.loginToken = AccountCache.getLoginToken(appContext);

        if (accountPresenter == null) {
            accountPresenter = new AccountInfoPresenter(getActivity(), this);
        }
        accountPresenter.loadAccount(account, inBackground);

    }

    /**
     * Reached through MeHandler message 201; it re-reads the statistic held by MainActivity and
     * skips the update when the fragment is detached or no statistic is held yet.
     */
    private void showOrderUpdate() {
        Logger.info(">> showOrderUpdate() ", new String[0]);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.getStatistic() != null) {
            showOrderCount(mainActivity.getStatistic());
        }
    }

    // 统计已报价未完成、已报价已完成
    private void requestStatistic() {
        //报价是否各项统计
        if (statisticPresenter == null) {
            statisticPresenter = new StatisticPresenter(getActivity(), this);
        }
        // An empty Statistic is sent as the request; the result comes back through
        // onStatisticLoaded or onStatisticFailed.
        statisticPresenter.loadStatistic(new Statistic());
    }

    //获取'新'的消息数量
    private void requestNewsTotal() {
        //获取'新'的消息数量

        if (newsPresenter == null) {
            newsPresenter = new NewsTotalPresenter(getActivity(), this);
        }
        newsPresenter.loadNewsTotal(new NewsTotal());
    }

    /**
     * Results arrive in onQuoteCountResult or onQuoteCountError; both set the two count labels.
     */
    private void requestQuoteCount() {
        if (quoteCountPresenter == null) {
            quoteCountPresenter = new QuoteCountPresenter(getActivity(), this);
        }
        quoteCountPresenter.submitQuoteCount(new QuoteCount());
    }


    @Override
    public void onAccountLoaded(ResultEntityV2<Account> result) {
        // The header is reset first, so a refresh ends even if binding the account later fails;
        // the permission map is refreshed together with the account.
        finishRefresh();
        this.accountData = result.data;
        this.authMap = result.authEntitys;
        bindAccount();
    }

    @Override
    public void onAccountLoadFailed(ResultEntityV2<Account> result) {
        // Failure also collapses the header, so a failed account request cannot leave the spinner
        // running.
        finishRefresh();
        handleResult(result);
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        // Returns to the idle state, stamps the current time as HH:mm:ss (for example 14:05:09) in
        // the last-updated label, and hides the header again through updateHeadState.
        refreshState = STATE_INITIAL;
        lastUpdatedText.setText(getString(
                R.string.ua_rlv_list_head_least_update_str, new SimpleDateFormat(
                        "HH:mm:ss").format(new Date())));
        updateHeadState();
    }


    /**
     * 获取新消息数量成功
     *
     * @param result
     */
    @Override
    public void onNewsTotalLoaded(ResultEntityV2<NewsTotal> result) {
        Logger.info(new String[]{getString(R.string.get_system_msg_count_success)});
        try {
            // An empty unread value counts as 0. A value such as "12" sets the badge to 12 and
            // caches it. A non-numeric value is caught below, so neither the badge nor the cache
            // changes.
            int msgCount = !TextUtils.isEmpty(result.data.unread) ? Integer
                    .valueOf(result.data.unread) : 0;

            setBadgeCount(msgCount);
            // save the msg total to local cache
            CacheSettings.setMsgCount(getContext(), msgCount);

        } catch (NumberFormatException e) {
            Logger.error(">>result.data.unread is not integer ", new String[0]);
        }

    }

    /**
     * 获取新消息数量失败
     *
     * @param result
     */
    @Override
    public void onNewsTotalFailed(ResultEntityV2 result) {
        handleResult(result);
        Logger.info(new String[]{getString(R.string.get_system_msg_count_failed)});
    }

    /**
     * 已询价、已报价
     *
     * @param result
     */
    @Override
    public void onQuoteCountResult(ResultEntityV2<QuoteCount> result) {
        // A result without data shows 0 in both labels, the same as the error path.
        if (result.data != null) {
            QuoteCount data = result.data;
            enquiriedCountText.setText(getString(R.string.enquiried_count, data.enquiryCount));
            quotedCountText.setText(getString(R.string.quoted_count, data.quotedCount));
        } else {
            enquiriedCountText.setText(getString(R.string.enquiried_count, 0));
            quotedCountText.setText(getString(R.string.quoted_count, 0));
        }
    }

    @Override
    public void logout() {
        gotoLogin();
    }

    @Override
    public void onQuoteCountError(ResultEntityV2 result) {
        handleResult(result);
        enquiriedCountText.setText(getString(R.string.enquiried_count, 0));
        quotedCountText.setText(getString(R.string.quoted_count, 0));
    }

    @Override
    public void onRefresh() {
        // Refresh-listener entry point; unlike onResume it asks for a foreground account load.
        loadData(false);
    }


    @Override
    public void onStatisticLoaded(ResultEntityV2<Statistic> result) {
        showOrderCount(result.data);
    }

    @Override
    public void onStatisticFailed(ResultEntityV2 result) {
        handleResult(result);
    }

    /**
     * Posts UI updates from elsewhere: callers get it through getHandler and send what 201 to
     * redraw the order count. Other codes are ignored, and so is any message that arrives after
     * the fragment has been collected.
     */
    static class MeHandler extends Handler {
        private WeakReference<MeFragment> fragmentRef;

        public MeHandler(MeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 201:
                        fragment.showOrderUpdate();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class ScrollTouchListener implements android.view.View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Runs a small state machine: drags that begin at scroll top are tracked, a third of
            // the finger travel sets how far the header shows, and lifting the finger either
            // cancels or starts a refresh.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag that starts with content scrolled down is not tracked here;
                    // ACTION_MOVE may still pick it up once the content reaches the top.
                    if (view.getScrollY() == 0 && !touching) {
                        touching = true;
                        touchStartY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting during a refresh does nothing. A short pull (STATE_PULL_DOWN) snaps
                    // back, and a pull past the threshold (STATE_PULL_UP) starts loadData.
                    if (refreshState != STATE_REFRESHING
                            && refreshState != STATE_DONE) {
                        if (refreshState == STATE_INITIAL) {

                        }

                        if (refreshState == STATE_PULL_DOWN) {
                            refreshState = STATE_INITIAL;
                            updateHeadState();
                        }

                        if (refreshState == STATE_PULL_UP) {
                            refreshState = STATE_REFRESHING;
                            updateHeadState();
                            loadData(false);

                        }
                    }
                    // Cleared on every lift, so the next gesture has to find the top again before
                    // it can pull.
                    touching = false;

                    break;
                case MotionEvent.ACTION_MOVE:

                    int scrollY = view.getScrollY();// 获得ScrollView滑动的Y方向距离
                    int height = view.getHeight();// 获得ScrollView的高度.
                    int scrollViewMeasuredHeight = contentScroll
                            .getChildAt(0).getMeasuredHeight();// 获得ScrollView子布局的高度
                    float touchY = event.getY();
                    // Catches drags that began lower down and scrolled up to the top: tracking
                    // starts from the current finger position.
                    if (!touching && scrollY == 0) {
                        touching = true;

                        touchStartY = touchY;
                    }
                    if (refreshState != STATE_REFRESHING && touching
                            && refreshState != STATE_DONE) {
                        // The checks run in the order PULL_UP, PULL_DOWN, INITIAL, so one move
                        // event can go from INITIAL to PULL_DOWN, but reaching PULL_UP takes a
                        // later event.
                        if (refreshState == STATE_PULL_UP) {

                            // Above the threshold and dragged back under it: with headHeight 60, a
                            // drag of 150 px gives 50 < 60, so the state drops to PULL_DOWN.
                            // Dragging back to or above the start resets to INITIAL.
                            if ((touchY - touchStartY) / 3.0F < headHeight
                                    && touchY - touchStartY > 0.0F) {
                                refreshState = STATE_PULL_DOWN;
                                updateHeadState();

                            } else if (touchY - touchStartY <= 0.0F) {
                                refreshState = STATE_INITIAL;
                                updateHeadState();

                            }
                        }
                        if (refreshState == STATE_PULL_DOWN) {

                            // With headHeight 60, a drag of 180 px gives 180 / 3 = 60 >= 60, which
                            // crosses the threshold into PULL_UP and flips the arrow.
                            if ((touchY - touchStartY) / 3.0F >= headHeight) {
                                refreshState = STATE_PULL_UP;
                                updateHeadState();

                            } else if (touchY - touchStartY <= 0.0F) {
                                refreshState = STATE_INITIAL;
                                updateHeadState();

                            }
                        }
                        // 还没有执行刷新
                        if (refreshState == STATE_INITIAL) {
                            if (touchY - touchStartY > 0.0F) {
                                refreshState = STATE_PULL_DOWN;
                                updateHeadState();

                            }
                        }

                        // Padding follows a third of the drag: with headHeight 60 and a drag of 90
                        // px, the padding is -60 + 30 = -30, so half the header shows.
                        if (refreshState == STATE_PULL_DOWN) {
                            headView.setPadding(0, (int) (-1 * headHeight + (touchY - touchStartY) / 3.0F),
                                    0, 0);

                        }
                        if (refreshState == STATE_PULL_UP) {

                            // Past the threshold the padding turns positive, so the header moves
                            // down with the finger: a drag of 240 px with headHeight 60 gives 80 -
                            // 60 = 20.
                            headView.setPadding(0, (int) ((touchY - touchStartY) / 3.0F - headHeight), 0,
                                    0);

                        }
                    }
                    break;
                default:
                    break;
            }
            return false;

        }

    }


    /**
     * Only redraws the header for refreshState and never changes the state itself; the header's
     * padding is set here only for REFRESHING (fully shown) and INITIAL (hidden), and the touch
     * listener handles it while dragging.
     */
    private void updateHeadState() {
        switch (refreshState) {


            case STATE_PULL_UP:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);

                // The old animation is cleared before flipping, so the arrow always starts its
                // rotation from upright.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnim);

                // The tip strings and arrow image are looked up by resource name at run time
                // through ResourceUtils, not through R constants.
                tipsText.setText(getResources().getString(
                        ResourceUtils.getStringId(appContext,
                                "ua_rlv_list_head_up_update_str")));
                break;

            case STATE_PULL_DOWN:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();

                arrowImage.setVisibility(View.VISIBLE);

                tipsText.setText(getResources().getString(
                        ResourceUtils.getStringId(appContext,
                                "ua_rlv_list_head_down_update_str")));

                break;

            case STATE_REFRESHING:
                // Zero padding pins the whole header in view while the data loads; the arrow is
                // swapped for the progress bar.
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);

                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);

                tipsText.setText(getResources().getString(
                        ResourceUtils.getStringId(appContext,
                                "ua_rlv_list_head_waitting_update_str")));
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;

            case STATE_INITIAL:
                // The arrow image is set again because the rotation was only held by fillAfter,
                // and clearing the animation returns the arrow to upright.
                headView.setPadding(0, -1 * headHeight, 0, 0);
                progressBar.setVisibility(View.GONE);

                arrowImage.clearAnimation();
                arrowImage.setImageResource(ResourceUtils.getDrawableId(appContext, "ua_rlv_list_head_bluearrow"));

                tipsText.setText(getResources().getString(
                        ResourceUtils.getStringId(appContext,
                                "ua_rlv_list_head_down_update_str")));
                lastUpdatedText.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_right_first:
                //个人设置
                navigate(SettingActivity.class);
                break;
            case R.id.common_btn_right:
                // The message center needs a login; without one the user goes to the login flow.
                if (!isLoggedIn()) {
                    gotoLogin();
                } else {
                    //消息（消息中心）
                    navigate(MessageActivity.class);
                }
                break;

            case R.id.rl_me_top_info:
                // 个人信息
                toAccountInfo();
                break;

            case R.id.rl_order_liquidation:
                //订单清算
                navigate(OrderLiquidationActivity.class);
                break;

            case R.id.rl_my_srccar:
                //车源管理
                navigate(CarSrcMainActivity.class);
                break;

            case R.id.rl_me_authentication:
                //认证管理
                navigate(AuthMainActivity.class);
                break;

            case R.id.rl_my_integral:
                //积分管理
                navigate(MyIntegralActivity.class);
                break;

            case R.id.rl_me_abnormal_communication:
                //异常沟通
                if (PermissionUtil.hasPermission(authMap, "com.isoftstone.hyec.error.errorService.errorServieList:search")) {
                    navigate(AbnormalCommunicationActivity.class);
                } else {
                    showMessage(R.string.no_permissions);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Gives other components a way to post message 201 and make this fragment redraw its order
     * count.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are made lazily, so any never requested is still null and skipped; the rest
        // are detached from this view.
        if (accountPresenter != null) {
            accountPresenter.detachView();
        }
        if (statisticPresenter != null) {
            statisticPresenter.detachView();
        }
        if (newsPresenter != null) {
            newsPresenter.detachView();
        }
        if (quoteCountPresenter != null) {
            quoteCountPresenter.detachView();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads all data, passing true so the account load is
        // marked as a background request.
        loadData(true);
    }


    /**
     * 跳转到账单管理
     *
     * @param view
     */
    public void toBillManager(View view) {
        navigate(BillManagerListActivity.class);
    }

    public void toOrder(View v) {

        // Nothing opens unless AuthGuard reports the user as authenticated.
        boolean isAuth = new AuthGuard(getActivity()).ensureAuthenticated();
        if (isAuth) {

            // Maps the tapped entry to the starting tab of the order list: to_trans opens tab 1,
            // to_update 2, to_comment 4 and the order header 5. The to_quote entry, like any other
            // id, reaches the default case and opens tab 0.
            int keyInitTab = 0;
            switch (v.getId()) {
                case R.id.tv_my_order_to_trans:
                    keyInitTab = 1;
                    break;
                case R.id.tv_my_order_to_update:
                    keyInitTab = 2;
                    break;
                case R.id.tv_my_order_to_comment:
                    keyInitTab = 4;
                    break;
                case R.id.rl_my_order_top:
                    keyInitTab = 5;
                    break;
                default:
                    keyInitTab = 0;
                    break;
            }

            Intent intent = new Intent(getActivity(),
                    OrderListActivity.class);
            intent.putExtra("keyInitTab", keyInitTab);
            startActivity(intent);
        }
    }
}
