/*
 * Binds each quotation row of a list. The header shows the enquiry code, the transport price and
 * buttons that depend on the status. Below it come the route, goods, shipper and car details from
 * the quotation's source goods, a tiered price table run by a QuotationSonListAdapter, and a
 * foldable transport section. The fold states live on each Quotation (expand, priceExpand), so a
 * recycled row shows them again on rebind. The quote button opens QuoteActivity for result 1009.
 * Give-up and delete go through a confirm dialog to updateStatus, whose presenter reports back
 * through QuotationSubmitView; success is passed on as message 1000 to the constructor's handler.
 */
package com.iss.lec.modules.quotation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.PhoneUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.account.flow.AuthGuard;
import com.iss.lec.modules.quotation.callback.QuotationSubmitView;
import com.iss.lec.modules.quotation.presenter.QuotationSubmitPresenter;
import com.iss.lec.sdk.entity.subentity.Car;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuotationListAdapter extends BaseListAdapter<Quotation> implements QuotationSubmitView {

  /**
   * Only mode 2 makes the status label visible in bindQuotationHeader; any other value hides it.
   */
  private int displayMode = 0;
  private Context context;
  private Activity activity;
  /**
   * Gets empty message 1000 in showStatusUpdated, where it is used with no null check.
   */
  private Handler handler;
  /** The tab showing this list, if any: the quote screen's result 1009 goes back to it. */
  Fragment host;
  /**
   * Holds only the adapter from the latest bind; each row that shows a table gets a new
   * QuotationSonListAdapter of its own.
   */
  private QuotationSonListAdapter sonAdapter;
  private ImageCacheManager imageCache;

  public static final int TYPE_DELETE = 1;
  public static final int TYPE_GIVE_UP = 2;

  /**
   * The context is cast to Activity for the auth check and, when host is null, for starting the
   * quote screen. It must therefore be an Activity when those buttons are used.
   */
  public QuotationListAdapter(Context context, int mode, List<Quotation> mList, Handler handler) {
    super(context, R.layout.quotation_list_item, mList);
    this.displayMode = mode;
    this.context = context;
    this.handler = handler;
    this.imageCache = ImageCacheManager.getInstance();
  }

  /**
   * Shows the dialog first, then sets its buttons and title. Cancel only closes it; confirm starts
   * the status request and then closes it, without waiting for the result.
   */
  private void showConfirmDialog(final int type, final Quotation quotation) {
    final CommonDialog dialog = new CommonDialog(context);
    dialog.show();
    dialog.showDoubleButtons(R.string.cancel, R.string.confirm);

    // Delete passes 100 and give up passes 101. Type 100 gets the delete title and sends status
    // "6"; any other value gets the give-up title and sends "4".
    if (100 == type) {
      dialog.setTitleText(R.string.delete_quotation_tips);
    } else {
      dialog.setTitleText(R.string.giveup_quotation_tips);
    }
    dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (100 == type) {
          updateStatus(quotation, "6");
        } else {
          updateStatus(quotation, "4");
        }
        dialog.dismiss();
      }
    });
  }

  /**
   * All three views are hidden first, so a null goods or a missing field shows nothing left over
   * from a recycled row.
   */
  private void bindGoodsInfo(TextView typeTV, TextView weightTV, TextView tvTotalVolume,
      Goods goods) {
    typeTV.setVisibility(View.GONE);
    tvTotalVolume.setVisibility(View.GONE);
    weightTV.setVisibility(View.GONE);

    if (goods != null) {
      if (!TextUtils.isEmpty(goods.type)) {
        typeTV.setVisibility(View.VISIBLE);
        typeTV.setText(goods.type);
      }
      if (goods.weight != null) {
        String formatWeight =
            NumberFormatUtils.formatNumber(goods.weight / 1000, "###,###.####");
        weightTV.setVisibility(View.VISIBLE);
        weightTV.setText(context.getString(R.string.order_goods_unit_ton, formatWeight));
      } else {
        weightTV.setVisibility(View.GONE);
      }

      if (goods.volume != null) {
        // Volume uses the same pattern without dividing, e.g. 3.5 stays 3.5.
        String formatVolume = NumberFormatUtils.formatNumber(goods.volume, "###,###.####");
        tvTotalVolume.setVisibility(View.VISIBLE);
        tvTotalVolume
            .setText(context.getString(R.string.order_goods_totalVolume_des, formatVolume));
      } else {
        tvTotalVolume.setVisibility(View.GONE);
      }
    }
  }

  private void dialPhone(Quotation quotation) {
    String mobile = "";
    if (quotation.sourceGoods != null && quotation.sourceGoods.owner != null) {
      mobile = quotation.sourceGoods.owner.linkTel;
    }
    if (!TextUtils.isEmpty(mobile)) {
      Intent it = new Intent(Intent.ACTION_DIAL);
      it.setData(Uri.parse("tel:" + mobile));
      if (it.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(it);
      }
    } else {
      Toast.makeText(context, R.string.error_empty_owner_mobile, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * One listener type serves the quote, give-up and delete buttons and picks the action by the
   * clicked view's id. A new instance holding that row's quotation is made on every bind.
   */
  private class QuotationActionListener implements View.OnClickListener {

    private Quotation quotation;
    private CommonDialog dialog;

    private QuotationActionListener(Quotation quotation) {
      this.quotation = quotation;
    }

    /**
     * Needs quotation.sourceGoods to be non-null; the quote branch of onClick checks this before
     * calling.
     */
    private void startQuoteActivity() {
      Intent it = new Intent(getContext(), QuoteActivity.class);
      it.putExtra("quotation_type", 204);
      it.putExtra("quotation_no", quotation.quotationNo);
      it.putExtra("enquiry_code", quotation.enquiryCode);
      it.putExtra("source_good_no", quotation.sourceGoods.sourceNo);
      // Starting from the host fragment delivers result 1009 to that fragment's onActivityResult.
      // Without a host, the result goes to the activity behind context.
      if (host != null) {
        host.startActivityForResult(it, 1009);
      } else {
        ((Activity) context).startActivityForResult(it, 1009);
      }
    }

    /**
     * 显示跳转页面的dialog信息
     */
    protected void showJumpDialog(int titleId, final Class targetActivity) {
      dialog = new CommonDialog(context);
      dialog.show();
      dialog.setTitleText(titleId);
      dialog.showDoubleButtons(R.string.cancel, R.string.confirm);

      dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent it = new Intent(context, targetActivity);
          context.startActivity(it);
          dialog.dismiss();
        }
      });
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tv_i_want_quotation:
          // Without a source number no screen opens: a toast is shown and an error is logged
          // instead.
          if (quotation.sourceGoods != null && !TextUtils
              .isEmpty(quotation.sourceGoods.sourceNo)) {
            // The quote screen opens only when AuthGuard.ensureAuthenticated returns true.
            if (new AuthGuard((Activity) context).ensureAuthenticated()) {
              startQuoteActivity();
            }
          } else {
            Toast.makeText(getContext(), R.string.empty_data, Toast.LENGTH_SHORT).show();
            Logger.error("sourceGoods is null or sourceNo is empty");
          }
          break;
        case R.id.tv_give_up_quotation:
          showConfirmDialog(101, quotation);
          break;
        case R.id.tv_delete_quotation:
          showConfirmDialog(100, quotation);
          break;
      }
    }
  }

  /**
   * Sends a fresh Quotation with only quotationMasterNo, copied from the row's quotationNo, and
   * status set. A new presenter is made for each call.
   */
  private void updateStatus(Quotation quotation, String status) {
    Quotation updateQuotation = new Quotation();
    updateQuotation.quotationMasterNo = quotation.quotationNo;
    updateQuotation.status = status;

    // The result returns to showStatusUpdated or showStatusUpdateError on this adapter.
    new QuotationSubmitPresenter(getContext(), this).updateQuotationStatus(updateQuotation);
  }

  //阶梯价
  private void bindQuotationDetail(final ViewHolder holder, TextView tv_look_quotation_detail,
      final Quotation quotation, SourceGoods sourceGoods) {
    // Shows the tiered price table only for status "2", "3" or "5". One or two tiers are listed
    // whole with no toggle. More than two show the first two plus a "look" toggle, and priceExpand
    // switches to the full list. For example, five tiers show 2 rows folded and 5 unfolded. A null
    // or empty list hides the table, toggle and line.
    TextView tv_quotation_item_start_location =
        (TextView) holder.findView(R.id.tv_quotation_item_start_location);
    TextView tv_quotation_item_end_location =
        (TextView) holder.findView(R.id.tv_quotation_item_end_location);
    TextView tv_quotation_item_type = (TextView) holder.findView(R.id.tv_quotation_item_type);
    TextView tv_quotation_item_weight = (TextView) holder.findView(R.id.tv_quotation_item_weight);
    TextView tv_quotation_item_volume = (TextView) holder.findView(R.id.tv_quotation_item_volume);
    LinearLayout ll_real_name_auth = (LinearLayout) holder.findView(R.id.ll_real_name_auth);
    final NoScrollListView lv_quotation_detail =
        (NoScrollListView) holder.findView(R.id.lv_quotation_detail);
    final View view_quotation_line = holder.findView(R.id.view_quotation_line);
    // When sourceGoods is null, none of the route, goods, shipper, car or table views are set in
    // this call.
    if (null != sourceGoods) {
      tv_quotation_item_start_location.setText(sourceGoods.startAddr);
      tv_quotation_item_end_location.setText(sourceGoods.endAddr);
      bindGoodsInfo(tv_quotation_item_type, tv_quotation_item_weight, tv_quotation_item_volume,
          sourceGoods.goods);
      // 是否显示实名认证
      ll_real_name_auth.setVisibility(sourceGoods.realNameAuthentication() ? View.VISIBLE : View.GONE);
      bindShipperInfo(holder, quotation, sourceGoods, sourceGoods.owner);
      bindCarInfo(holder, sourceGoods, sourceGoods.car);
      //状态为2、3、5时显示阶梯价格表格
      if (!"2".equals(quotation.status) && !"3".equals(quotation.status)
          && !"5".equals(quotation.status)) {
        //其他状态隐藏“查看阶梯价格”及表格
        tv_look_quotation_detail.setVisibility(View.GONE);
        // Any status other than "2", "3" or "5" hides the toggle, the divider line and the table.
        view_quotation_line.setVisibility(View.GONE);
        lv_quotation_detail.setVisibility(View.GONE);
      } else if (quotation.quotationList != null
          && quotation.quotationList.size() > 0
          && 2 >= quotation.quotationList.size()) {
        //阶梯价格为一到两条时全部显示
        sonAdapter = new QuotationSonListAdapter(getContext(), quotation.quotationList);
        // With one or two tiers everything fits, so the toggle and divider stay hidden.
        lv_quotation_detail.setAdapter(sonAdapter);
        //不超过两条时隐藏“查看阶梯价格”
        tv_look_quotation_detail.setVisibility(View.GONE);
        //不超过两条时隐藏横线
        view_quotation_line.setVisibility(View.GONE);
        lv_quotation_detail.setVisibility(View.VISIBLE);
      } else {
        if (quotation.quotationList != null
            && quotation.quotationList.size() > 2) {
          // More than two tiers: sonList holds the first two for the folded view, while the full
          // quotationList is used when unfolded.
          List<Quotation> sonList = new ArrayList<>();
          sonList.add(quotation.quotationList.get(0));
          sonList.add(quotation.quotationList.get(1));
          //表格只显示两条数据
          sonAdapter = new QuotationSonListAdapter(getContext(), sonList);
          lv_quotation_detail.setAdapter(sonAdapter);
          //显示查看阶梯价格
          tv_look_quotation_detail.setVisibility(View.VISIBLE);
          view_quotation_line.setVisibility(View.VISIBLE);
          lv_quotation_detail.setVisibility(View.VISIBLE);
          // priceExpand is flipped by the toggle's click listener in bindItem, which rebinds the
          // list so this branch is chosen again.
          if (quotation.priceExpand != null && quotation.priceExpand) {
            //展开后将所有数据显示
            sonAdapter.setData(quotation.quotationList);
            Drawable drawableTop = getContext().getResources().getDrawable(R.drawable.ic_arrow_up);
            // setCompoundDrawables draws a drawable at its own bounds, so the arrow needs bounds
            // set (40 by 35 pixels) or it is not drawn at any size.
            drawableTop.setBounds(0, 0, 40, 35);
            tv_look_quotation_detail.setCompoundDrawables(null, null, drawableTop, null);
          } else {
            Drawable drawableTop = getContext().getResources().getDrawable(R.drawable.ic_arrow_down);
            drawableTop.setBounds(0, 0, 40, 35);
            sonAdapter.setData(sonList);
            tv_look_quotation_detail.setCompoundDrawables(null, null, drawableTop, null);
          }
        } else if (quotation.quotationList == null || quotation.quotationList.size() == 0) {
          // Reached for status "2", "3" or "5" with a null or empty tier list.
          tv_look_quotation_detail.setVisibility(View.GONE);
          view_quotation_line.setVisibility(View.GONE);
          lv_quotation_detail.setVisibility(View.GONE);
        }
      }
    }
  }

  //头部信息
  private void bindQuotationHeader(ViewHolder holder, final Quotation quotation) {
    // Fills the header and shows or hides the action buttons by status. Continue and cancel get no
    // click listeners in this method.
    TextView tv_quotation_item_no = (TextView) holder.findView(R.id.tv_quotation_item_no);
    TextView tv_quotation_item_name = (TextView) holder.findView(R.id.tv_quotation_item_name);
    TextView tv_quotation_trans_price = (TextView) holder.findView(R.id.tv_quotation_trans_price);
    TextView tv_quotation_item_status = (TextView) holder.findView(R.id.tv_quotation_item_status);
    LinearLayout ll_quotation_trans_price =
        (LinearLayout) holder.findView(R.id.ll_quotation_trans_price);
    TextView tv_continue_quotation = (TextView) holder.findView(R.id.tv_continue_quotation);
    TextView tv_cancel_quotation = (TextView) holder.findView(R.id.tv_cancel_quotation);
    TextView tv_i_want_quotation = (TextView) holder.findView(R.id.tv_i_want_quotation);
    TextView tv_give_up_quotation = (TextView) holder.findView(R.id.tv_give_up_quotation);
    tv_quotation_item_no.setText(quotation.enquiryCode);

    // Both buttons get a new listener on every bind, so each click acts on the quotation bound
    // last.
    tv_i_want_quotation.setOnClickListener(new QuotationActionListener(quotation));
    tv_give_up_quotation.setOnClickListener(new QuotationActionListener(quotation));

    // A null transPrice hides the whole price row. Otherwise the price is shown with grouping and
    // up to two decimals, e.g. 1234.5 as 1,234.5.
    if (quotation.transPrice == null) {
      ll_quotation_trans_price.setVisibility(View.GONE);
    } else {
      ll_quotation_trans_price.setVisibility(View.VISIBLE);
      String transPrice =
          NumberFormatUtils.formatNumber(quotation.transPrice, "###,###.##");
      tv_quotation_trans_price.setText(context.getString(R.string.yuan_value, transPrice));
    }
    tv_quotation_item_status.setText(quotation.showQuotationStatus(context));

    //状态为1时显示暂不报价和我要报价
    if ("1".equals(quotation.status)) {
      // Status "1" is the only one that shows the quote and give-up buttons.
      tv_i_want_quotation.setVisibility(View.VISIBLE);
      tv_give_up_quotation.setVisibility(View.VISIBLE);
    } else {
      tv_i_want_quotation.setVisibility(View.GONE);
      tv_give_up_quotation.setVisibility(View.GONE);
    }

    //状态为2时显示继续和取消按钮
    if ("2".equals(quotation.status)) {
      // Status "2" is the only one that shows continue and cancel.
      tv_continue_quotation.setVisibility(View.VISIBLE);
      tv_cancel_quotation.setVisibility(View.VISIBLE);
    } else {
      tv_continue_quotation.setVisibility(View.GONE);
      tv_cancel_quotation.setVisibility(View.GONE);
    }
    tv_quotation_item_status
        .setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
  }

  //货主信息
  private void bindShipperInfo(ViewHolder holder, final Quotation quotation, SourceGoods sourceGoods,
      final GoodsOwner owner) {
    GoodsShipperWidget gsw_quota_detail_shipper_info =
        (GoodsShipperWidget) holder.findView(R.id.gsw_quota_detail_shipper_info);
    final TextView tv_quotation_contact = (TextView) holder.findView(R.id.tv_quotation_contact);
    final TextView tv_quotation_contact_phone =
        (TextView) holder.findView(R.id.tv_quotation_contact_phone);
    TextView tv_quotation_send_time = (TextView) holder.findView(R.id.tv_quotation_send_time);
    TextView tv_quotation_latest_reach_time =
        (TextView) holder.findView(R.id.tv_quotation_latest_reach_time);
    TextView tv_quotation_trans_time = (TextView) holder.findView(R.id.tv_quotation_trans_time);
    TextView tv_quotation_quote_pick_up_time =
        (TextView) holder.findView(R.id.tv_quotation_quote_pick_up_time);
    TextView tv_quotation_goods_info_eff_time =
        (TextView) holder.findView(R.id.tv_quotation_goods_info_eff_time);
    ImageView iv_quotation_real_name_auth_status =
        (ImageView) holder.findView(R.id.iv_quotation_real_name_auth_status);
    ImageView iv_quotation_credit = (ImageView) holder.findView(R.id.iv_quotation_credit);
    if (null != owner) {
      gsw_quota_detail_shipper_info.setShippeNameAuth(sourceGoods.owner);
      // 货源端显示信用等级
      if(owner.creditLevel!=null&&owner.creditLevel.creditImgUrl!=null) {
        // The credit image is set only when the owner has a credit level with a non-null image
        // URL.
        gsw_quota_detail_shipper_info.setShippeCredit(owner.creditLevel.creditImgUrl);
      }

      // Only checkStatus "3" gets the success icon; any other value, or a null nameAuth, gets the
      // normal one.
      if (owner.nameAuth != null && "3".equals(owner.nameAuth.checkStatus)) {
        iv_quotation_real_name_auth_status.setImageResource(R.drawable.ic_name_auth_seccess);
      } else {
        iv_quotation_real_name_auth_status.setImageResource(R.drawable.ic_name_auth_normal);
      }

      // contactInfoVisible decides between the real contact shown as a tappable, underlined number
      // and a red placeholder on both fields.
      if (quotation.contactInfoVisible()) {
          tv_quotation_contact.setText(owner.linker);
          tv_quotation_contact.setTextColor(Color.GRAY);
          tv_quotation_contact_phone.setText(owner.linkTel);
          tv_quotation_contact_phone.setTextColor(getContext().getResources().getColor(R.color.app_main_color));
          tv_quotation_contact_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
          tv_quotation_contact_phone.getPaint().setAntiAlias(true);
          tv_quotation_contact_phone.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  PhoneUtils.dial(QuotationListAdapter.this.getContext(), owner.linkTel);
              }
          });
      } else {
          // Clearing the listener keeps a recycled row from dialling the phone number of the owner
          // it showed before.
          tv_quotation_contact_phone.setOnClickListener(null);
          tv_quotation_contact_phone.getPaint().setFlags(1024);
        tv_quotation_contact.setText(R.string.visible_after_quotation);
        tv_quotation_contact_phone.setText(R.string.visible_after_quotation);
        tv_quotation_contact.setTextColor(Color.RED);
        tv_quotation_contact_phone.setTextColor(Color.RED);
      }

      tv_quotation_send_time.setText(DateUtils.formatDateMinute(sourceGoods.planDeliverDate));
      tv_quotation_latest_reach_time.setText(DateUtils.formatDateMinute(sourceGoods.planRecieveTime));
      tv_quotation_trans_time.setText(sourceGoods.transitTime);
      tv_quotation_goods_info_eff_time.setText(DateUtils.formatDateMinute(sourceGoods.validity));
      // The pick-up type text is added after the time; a null pickUpTimeType is passed as an empty
      // string.
      if (null != sourceGoods.pickUpTime) {
        tv_quotation_quote_pick_up_time.setText(DateUtils.formatDateMinute(sourceGoods.pickUpTime)
            + sourceGoods.showPickUpType(getContext(),
            sourceGoods.pickUpTimeType == null ? "" : sourceGoods.pickUpTimeType));
      }
    }
  }

  //车辆信息
  private void bindCarInfo(ViewHolder baseHolder, SourceGoods source, Car car) {
    // All four views are hidden first, and the weight and transport-type texts are cleared, before
    // any car data is applied.
    TextView tv_quotation_car_type = (TextView) baseHolder.findView(R.id.tv_quotation_car_type); //车型
    TextView tv_quotation_car_weight = (TextView) baseHolder.findView(R.id.tv_quotation_car_weight); //载重
    TextView tv_quotation_car_length = (TextView) baseHolder.findView(R.id.tv_quotation_car_length); //车长
    TextView tv_quotation_trans_type = (TextView) baseHolder.findView(R.id.tv_quotation_trans_type); //运输类型
    tv_quotation_car_type.setVisibility(View.GONE);
    tv_quotation_car_length.setVisibility(View.GONE);
    tv_quotation_car_weight.setVisibility(View.GONE);
    tv_quotation_trans_type.setVisibility(View.GONE);
    tv_quotation_trans_type.setText("");
    tv_quotation_car_weight.setText("");
    //car信息
    if (null != car) {
      if (null != car.length) {
        String length;
        // An empty length string is passed on unchanged and then stays hidden. Otherwise it is
        // parsed with parseDoubleSafely and reformatted with up to two decimals, e.g. "9.60" as
        // 9.6.
        if (TextUtils.isEmpty(car.length)) {
          length = car.length;
        } else {
          length = NumberFormatUtils
              .formatNumber(NumberFormatUtils.parseDoubleSafely(car.length), "###,###.##");
        }
        if (!TextUtils.isEmpty(length)) {
          tv_quotation_car_length.setVisibility(View.VISIBLE);
          tv_quotation_car_length.setText(getContext().getString(R.string.unit_car_length, length));
        }
      }

      // The weight shows only when it parses to a non-zero value, so "0" stays hidden.
      if (null != car.carWeight && NumberFormatUtils.parseDoubleSafely(car.carWeight) != 0) {

        tv_quotation_car_weight.setVisibility(View.VISIBLE);
        String weight = NumberFormatUtils
            .formatNumber(NumberFormatUtils.parseDoubleSafely(car.carWeight), "###,###.####");
        tv_quotation_car_weight.setText(getContext().getString(R.string.unit_source_goods_weight, weight));
      }

      if (!TextUtils.isEmpty(car.model)) {
        tv_quotation_car_type.setVisibility(View.VISIBLE);
        tv_quotation_car_type.setText(car.model);
      }

      // The transport type comes from the source goods, not the car, but it is set only inside
      // this car-present block.
      if (!TextUtils.isEmpty(source.businessType)) {
        tv_quotation_trans_type.setVisibility(View.VISIBLE);
        tv_quotation_trans_type.setText(source.getBusinessTypeDesc(getContext()));
      }
    }
  }

  /**
   * Binds the header first, then the detail block, which also binds the shipper and car parts.
   * After that come the auth label, the three click listeners and the fold state of the transport
   * section.
   */
  @Override
  public void bindItem(ViewHolder holder, final Quotation quotation, final int position) {
    TextView tv_quotation_real_name_auth_status = (TextView) holder.findView(R.id.tv_quotation_real_name_auth_status); //通过什么类型认证
    TextView tv_delete_quotation = (TextView) holder.findView(R.id.tv_delete_quotation);
    TextView tv_quotation_to_detail = (TextView) holder.findView(R.id.tv_quotation_to_detail);
    final ImageView iv_show_quotation_trans_info = (ImageView) holder.findView(R.id.iv_show_quotation_trans_info);
    TextView tv_look_quotation_detail = (TextView) holder.findView(R.id.tv_look_quotation_detail);
    final LinearLayout ll_quotation_trans_info = (LinearLayout) holder.findView(R.id.ll_quotation_trans_info);

    Quotation item = getItem(position);
    bindQuotationHeader(holder, item);
    SourceGoods sourceGoods = item.sourceGoods;
    bindQuotationDetail(holder, tv_look_quotation_detail, item, sourceGoods);
    // Owner type "1" gets the personal-auth label and any other type the company-auth label. With
    // no owner the label is not set.
    if (null != sourceGoods && sourceGoods.owner != null) {
      if ("1".equals(sourceGoods.owner.type)) {
        tv_quotation_real_name_auth_status.setText(getContext().getResources().getString(R.string.account_auth));
      } else {
        tv_quotation_real_name_auth_status.setText(getContext().getResources().getString(R.string.my_auth_companty_auth));
      }
    }
    //删除报价记录
    tv_delete_quotation.setOnClickListener(new QuotationActionListener(item));
    //货源详情
    tv_quotation_to_detail.setOnClickListener(new GoodsDetailClickListener(item));
    // Folding is handled in place by ExpandClickListener, with no list rebind.
    iv_show_quotation_trans_info.setOnClickListener(
        new QuotationListAdapter.ExpandClickListener(item, holder));

    tv_look_quotation_detail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null priceExpand ignores the tap. Otherwise it is flipped and the whole list rebinds,
        // and bindQuotationDetail then picks the folded or unfolded table.
        if (quotation.priceExpand != null) {
          quotation.priceExpand = !quotation.priceExpand;
          QuotationListAdapter.this.notifyDataSetChanged();
        }
      }
    });

    // Restores the fold state saved on the item, so a recycled row does not keep another row's
    // state. A null expand counts as folded.
    if (item.expand != null && item.expand) {
      ll_quotation_trans_info.setVisibility(View.VISIBLE);
      iv_show_quotation_trans_info.setImageResource(R.drawable.arrow_up);
    } else {
      ll_quotation_trans_info.setVisibility(View.GONE);
      iv_show_quotation_trans_info.setImageResource(R.drawable.arrow_down);
    }
  }

  @Override
  public void onLoadingStarted() {

  }

  @Override
  public void onLoadingFinished() {

  }

  @Override
  public void onResult(ResultEntityV2 result) {

  }

  /**
   * The adapter does not change its own items here; it only posts empty message 1000 to the
   * handler given in the constructor.
   */
  @Override
  public void showStatusUpdated(ResultEntityV2<Quotation> result) {
    Logger.info("状态修改成功");
    handler.sendEmptyMessage(1000);
  }

  @Override
  public void showStatusUpdateError(ResultEntityV2<Quotation> result) {
    // Shows the message from the result as a short toast.
    Toast.makeText(context, result.resultMsg, Toast.LENGTH_SHORT).show();
  }

  private DriverBaseNetTask<Quotation, ResultEntityV2<Quotation>> requestCallback;

  /**
   * Flips quotation.expand and updates only this holder's section and arrow, with no
   * notifyDataSetChanged. The next bind reads the same flag and agrees. A null expand counts as
   * folded, so the first tap unfolds. The clicked view is cast to ImageView, so this must only be
   * set on the arrow image.
   */
  private static final class ExpandClickListener implements View.OnClickListener {

    private Quotation quotation;
    private ViewHolder holder;

    private ExpandClickListener(Quotation quotation, ViewHolder holder) {
      this.quotation = quotation;
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {

      LinearLayout ll_quotation_trans_info = (LinearLayout) holder.findView(R.id.ll_quotation_trans_info);
      if (quotation.expand != null && quotation.expand) {
        quotation.expand = false;
        ll_quotation_trans_info.setVisibility(View.GONE);
        ((ImageView) v).setImageResource(R.drawable.arrow_down);
      } else {
        quotation.expand = true;
        ll_quotation_trans_info.setVisibility(View.VISIBLE);
        ((ImageView) v).setImageResource(R.drawable.arrow_up);
      }
    }
  }

  /**
   * 报价列表中的货源详情
   */
  private class GoodsDetailClickListener implements View.OnClickListener {

    private Quotation quotation;

    GoodsDetailClickListener(Quotation quotation) {
      this.quotation = quotation;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent(context, QuotationGoodsDetail.class);
      // With no sourceGoods the detail screen still opens, just without the source_code extra.
      if (quotation.sourceGoods != null) {
        intent.putExtra("source_code", quotation.sourceGoods.sourceNo);
      }
      context.startActivity(intent);
    }
  }
}
