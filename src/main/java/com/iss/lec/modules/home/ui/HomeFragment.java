package com.iss.lec.modules.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.component.SlideShowView;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.intf.ui.web.WebBrowser;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.goodssource.ui.FindSourceGoodsActivity;
import com.iss.lec.modules.home.presenter.AdvertisePresenter;
import com.iss.lec.modules.home.presenter.NewsTotalPresenter;
import com.iss.lec.modules.home.view.AdvertiseView;
import com.iss.lec.modules.home.view.NewsTotalView;
import com.iss.lec.modules.onekeytrack.navigation.OrderTrackNavigator;
import com.iss.lec.modules.order.ui.OrderListActivity;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.orderassign.ui.OrderAssignSecondListActivity;
import com.iss.lec.modules.other.ui.message.MessageActivity;
import com.iss.lec.modules.proxybook.navigation.ProxyBookAuthLauncher;
import com.iss.lec.modules.proxybook.presenter.ProxyBookPresenter;
import com.iss.lec.modules.proxybook.callback.ProxyBookView;
import com.iss.lec.modules.quotation.ui.QuoteSecondListActivity;
import com.iss.lec.modules.transport.ui.FootTransportActivity;
import com.iss.lec.sdk.entity.subentity.Advertise;
import com.iss.lec.sdk.entity.subentity.NewsTotal;
import com.iss.lec.sdk.entity.subentity.Statistic;
import com.iss.lec.sdk.proxybook.entity.ProxyBookVo;
import com.iss.ua.common.component.quickmark.ui.CaptureActivity;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends LecAppBaseFragment<Entity> implements AdvertiseView,NewsTotalView,
	ProxyBookView{

	private static final String TAG = HomeFragment.class.getSimpleName();
	private NewsTotalPresenter newsTotalPresenter;
	private AdvertisePresenter advertisePresenter;

	//快捷搜索货源按钮
	@ViewInject(click = "toFindGoods",id = R.id.ll_short_cut_find_goods)
	private LinearLayout findGoodsLayout;
	@ViewInject(id = R.id.ssv_ad)
	private SlideShowView advertiseBanner;

	//受派单按钮
	@ViewInject(click="toAssigmentOrder",id = R.id.rl_assignment_order)
	private RelativeLayout assignmentLayout;
	//足迹运输按钮
	@ViewInject(click = "toFootTransport",id = R.id.ll_home_foot_transport)
	private LinearLayout footTransportLayout;

	// 报价按钮
	@ViewInject(click = "toQuote", id = R.id.fl_home_to_quo)
	private FrameLayout quoteLayout;

	// 报价未读数
	@ViewInject(id = R.id.tv_quotation_unread)
	private TextView quotationUnreadText;
	// 订单按钮
	@ViewInject(click = "toOrderUpdate", id = R.id.fl_order_to_quo)
	private FrameLayout orderUpdateLayout;

	// 订单新消息标识
	@ViewInject(id = R.id.iv_order_have_new)
	private ImageView orderNewIndicator;
	@ViewInject(id = R.id.tv_order_to_quo)
	private TextView orderToQuoteText;

	private Map<String, Boolean> permissions;

	private final static int scanRequestCode = 100;
	private ProxyBookPresenter proxyBookPresenter;
	private AlertDialog errorDialog;

	private void queryProxyBook(String proxyBookCode) {
		if(proxyBookPresenter ==null){
			proxyBookPresenter = new ProxyBookPresenter(getActivity(),this);
		}
		proxyBookPresenter.requestProxyBook(proxyBookCode);
	}

	static class HomeFragmentHandler extends Handler {
		private WeakReference<HomeFragment> fragmentRef;

		public HomeFragmentHandler(HomeFragment fragment) {
			this.fragmentRef = new WeakReference<HomeFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeFragment fragment = this.fragmentRef.get();
			if (null != fragment) {
				switch (msg.what) {
					// 刷新统计数据
					case 200: {
						fragment.refreshStatistics();
					}
					break;
					default: {

					}
					break;
				}
			}
		}
	}
	private Handler handler = new HomeFragmentHandler(this);

	// 刷新各种统计数据
	private void refreshStatistics() {
		MainActivity parentActivity = (MainActivity) getActivity();
		if (parentActivity == null) {
			return;
		}
		if (parentActivity.getStatistic() == null) {
			return;
		}
		Statistic statistic = parentActivity.getStatistic();
		int unreadQuotation = 0;
		if (statistic.quoteQuotation != null) {
			unreadQuotation = statistic.quoteQuotation;
		}
		int unreadOrder = 0;
		if (statistic.quoteOrder != null) {
			unreadOrder = statistic.quoteOrder;
		}
		orderNewIndicator.setVisibility(View.GONE);
		if (unreadQuotation > 99) {
			quotationUnreadText.setVisibility(View.VISIBLE);
			quotationUnreadText.setText("99+");
		} else if (unreadQuotation > 0 && unreadQuotation <= 99) {
			quotationUnreadText.setVisibility(View.VISIBLE);
			quotationUnreadText.setText(String.valueOf(unreadQuotation));
		} else {
			quotationUnreadText.setVisibility(View.GONE);
		}
		if (unreadOrder > 99) {
			orderToQuoteText.setVisibility(View.VISIBLE);
			orderToQuoteText.setText("99+");
		} else if (unreadOrder > 0 && unreadOrder <= 99) {
			orderToQuoteText.setVisibility(View.VISIBLE);
			orderToQuoteText.setText(String.valueOf(unreadOrder));
		} else {
			orderToQuoteText.setVisibility(View.GONE);
		}
	}

	private void openScanner() {
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivityForResult(intent,scanRequestCode);
	}

	private void openCaptureActivity(){
		Intent intent = new Intent(getActivity(),CaptureActivity.class);
		startActivity(intent);
	}

	/**
	 * 查询用户未读消息
	 */
	private void requestNewsTotal(){
		if(newsTotalPresenter==null){
			newsTotalPresenter = new NewsTotalPresenter(getActivity(),this);
		}
		newsTotalPresenter.loadNewsTotal(new NewsTotal());
	}

	/**
	 * 获取首页广告
	 */
	private void requestAdvertise(){
		Logger.debug(TAG, "开始请求广告");
		if(advertisePresenter ==null){
			advertisePresenter = new AdvertisePresenter(getActivity(),this);
		}
		advertisePresenter.loadAdvertise(new Advertise());
	}
	
	@Override
	public void showProxyBook(ProxyBookVo data) {
		ProxyBookAuthLauncher.openAuthResult(getActivity(),data.fileUrl);
	}

	@Override
	public void showProxyBookStatus(Integer proxyBookStatus) {
		if(proxyBookStatus!=null) {
			switch (proxyBookStatus) {
				case 2:
					showErrorDialog(getString(R.string.proxybook_is_outofdate));
					break;
				case 3:
					showErrorDialog(getString(R.string.proxybook_is_used));
					break;
				case 0:
				case -1:
				default:
					showErrorDialog(getString(R.string.proxybook_param_error));
					break;
			}
		}else{
			showErrorDialog(getString(R.string.proxybook_param_error));
		}
	}

	@Override
	public void showProxyBookResult(ResultEntityV2<ProxyBookVo> resultEntityV2) {
		if(resultEntityV2!=null){
			if(resultEntityV2.data!=null&&resultEntityV2.data.code==null){
				showErrorDialog(getString(R.string.proxybook_param_error));
			}else{
				showToast(R.string.str_scan_proxy_error);
			}
		}else{
			showToast(R.string.str_scan_proxy_error);
		}
	}

	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeProtocolDialogStyle);
		View view = View.inflate(getActivity(), R.layout.dialog_proxybook, null);
		((TextView) view.findViewById(R.id.tv_error_msg)).setText(message);
		((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(errorDialog!=null){
					errorDialog.dismiss();
				}
			}
		});
		builder.setCancelable(true);
		builder.setView(view);
		errorDialog = builder.create();
		errorDialog.show();
	}

	@Override
	public void onAdvertiseLoaded(ResultEntityV2<Advertise> result) {
		Logger.debug(TAG, "获取广告成功");
		List<Advertise> adveriseList = new ArrayList<>();
		permissions  = result.authEntitys;
		if(result.dataList!=null){
			for(int i=0;i<result.dataList.size();i++){
				if(!TextUtils.isEmpty(result.dataList.get(i).hireImgUrl)){
					adveriseList.add(result.dataList.get(i));
				}
			}
		}
		advertiseBanner.setAdvertiseData(adveriseList);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_home);
		setRightButtonDrawable(R.drawable.ic_message_white);
		leftButton.setVisibility(View.GONE);
		setBackButtonDrawable(R.drawable.ic_scan_icon);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openScanner();
			}
		});
		showSearchMode();
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderTrackNavigator.openSearch(getActivity());
			}
		});
		titleLayout.setBackgroundResource(R.color.app_main_color);
		rightFirstButton.setVisibility(View.VISIBLE);
		setRightFirstDrawable(R.drawable.ic_nuomi);
		rightFirstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebBrowser.open(getActivity(),"https://m.nuomi.com/?cid=YOUR_CID&orderSource=YOUR_ORDER_SOURCE&customui=46");
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLoggedIn()) {
					gotoLogin();
					return;
				}
				//跳转到消息中心
				if(PermissionUtil.hasPermission(permissions,"com.isoftstone.hylm.system.stationremind.mystationremind:select")){
					Intent  intent = new Intent(getActivity(), MessageActivity.class);
					startActivity(intent);
				}
			}
		});
	}



	@Override
	protected void initData() {

	}



	@Override
	public void onNewsTotalFailed(ResultEntityV2 result) {
		showResultError(result);
		Logger.info(new String[]{getString(R.string.get_system_msg_count_failed)});
	}

	@Override
	public void onNewsTotalLoaded(ResultEntityV2<NewsTotal> result) {
		Logger.info(new String[]{getString(R.string.get_system_msg_count_success)});
		if(result!=null){
			try{
				if(result.data!=null){
					int unreadMsgCnt = 0;
					if(!TextUtils.isEmpty(result.data.unread)){
						unreadMsgCnt = Integer.parseInt(result.data.unread);
					}
					setBadgeCount(unreadMsgCnt);
					CacheSettings.setMsgCount(getContext(),unreadMsgCnt);
				}
			}catch (NumberFormatException e){
				Logger.error(">>result.data.unread is not integer "+"");
			}
		}
	}

	@Override
	public void onAdvertiseFailed(ResultEntityV2 result) {
		Logger.error(TAG, "获取广告失败");
		advertiseBanner.setAdvertiseData(null);
	}

	@Override
	public void logout() {
		this.gotoLogin();
	}


	public Handler getHandler() {
		return handler;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==scanRequestCode&&resultCode == Activity.RESULT_OK){
			String result = data.getStringExtra("result_text");
			Logger.info("扫描结果："+result, new String[0]);
			int type = data.getIntExtra("barcode_type", -1);
			if(!TextUtils.isEmpty(result)){
				// 2：委托书条码，1：订单条码
				if(2 == type) {
					queryProxyBook(result);
				}
				else if(1 == type) {
					OrderNavigator.startOrderDetail(getActivity(),result);
				}else{
					setTitleText("未知条码类型");
					Logger.error("未知条码类型");
				}
			}

		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(newsTotalPresenter!=null){
			newsTotalPresenter.detachView();
		}
		if(advertisePresenter!=null){
			advertisePresenter.detachView();
		}
		if(proxyBookPresenter!=null){
			proxyBookPresenter.detachView();
		}
		if(errorDialog!=null){
			errorDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		long unreadMsgCnt = CacheSettings.getMsgCount(getContext());
		setBadgeCount(unreadMsgCnt);
		if(isLoggedIn()){
			leftButton.setVisibility(View.VISIBLE);
			requestNewsTotal();
		}else{
			leftButton.setVisibility(View.GONE);
		}
		requestAdvertise();
		getActivity().sendBroadcast(new Intent("action_get_statistic_count"));
	}

	/**
	 * 跳转到受派单列表页
	 * @param view
	 */
	public void toAssigmentOrder(View view){
		if(!isLoggedIn()){
			gotoLogin();
			return;
		}
		Intent  intent = new Intent(getActivity(), OrderAssignSecondListActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到找货源页
	 * @param view
	 */
	public void toFindGoods(View view) {
		Intent intent = new Intent(getActivity(), FindSourceGoodsActivity.class);
		startActivity(intent);
	}


	/**
	 * 跳转到足迹运输页面
	 * @param view
	 */
	public void toFootTransport(View view) {
		if(!isLoggedIn()){
			gotoLogin();
			return;
		}
		Intent intent = new Intent(getActivity(), FootTransportActivity.class);
		startActivity(intent);
	}

	public void toOrderUpdate(View view) {
		if (!isLoggedIn()) {
			gotoLogin();
			return;
		}
		AuthGuard authGuard = new AuthGuard(getActivity());
		if(!authGuard.ensureAuthenticated()){
			return;
		}
		Intent intent = new Intent(getActivity(), OrderListActivity.class);
		startActivity(intent);
	}
	/**
	 * 跳转到报价单界面
	 * @param view
	 */
	public void toQuote(View view) {
		if (!isLoggedIn()) {
			gotoLogin();
			return;
		}
		Intent intent = new Intent(getActivity(), QuoteSecondListActivity.class);
		startActivity(intent);
	}
}
