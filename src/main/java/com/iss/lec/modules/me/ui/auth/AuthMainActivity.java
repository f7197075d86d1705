/*
 * Shows the account's authentication and service page. On create it reads the cached account to
 * decide which sections appear, and, unless opened from registration, it queries the service
 * status list and the personal or company name authentication through three presenters that call
 * back into this activity. Status results fill per-service TextViews chosen by service code, and
 * the permission map that comes with the list decides which sub-screens may open. In normal mode
 * each row starts a detail screen for result, and a RESULT_OK reply makes the page query its
 * statuses again. In registration mode the rows only mark one choice, and the change-step button
 * passes that choice on to CompanyAccountAuthActivity.
 */
package com.iss.lec.modules.me.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.me.callback.ComNameAuthCallback;
import com.iss.lec.modules.me.callback.MyAuthCallback;
import com.iss.lec.modules.me.callback.QualityParamQueryCallback;
import com.iss.lec.modules.me.presenter.ComNameAuthPresenter;
import com.iss.lec.modules.me.presenter.MyAuthPresenter;
import com.iss.lec.modules.me.presenter.QualityParamPresenter;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.ComNameAuth;
import com.iss.lec.sdk.entity.subentity.MyAuth;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.List;
import java.util.Map;

/**
 * 功能：认证主页
 */
public class AuthMainActivity extends LecAppBaseActivity<MyAuth> implements
        ComNameAuthCallback, MyAuthCallback, QualityParamQueryCallback {

    /**
     * Every sub-screen started here uses this one code, and onActivityResult reacts only when this
     * code comes back together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 10000;

    /**
     * Each click value names a public method of this class that takes a View, such as
     * toRealNameAuth, so these strings must stay in step with the method names.
     */
    @ViewInject(id = R.id.ll_realname_auth, click = "toRealNameAuth")
    private LinearLayout realNameAuthLayout;// 实名认证

    @ViewInject(id = R.id.ll_services_all)
    private LinearLayout servicesAllLayout;// 全部服务布局

    @ViewInject(id = R.id.tv_realname_auth_status)
    private TextView realNameStatusView;// 实名认证状态

    @ViewInject(id = R.id.ll_service_road, click = "toServiceRoadAuth")
    private LinearLayout serviceRoadLayout;// 路网服务跳转布局

    @ViewInject(id = R.id.ll_service_cloud, click = "toServiceCloud")
    private LinearLayout serviceCloudLayout;// 云仓服务跳转布局

    @ViewInject(id = R.id.ll_service_fly, click = "toServiceFly")
    private LinearLayout serviceFlyLayout;// 航空服务跳转布局

    @ViewInject(id = R.id.ll_enterprise_and_rail_station)
    private LinearLayout enterpriseRailStationLayout;// 企业及站点认证布局

    @ViewInject(id = R.id.ll_logistics_enterprise)
    private LinearLayout logisticsEnterpriseLayout;// 企业物流

    @ViewInject(id = R.id.tv_qua_cer_auth_status)
    private TextView qualityCertStatusView;// 资质证书开通状态

    @ViewInject(id = R.id.tv_service_cloud_auth_status)
    private TextView serviceCloudStatusView;// 云仓服务状态

    @ViewInject(id = R.id.tv_fly_auth_status)
    private TextView flyStatusView;// 航空服务

    @ViewInject(id = R.id.tv_rail_batch_scattered_auth_status)
    private TextView batchScatteredStatusView;// 集零散装业务

    @ViewInject(id = R.id.tv_rail_scattered_auth_status)
    private TextView scatteredStatusView;// 零担运输业务

    @ViewInject(id = R.id.tv_rail_vehicle_status)
    private TextView vehicleStatusView;// 整车运输业务

    @ViewInject(id = R.id.tv_rail_normal_speed_status)
    private TextView normalSpeedStatusView;// 普快快运业务

    @ViewInject(id = R.id.tv_rail_high_speed_status)
    private TextView highSpeedStatusView;// 特快快运业务
    
    @ViewInject(id = R.id.tv_rail_container_status)
    private TextView containerStatusView;// 集装箱运输业务

    @ViewInject(id = R.id.tv_special_railway_auth_status)
    private TextView specialRailwayAuthStatusView;// 专用铁路申请

    @ViewInject(id = R.id.ll_bottom_btns)
    private LinearLayout bottomButtonsLayout;// 铁路服务申请底部按钮布局

    @ViewInject(id = R.id.ll_scattered, click = "toScatteredService")
    private LinearLayout scatteredLayout;// 零担运输

    @ViewInject(id = R.id.ll_batch_scattered, click = "toBatchScatteredService")
    private LinearLayout batchScatteredLayout;// 集零散装

    @ViewInject(id = R.id.ll_vehicle, click = "toVehicleService")
    private LinearLayout vehicleLayout;// 整车运输

    @ViewInject(id = R.id.ll_normal_speed, click = "toNormalSpeedService")
    private LinearLayout normalSpeedLayout;// 普快运输

    @ViewInject(id = R.id.ll_high_speed, click = "toHighSpeedService")
    private LinearLayout highSpeedLayout;// 特快运输

    @ViewInject(id = R.id.ll_special_railway, click = "toSpecialRailWayService")
    private LinearLayout specialRailwayLayout;// 专用铁路

    @ViewInject(id = R.id.ll_container, click = "toContainerService")
    private LinearLayout containerLayout;// 集装箱运输
    
    @ViewInject(click = "doCancel", id = R.id.btn_cancel)
    protected Button cancelButton;
    
    @ViewInject(click = "changeStep", id = R.id.btn_change_step)
    protected Button changeStepButton;
    
    private ComNameAuthPresenter comNameAuthPresenter;

    private MyAuthPresenter myAuthPresenter;

    private QualityParamPresenter qualityParamPresenter;

    /**
     * Taken from each service-list result and passed as it is to PermissionUtil.hasPermission; it
     * stays null until the first list result arrives, and it is never loaded in registration mode.
     */
    private Map<String, Boolean> authMap;// 权限表

    // 是否是企业账户，默认不是
    private boolean isCompanyUser = false;

    // 是否是铁路账户，默认不是
    private boolean isRailWay = false;

    // 是否是注册界面进来
    private boolean fromRegister;

    /**
     * Set only by highlightSelection in registration mode: "3" for the road row, "9" for the air
     * row, or a railway cert type such as "13"; changeStep refuses to continue while it is empty.
     */
    private String selectedAuthType;   //注册铁路选中的服务

    /******************* 业务处理 **************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_auth_main);

        // Must be read before bindTitleViews, because both bindTitleViews and requestNameAuth
        // branch on it.
        fromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        bindTitleViews();
        // In registration mode no status list is loaded, so the status texts are hidden instead
        // and authMap stays null.
        if (!fromRegister) {
            loadServiceList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are created lazily on first request, so any of them may still be null here.
        if (myAuthPresenter != null) {
            myAuthPresenter.detachView();
        }
        if (qualityParamPresenter != null) {
            qualityParamPresenter.detachView();
        }
        if (comNameAuthPresenter != null) {
            comNameAuthPresenter.detachView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from any sub-screen either ends the registration flow or refreshes
        // the statuses. Railway accounts skip the name request because their real-name row is
        // hidden.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (fromRegister) {
                finish();
            } else {
                if (!isRailWay) {
                    requestNameAuth();
                }
                requestServiceList();
            }
        }
    }

    /**
     * Maps a service code from the status list to the TextView that shows that service's status;
     * for example servCode "08" resolves to vehicleStatusView. The railway codes here are the same
     * second arguments that the row handlers pass to selectRailWayService. Unknown codes give
     * null, which onQualityParamResult skips.
     */
    private TextView getStatusView(String servCode) {
        TextView statusView;
        switch (servCode) {
            case "01":// 资质证书认证
                statusView = qualityCertStatusView;
                break;
            case "02":// 航空服务
                statusView = flyStatusView;
                break;
            case "03":// 零担运输
                statusView = scatteredStatusView;
                break;
            case "04":// 集零散装
                statusView = batchScatteredStatusView;
                break;
            case "08":// 整车运输
                statusView = vehicleStatusView;
                break;
            case "05":// 普快快运
                statusView = normalSpeedStatusView;
                break;
            case "06":// 特快快运
                statusView = highSpeedStatusView;
                break;
            case "09":// 云仓服务
                statusView = serviceCloudStatusView;
                break;
            case "10":// 集装箱运输
            	statusView = containerStatusView;
            	break;
            case "11":// 专用铁路申请
            	statusView = specialRailwayAuthStatusView;
            	break;
            default:
                statusView = null;
                break;
        }

        return statusView;
    }

    private void loadServiceList() {
        requestServiceList();
    }

    private void bindTitleViews() {
        setTitleRes(R.string.my_auth);
        // Runs first so the account-based layout is settled; the registration branch below then
        // overrides part of it.
        updateAuthVisibility();
        // Status texts are hidden here because nothing fills them in this mode, and the bottom
        // buttons needed to choose and continue are shown.
        if (fromRegister) {
            realNameAuthLayout.setVisibility(View.GONE);
            specialRailwayLayout.setVisibility(View.GONE);
            serviceCloudLayout.setVisibility(View.GONE);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            qualityCertStatusView.setVisibility(View.GONE);
            flyStatusView.setVisibility(View.GONE);
            batchScatteredStatusView.setVisibility(View.GONE);
            scatteredStatusView.setVisibility(View.GONE);
            normalSpeedStatusView.setVisibility(View.GONE);
            highSpeedStatusView.setVisibility(View.GONE);
            vehicleStatusView.setVisibility(View.GONE);
            containerStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：基于用户信息状态修改页面信息
     */
    private void updateAuthVisibility() {
        // 铁路账户隐藏实名认证、路网服务；企业账户显示企业物流、航空服务
        Account account = AccountCache.getAccount(this);
        // With no cached account both flags keep their false defaults, so the page takes the
        // personal branch and requests personal name authentication.
        if (account != null) {
            // True only when userType equals "2"; a null userType also gives false.
            isCompanyUser = "2".equals(account.userType);
            isRailWay = account.showIsRailWay();
        }

        // The railway check comes first, so a railway account that is also a company takes only
        // this branch and sends no name request.
        if (isRailWay) {
            enterpriseRailStationLayout.setVisibility(View.VISIBLE);
            serviceRoadLayout.setVisibility(View.GONE);
            realNameAuthLayout.setVisibility(View.GONE);
        } else if (isCompanyUser) {
            // requestNameAuth returns at once in registration mode, since fromRegister is already
            // set when this runs.
            requestNameAuth();
            serviceFlyLayout.setVisibility(View.VISIBLE);
            logisticsEnterpriseLayout.setVisibility(View.VISIBLE);
            enterpriseRailStationLayout.setVisibility(View.VISIBLE);
        } else {
            requestNameAuth();
        }
    }

    /**
     * 功能：查询服务认证列表
     */
    private void requestServiceList() {
        // The presenter is built once and reused on every refresh; each query sends an empty
        // QualityParam.
        if (qualityParamPresenter == null) {
            qualityParamPresenter = new QualityParamPresenter(this, this);
        }
        QualityParam param = new QualityParam();
        qualityParamPresenter.submitQualityParam(param);
    }

    /**
     * 功能：获取企业或个人的名称认证信息
     */
    private void requestNameAuth() {
        // Registration mode never queries the name status; its real-name row is hidden.
        if (fromRegister) {
            return;
        }
        // Company accounts query company name authentication, others personal; of the callbacks
        // below, onComNameAuthDeleted and onMyAuthSaved are the ones that write
        // realNameStatusView.
        if (isCompanyUser) {
            if (comNameAuthPresenter == null) {
                comNameAuthPresenter = new ComNameAuthPresenter(this, this, 623);
            }
            ComNameAuth param = new ComNameAuth();
            comNameAuthPresenter.submitComNameAuth(param);
        } else {
            if (myAuthPresenter == null) {
                myAuthPresenter = new MyAuthPresenter(this, this);
            }
            MyAuth param = new MyAuth();
            myAuthPresenter.submitMyAuth(param);
        }
    }

    @Override
    public void onComNameAuthSaved(ComNameAuth param) {
    }

    @Override
    public void onComNameAuthDeleted(ComNameAuth param) {
        // The only company-name callback here that updates the real-name status text.
        realNameStatusView.setText(param.showRealNameStatusDes(this));
    }

    @Override
    public void onComNameAuthError(ResultEntityV2<ComNameAuth> result) {
        // The message is overwritten with a generic failure text before the result goes to the
        // inherited handleResult.
        result.resultMsg = getString(R.string.get_name_auth_failed);
        handleResult(result);
    }

    @Override
    public void onComNameAuthResult(ResultEntityV2<ComNameAuth> result) {
    }

    @Override
    public void onCompanyCodeTaken() {
    }

    @Override
    public void onMyAuthSaved(MyAuth myAuth) {
        // A reply without nameAuth leaves the real-name status text as it was.
        if (myAuth.nameAuth != null) {
            realNameStatusView.setText(myAuth.nameAuth.showRealNameStatusDes(this));
        }
    }

    @Override
    public void onMyAuthDeleted(MyAuth param) {
    }

    @Override
    public void onMyAuthError(ResultEntityV2<MyAuth> result) {
    }

    @Override
    public void onMyAuthResult(ResultEntityV2<MyAuth> result) {
        // The message is overwritten with the name-auth failure text before the inherited
        // handleResult sees it.
        result.resultMsg = getString(R.string.get_name_auth_failed);
        handleResult(result);
    }

    @Override
    public void onQualityParamResult(ResultEntityV2<QualityParam> result) {
        List<QualityParam> list = result.dataList;
        // Taken before the empty-list check, so permissions are updated even when no services are
        // listed.
        authMap = result.authEntitys;
        if (list == null || list.size() <= 0) {
            return;
        }

        TextView statusView;
        // Entries with a null or unmapped servCode are skipped, and views whose service is missing
        // from the list keep their previous text.
        for (QualityParam qualityParam : list) {
            if (qualityParam.servCode != null) {
                statusView = getStatusView(qualityParam.servCode);
                if (statusView != null) {
                    statusView.setText(qualityParam.showServStatusDes(this));
                }
            }
        }
    }

    @Override
    public void onQualityParamError(ResultEntityV2<QualityParam> result) {
        // The message is replaced with the service-list error text before handleResult.
        result.resultMsg = getString(R.string.get_service_list_error);
        handleResult(result);
    }

    /******************* 系统事件 **************************/
    public void toRealNameAuth(View view) {
        // Company and personal accounts need different permission keys and open different screens;
        // without the permission a toast appears and nothing starts.
        Intent intent;
        if (isCompanyUser) {
            if (!PermissionUtil.hasPermission(authMap,
                    "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRealName")) {
                showToast(R.string.no_permissions);
                return;
            }
            intent = new Intent(this, AuthCompanyActivity.class);
        } else {
            if (!PermissionUtil.hasPermission(authMap,
                    "com.isoftstone.hyec.accountManage.account.personAuthenticate:personRealName")) {
                showToast(R.string.no_permissions);
                return;
            }
            intent = new Intent(this, AuthRealNameActivity.class);
        }
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void toServiceCloud(View view) {
        // No permission check is made for this row; in registration mode bindTitleViews hides it.
        Intent intent = new Intent(this, AuthServicesCloudActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void toServiceRoadAuth(View view) {
        // In registration mode a tap only records "3" and marks the row; the permission check
        // applies to the normal page only.
        if (fromRegister) {
            highlightSelection("3", serviceRoadLayout);
            return;
        }
        // Either the personal or the company road permission is enough to open the road screen.
        if (PermissionUtil.hasPermission(authMap,
                "com.isoftstone.hyec.accountManage.account.personAuthenticate:personRoad") ||
                PermissionUtil.hasPermission(authMap,
                        "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comRoad")) {
            Intent intent = new Intent(this, AuthServiceRoadActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            showToast(R.string.no_permissions);
        }
    }

    public void toServiceFly(View view) {
        if (fromRegister) {
            // Registration mode records "9"; the normal page requires the company air permission.
            highlightSelection("9", serviceFlyLayout);
            return;
        }
        if (PermissionUtil.hasPermission(authMap,
                "com.isoftstone.hyec.accountManage.account.companyAuthenticate:comAir")) {
            Intent intent = new Intent(this, AuthServicesFlyActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            showToast(R.string.no_permissions);
        }
    }

    /**
     * 转入零担运输业务
     *
     * @param v v
     */
    public void toScatteredService(View v) {
        // First argument is the cert type recorded in registration mode; second is the service
        // code the detail screen receives, matching the "03" row in getStatusView.
        selectRailWayService("13", "03", scatteredLayout);
    }

    /**
     * 转入普通快运业务
     *
     * @param v v
     */
    public void toNormalSpeedService(View v) {
        selectRailWayService("15", "05", normalSpeedLayout);
    }

    /**
     * 转入集零散装业务
     *
     * @param v v
     */
    public void toBatchScatteredService(View v) {
        selectRailWayService("14", "04", batchScatteredLayout);
    }

    /**
     * 转入整车运输业务
     *
     * @param v v
     */
    public void toVehicleService(View v) {
        selectRailWayService("17", "08", vehicleLayout);
    }

    /**
     * 转入特快快运业务
     *
     * @param v v
     */
    public void toHighSpeedService(View v) {
        selectRailWayService("16", "06", highSpeedLayout);
    }

    /**
     * 转入专用铁路申请业务
     * @param v v
     */
    public void toSpecialRailWayService(View v) {
    }
    
    /**
     * 转入集装箱运输的服务申请
     * @param v v
     */
    public void toContainerService(View v) {
        // Cert type "18" with service code "10", which getStatusView maps to the container status
        // text.
        selectRailWayService("18", "10", containerLayout);
    }
    
    /**
     * 选择铁路的服务
     *
     * @param cer_type cer_type
     * @param serviceCode serviceCode
     * @param v v
     */
    public void selectRailWayService(String cer_type, String serviceCode, LinearLayout v) {
        // Registration mode records only the cert type; normal mode passes both codes as the
        // extras that AuthRailWayServicesActivity.readIntentExtras reads.
        if (fromRegister) {
            highlightSelection(cer_type, v);
            return;
        }

        Intent intent = new Intent(this, AuthRailWayServicesActivity.class);
        intent.putExtra("railWayCerType", cer_type);
        intent.putExtra("railWayServiceType", serviceCode);
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void changeStep(View view) {
        // Until a row has been tapped in registration mode, this shows a hint and stays on the
        // page.
        if (TextUtils.isEmpty(selectedAuthType)) {
            showToast(R.string.str_select_server_hit);
            return;
        }
        Intent intent = new Intent(this, CompanyAccountAuthActivity.class);
        intent.putExtra("accountAuthType", selectedAuthType);
        // Returns under REQUEST_CODE, so a RESULT_OK reply makes onActivityResult finish this page
        // as well in registration mode.
        startActivityForResult(intent, REQUEST_CODE);
    }

    public void doCancel(View view) {
        finish();
    }
    
    /**
     * Single selection: the eight selectable rows are reset to white before the tapped one turns
     * grey, so only the last choice stays marked. The real-name, cloud and special-railway rows
     * are not reset; registration mode hides them. A null layout records the type but marks no
     * row.
     */
    @SuppressLint("NewApi")
	private void highlightSelection(String authtype, LinearLayout layout) {
        selectedAuthType = authtype;
        ColorDrawable selectDrawable = new ColorDrawable(getResources().getColor(
                R.color.c_c8c8c8));
        ColorDrawable defaultDrawable = new ColorDrawable(getResources().getColor(
                R.color.white));
        
        serviceRoadLayout.setBackgroundDrawable(defaultDrawable);
        serviceFlyLayout.setBackgroundDrawable(defaultDrawable);
        scatteredLayout.setBackgroundDrawable(defaultDrawable);
        batchScatteredLayout.setBackgroundDrawable(defaultDrawable);
        vehicleLayout.setBackgroundDrawable(defaultDrawable);
        containerLayout.setBackgroundDrawable(defaultDrawable);
        normalSpeedLayout.setBackgroundDrawable(defaultDrawable);
        highSpeedLayout.setBackgroundDrawable(defaultDrawable);
        if (layout != null) {
            layout.setBackgroundDrawable(selectDrawable);
        }
    }
}
