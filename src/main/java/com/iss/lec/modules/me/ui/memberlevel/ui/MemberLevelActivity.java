/*
 * Shows the member level screen: the header is filled at once from the cached account, then a
 * VipInfoPresenter request returns through onVipInfoLoaded, whose data drives the order counts,
 * the credit total, the growth text and the level progress bar. renderVipInfo is the single entry
 * point for response data and calls renderCreditInfo before renderVipLevels. The credit total kept
 * in creditTotal is the one value handed on to MyCreditActivity when its link is tapped. Loading,
 * failure and logout callbacks go to the base activity's dialog, result and login helpers.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.modules.me.ui.memberlevel.callback.VipInfoCallback;
import com.iss.lec.modules.me.ui.memberlevel.presenter.VipInfoPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.VipInfoResVO;
import com.iss.lec.sdk.entity.subentity.VipInfoVO;
import com.iss.lec.sdk.entity.subentity.VipLevelVO;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.widget.imageview.MMCircleImageView;
import com.iss.ua.common.widget.textview.DrawableTextView;

import java.util.List;

/**
 * 功能描述: 会员等级页面
 */
public class MemberLevelActivity extends LecAppBaseActivity<VipInfoResVO> implements VipInfoCallback {

    /**
     * 成长值信息键
     */
    public static final String GROWTH_VALUE_KEY = "memberGrowthValue";

    /**
     * 信用等级信息键
     */
    public static final String CREDIT_TOTAL_KEY = "memberCreditTotalVal";

    /**
     * 近一周好评订单数
     */
    @ViewInject(id = R.id.tv_nearly_oneweek_goodcomment_order_count)
    private TextView favourCommentCountView;

    /**
     * The bar is split into one 100-unit segment per VIP level; renderVipLevels places the
     * progress inside the current level's segment.
     */
    @ViewInject(id = R.id.pg_vip_progress)
    private ProgressBar vipProgressBar;

    /**
     * renderVipLevels sets its column count to the number of levels, so all level names sit in a
     * single row.
     */
    @ViewInject(id = R.id.gv_member_level_name)
    private GridView vipLevelGrid;

    /**
     * Holds the request object until a response arrives; onVipInfoLoaded then replaces it with the
     * response data.
     */
    private VipInfoVO vipInfo;
    /**
     * Created on the first render that has a non-empty level list; later renders keep this adapter
     * and the list it was built with.
     */
    private VipLevelAdapter vipLevelAdapter;
    /**
     * 总的信用值
     */
    private Double creditTotal;
    private VipInfoPresenter vipInfoPresenter;

    /**
     * The annotation binds clicks to onClick, where this view's case finishes the activity.
     */
    @ViewInject(click = "onClick", id = R.id.iv_me_member_back)
    private ImageView memberBackButton;

    @ViewInject(id = R.id.iv_me_member_logo)
    private MMCircleImageView avatarView;

    @ViewInject(id = R.id.tv_me_member_name)
    private TextView nameView;

    @ViewInject(id = R.id.iv_me_member_viplevel_pic)
    private ImageView vipLevelIconView;

    /**
     * VIP等级名称
     */
    @ViewInject(id = R.id.tv_me_member_viplevel_value)
    private TextView vipLevelValueView;

    @ViewInject(id = R.id.iv_me_member_credit_stars)
    private ImageView creditStarsView;

    /**
     * 当前成长值
     */
    @ViewInject(id = R.id.tv_me_member_growth)
    private DrawableTextView growthView;

    @ViewInject(id = R.id.tv_me_member_sender_credit)
    private DrawableTextView senderCreditView;

    @ViewInject(click = "onClick", id = R.id.tv_my_member_to_detail)
    private TextView toDetailView;

    @ViewInject(id = R.id.tv_my_member_vip_level_value)
    private TextView vipLevelValueDetailView;

    @ViewInject(id = R.id.tv_my_member_vip_level_value_detail)
    private TextView vipLevelDetailView;

    @ViewInject(id = R.id.tv_my_member_grow_to_next)
    private TextView growToNextView;

    @ViewInject(click = "onClick", id = R.id.tv_my_member_special)
    private TextView specialView;

    @ViewInject(click = "onClick", id = R.id.tv_my_member_sender_credit)
    private TextView senderCreditLinkView;

    @ViewInject(id = R.id.tv_nearly_oneweek_order_count)
    private TextView orderCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header and the request come after setContentView so the views they write to exist;
        // the cached header appears before the network response.
        setContentView(R.layout.mine_activity_my_member_level);
        hideTitleBar();
        fillHeaderFromAccount();
        loadVipInfo();
    }

    /**
     * VIP更新信息
     * @param vipInfo
     */
    private void renderVipInfo(VipInfoVO vipInfo) {
        // A missing count shows as 0 instead of failing on unboxing a null.
        orderCountView.setText(getString(R.string.dealed_count, vipInfo.orderCount == null ? 0 : vipInfo.orderCount.intValue()));
        favourCommentCountView.setText(getString(R.string.dealed_count, vipInfo.favourCommentOrderCount == null ? 0 : vipInfo.favourCommentOrderCount.intValue()));
        // creditTotal is updated only when a total is present; otherwise it keeps its earlier
        // value, null before any response, and both credit texts keep their layout text.
        if (vipInfo.creditLevel != null && vipInfo.creditLevel.totalVal != null) {
            this.creditTotal = vipInfo.creditLevel.totalVal;
            String creditTotalFormat = NumberFormatUtils.formatNumber(this.creditTotal, "#.####");
            senderCreditView.setText(getString(R.string.member_credit, creditTotalFormat));
            senderCreditLinkView.setText(getString(R.string.member_sender_credit, creditTotalFormat));
        }
        // renderCreditInfo copes with a missing vipLevelData by itself, while renderVipLevels
        // returns early in that case.
        renderCreditInfo(vipInfo);
        renderVipLevels(vipInfo);
    }

    /**
     * 进入其他页面
     * @param destClass
     */
    private void openPage(Class destClass) {
        // The target activity is started with no extras.
        Intent intent = new Intent(this, destClass);
        startActivity(intent);
    }

    /**
     * vip等级列表
     * @param vipInfo
     *
     */
    private void renderVipLevels(VipInfoVO vipInfo) {
        // Returns without change when vipLevelData or its vipLevel is missing. growthValue is not
        // checked and must be non-null.
        if (vipInfo.vipLevelData == null || vipInfo.vipLevelData.vipLevel == null) {
            return;
        }
        Double growthValue = vipInfo.vipLevelData.growthValue;
        VipLevelVO vipLevel = vipInfo.vipLevelData.vipLevel;
        if (vipInfo.vipLevelList != null && !vipInfo.vipLevelList.isEmpty()) {
            List<VipLevelVO> vipLevelList = vipInfo.vipLevelList;
            int vipSize = vipLevelList.size();
            vipLevelGrid.setNumColumns(vipSize);
            if (vipLevelAdapter == null) {
                vipLevelAdapter = new VipLevelAdapter(this, vipLevelList);
                vipLevelGrid.setAdapter(vipLevelAdapter);
            }
            // Each level gets 100 progress units, so a list of 5 levels gives a maximum of 500.
            vipProgressBar.setMax(vipSize * 100);
            // Defaults used when no list entry has the current level's id: the segment then runs
            // from 0 up to the 999999 ceiling.
            double integralLo = 0;
            double integralUp = 999999;
            // vipname must contain '-' followed by an integer level number, for example 'X-3'
            // gives "3"; without it the split index or Integer.valueOf below throws.
            String currentNo = vipLevel.vipname.split("-")[1];
            for (VipLevelVO vipLevelVO : vipLevelList) {
                // Levels are matched by id, so every entry needs a non-null id; a null integralUp
                // on the matched level keeps the 999999 ceiling.
                if (vipLevelVO.id.equals(vipLevel.id)) {
                    integralLo = vipLevelVO.integralLo;
                    if (vipLevelVO.integralUp != null) {
                        integralUp = vipLevelVO.integralUp;
                    }
                }
            }
            // Equal bounds would divide by zero, so the progress is left unchanged in that case.
            if (integralUp - integralLo != 0) {
                double distance = (growthValue - integralLo) / (integralUp - integralLo) * 100;
                // Example: level 3 of 5 with bounds 1000 to 2000 and growth 1500 gives distance
                // 50, so progress is 50 + (3 - 1) * 100 = 250 of 500; the int cast drops
                // fractions, so 33.7 becomes 33.
                vipProgressBar.setProgress((int) distance + ((Integer.valueOf(currentNo)) - 1) * 100);
            }
        }
    }

    /**
     * 信用信息记录更新
     * @param vipInfo
     */
    private void renderCreditInfo(VipInfoVO vipInfo) {
        // When growthValue is missing the gap below is measured from 0.0 and growthValueFormat
        // stays an empty string.
        Double growthValue = 0.0;
        String growthValueFormat = "";
        if (vipInfo.vipLevelData != null) {
            if (vipInfo.vipLevelData.growthValue != null) {
                growthValue = vipInfo.vipLevelData.growthValue;
                growthValueFormat = NumberFormatUtils.formatNumber(growthValue, "#.####");
                growthView.setText(getString(R.string.member_growth, growthValueFormat));
            }
            if (vipInfo.vipLevelData.vipLevel != null) {
                VipLevelVO vipLevel = vipInfo.vipLevelData.vipLevel;
                /**
                 * 计算出下一级别需要多成长值
                 */
                Double gap = Double.valueOf(vipLevel.integralUp.doubleValue() - growthValue.doubleValue());
                // Example: integralUp 2000 and growth 1500 give a gap of 500; integralUp is
                // unboxed without a check and must be non-null.
                String gapFormat = NumberFormatUtils.formatNumber(gap, "#.####");
                growToNextView.setText(Html.fromHtml(getString(R.string.member_grow_to_next, gapFormat)));
                String levelValueFormat;
                // 999999 marks the top level here and in renderVipLevels; for that level the
                // target shows the lower bound with '+', so an integralLo of 50000 reads "50000+",
                // instead of the ceiling.
                if (vipLevel.integralUp.compareTo(Double.valueOf(999999)) == 0) {
                    // 级别是最高等级
                    levelValueFormat = NumberFormatUtils.formatNumber(vipLevel.integralLo, "#.####") + "+";
                } else {
                    levelValueFormat = NumberFormatUtils.formatNumber(vipLevel.integralUp, "#.####");
                }
                // The text pairs the current growth value with the target computed above.
                vipLevelDetailView.setText(getString(R.string.grow_distance, growthValueFormat, levelValueFormat));
            }
        }
    }

    /**
     * 设置头像
     */
    private void fillHeaderFromAccount() {
        // 设置头像
        Account account = AccountCache.getAccount(this);
        // With no cached account every header view keeps its layout content.
        if (account != null) {
            if (account.photoURI != null && !TextUtils.isEmpty(account.photoURI.imageUrl))
                ImageCacheManager.displayImage(account.photoURI.imageUrl, avatarView, R.drawable.ic_default_head_portrait);
            if (account.level != null && !TextUtils.isEmpty(account.level.imageUrl))
                ImageCacheManager.displayImage(account.level.imageUrl, vipLevelIconView, 0);
            // The same name fills both the header and the detail row; a null or empty name clears
            // both.
            vipLevelValueView.setText(TextUtils.isEmpty(account.vipName) ? "" : account.vipName);
            vipLevelValueDetailView.setText(TextUtils.isEmpty(account.vipName) ? "" : account.vipName);
            if (account.credit != null && !TextUtils.isEmpty(account.credit.imageUrl))
                ImageCacheManager.displayImage(account.credit.imageUrl, creditStarsView, 0);
            String userName = account.userName;
            nameView.setText(userName);
        }
    }

    /**
     * vip 等级信息
     */
    private void loadVipInfo() {
        // The request object is built only once and carries just the cached login token.
        if (vipInfo == null) {
            vipInfo = new VipInfoVO();
            vipInfo.loginToken = AccountCache.getLoginToken(this);
        }
        if (vipInfoPresenter == null) {
            vipInfoPresenter = new VipInfoPresenter(this, this);
        }
        // The answer comes back through onVipInfoLoaded or onVipInfoFailed, with onLoadingStarted
        // and onLoadingFinished around it.
        vipInfoPresenter.requestVipInfo(vipInfo);
    }

    /**
     * 结果
     * @param result
     */
    @Override
    public void onResult(ResultEntityV2 result) {
        // Generic results go to the base activity's handler.
        handleResult(result);
    }

    @Override
    public void onVipInfoLoaded(ResultEntityV2<VipInfoVO> result) {
        // A response without data is ignored, leaving the header from the cached account and the
        // layout defaults in place.
        if (result.data != null) {
            vipInfo = result.data;
            renderVipInfo(vipInfo);
        }
    }

    @Override
    public void onVipInfoFailed(ResultEntityV2 result) {
        handleResult(result);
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
        // A logout signal from the presenter sends the user to the login screen.
        goToLogin();
    }

    /**
     * 点击事件
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 跳转到会员成长值列表
            case R.id.tv_my_member_to_detail:
                // 跳转会员等级详情页面
                openPage(MyMemberActivity.class);
                break;

            // 跳转到VIP特权页面
            case R.id.tv_my_member_special:
                Intent vipIntent = new Intent(this, VipInterestsActivity.class);
                startActivity(vipIntent);
                break;

            // 跳转到信用等级列表页面
            case R.id.tv_my_member_sender_credit:
                //  跳转到信用等级列表页面
                Intent creditIntent = new Intent(this, MyCreditActivity.class);
                // The credit total is sent under GROWTH_VALUE_KEY, which MyCreditActivity reads as
                // the value it displays; while creditTotal is still null that screen falls back to
                // its default of 0.
                creditIntent.putExtra(GROWTH_VALUE_KEY, this.creditTotal);
                creditIntent.putExtra(CREDIT_TOTAL_KEY, 0);
                startActivity(creditIntent);
                break;
            case R.id.iv_me_member_back:
                finish();
                break;
        }

    }
}
