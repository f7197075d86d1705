/*
 * Shows a shipper's identity row: name, a real-name check icon, a credit image, optional map and
 * location labels, and five service badges. XML attributes decide at construction which parts are
 * visible, and showStartLocation or showStopLocation later switch the location label on and style
 * it. Both setShippeNameAuth overloads reset the badges to their normal images and then highlight
 * those whose service entry has status 2, keyed by service code. The list-based overload also
 * hides every badge that was not earned. A company category of "32" marks the zhan badge.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.AppResources;
import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.GoodsOwner;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.lec.sdk.entity.subentity.RealNameAuth;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;

import java.util.List;

/**
 * 可自定义发布人关联信息
 */
public class GoodsShipperWidget extends LinearLayout {
    private TextView shipperLabel;
    public TextView mapText;
    private Context context;
    private boolean showMap;
    private boolean showLocation;
    private boolean showLabel;
    private boolean showShipperName;
    private boolean showCredit;
    private ImageView nameAuthIcon;
    private ImageView luIcon;
    private ImageView chuIcon;
    private ImageView hangIcon;
    private ImageView tieIcon;
    private ImageView zhanIcon;
    public TextView locationText;
    public ImageView creditIcon;
    private TextView shipperNameText;

    public GoodsShipperWidget(Context context) {
        this(context, null);
    }

    public GoodsShipperWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsShipperWidget(Context context, AttributeSet attrs, int defStle) {
        super(context, attrs, defStle);
        this.context = context;
        // Attribute positions in goodsShipperView are map (default shown), location (hidden),
        // label (hidden), shipper name (shown) and credit (shown). The flags are read before
        // initViews, which applies them.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleables.goodsShipperView, defStle, 0);
        showMap = array.getBoolean(0, true);
        showLocation = array.getBoolean(1, false);
        showLabel = array.getBoolean(2, false);
        showShipperName = array.getBoolean(3, true);
        showCredit = array.getBoolean(4, true);
        array.recycle();
        initViews();

    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_order_shipper, this);
        // 是否显示类型
        shipperLabel = (TextView) findViewById(R.id.tv_order_shipper_label);
        shipperLabel.setVisibility(showLabel ? VISIBLE : GONE);
        // 是否显示货源发布人名称
        shipperNameText = (TextView) findViewById(R.id.tv_order_shipper);
        shipperNameText.setVisibility(showShipperName ? VISIBLE : GONE);

        nameAuthIcon = (ImageView) findViewById(R.id.iv_order_shipper_nameauth);

        luIcon = (ImageView) findViewById(R.id.iv_order_shipper_lu);
        chuIcon = (ImageView) findViewById(R.id.iv_order_shipper_chu);
        hangIcon = (ImageView) findViewById(R.id.iv_order_shipper_hang);
        tieIcon = (ImageView) findViewById(R.id.iv_order_shipper_tie);
        zhanIcon = (ImageView) findViewById(R.id.iv_order_shipper_zhan);
        // 是否显示查看地图
        mapText = (TextView) findViewById(R.id.tv_show_map);
        // The map and location labels use INVISIBLE rather than GONE, so they keep their space in
        // the row when hidden, while the other optional parts collapse.
        mapText.setVisibility(showMap ? VISIBLE : INVISIBLE);
        // 是否显示所在地和起始地
        locationText = (TextView) findViewById(R.id.tv_location_lbs);
        locationText.setVisibility(showLocation ? VISIBLE : INVISIBLE);
        // 是否显示货主信誉
        creditIcon = (ImageView) findViewById(R.id.iv_order_credit_stars);
        creditIcon.setVisibility(showCredit ? VISIBLE : GONE);

    }

    /**
     * Makes the location label visible even if the attribute hid it, with the start icon above the
     * text in grey.
     */
    public void showStartLocation() {
        showLocation = true;
        locationText.setVisibility(VISIBLE);
        locationText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_start_location, 0, 0);
        locationText.setText(R.string.str_start_order_lbs);
        locationText.setTextColor(getResources().getColor(R.color.c_666666));
    }

    /**
     * Same as the start variant but with the stop icon and red text; whichever of the two is
     * called last decides the look.
     */
    public void showStopLocation() {
        showLocation = true;
        locationText.setVisibility(VISIBLE);
        locationText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.ic_stop_location, 0, 0);
        locationText.setText(R.string.str_end_order_lbs);
        locationText.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * 加载信誉水平
     *
     * @param netUrl
     */
    public void setShippeCredit(String netUrl) {
        // An empty or null URL leaves the previous image in place; loading is handed to the shared
        // ImageCacheManager.
        if (!TextUtils.isEmpty(netUrl)) {
            ImageCacheManager.getInstance().displayImage(netUrl, creditIcon);
        }
    }

    /**
     * 货主信息
     *
     * @param owner
     */
    public void setShippeNameAuth(GoodsOwner owner) {
        // A null owner changes nothing, not even the name.
        if (owner != null) {
            setShipperName(owner.shipper);
            if (owner.nameAuth != null && owner.nameAuth.authPass()) {
                nameAuthIcon
                        .setImageResource(R.drawable.ic_name_auth_seccess);
            } else {
                nameAuthIcon
                        .setImageResource(R.drawable.ic_name_auth_normal);
            }

            // Each badge is reset first so that a previous owner's highlights do not linger; this
            // overload changes only images and leaves visibility as it is.
            luIcon.setImageResource(R.drawable.ic_lu_normal);
            chuIcon.setImageResource(R.drawable.ic_chu_normal);
            hangIcon.setImageResource(R.drawable.ic_hang_normal);
            tieIcon.setImageResource(R.drawable.ic_tie_normal);
            if (owner.qualityServerList != null
                    && owner.qualityServerList.size() > 0) {
                for (QualityParam param : owner.qualityServerList) {
                    // The null checks come first because comparing with 2 unboxes servStatus, and
                    // switching on a null servCode throws. Only status 2 counts: an entry with
                    // servCode "04" and status 2 highlights the tie badge, while the same code
                    // with status 1 leaves it normal. Codes not listed change nothing.
                    if (param != null && param.servStatus != null && 2 == param.servStatus && param.servCode != null) {
                        switch (param.servCode) {
                            case "01":
                                luIcon.setImageResource(R.drawable.ic_lu_selected);
                                break;
                            case "02":
                                hangIcon.setImageResource(R.drawable.ic_hang_selected);
                                break;
                            case "03":
                            case "04":
                            case "05":
                            case "06":
                            case "08":
                            case "10":
                            case "11":
                                tieIcon.setImageResource(R.drawable.ic_tie_selected);
                                break;
                            case "09":
                                chuIcon.setImageResource(R.drawable.ic_chu_selected);
                                break;
                        }
                    }

                }
            }
            // The zhan badge depends on the owner's category, not on the service list.
            zhanIcon.setImageResource(R.drawable.ic_zhan_normal);
            if (owner.comCategory != null && "32".equals(owner.comCategory)) {//是否是站.
                zhanIcon.setImageResource(R.drawable.ic_zhan_selected);
            }
        }
    }

    /**
     * Variant for callers holding the pieces separately. Unlike the owner-based overload, it hides
     * every badge that was not earned and does not touch the shipper name.
     */
    public void setShippeNameAuth(RealNameAuth nameAuth, List<QualityParam> qualityParamList, String comCategory) {
        if (nameAuth != null && nameAuth.authPass()) {
            nameAuthIcon
                    .setImageResource(R.drawable.ic_name_auth_seccess);
        } else {
            nameAuthIcon
                    .setImageResource(R.drawable.ic_name_auth_normal);
        }
        zhanIcon.setImageResource(R.drawable.ic_zhan_normal);
        zhanIcon.setVisibility(View.GONE);
        boolean iszhan = false;
        // Only the exact category "32" marks a station, which shows the zhan badge and keeps the
        // lu and hang badges hidden below.
        if (!TextUtils.isEmpty(comCategory) && "32".equals(comCategory)) {//是否是站.
            iszhan = true;
        }

        if (iszhan) {
            zhanIcon.setVisibility(View.VISIBLE);
            zhanIcon.setImageResource(R.drawable.ic_zhan_selected);
        }


        luIcon.setImageResource(R.drawable.ic_lu_normal);
        luIcon.setVisibility(View.GONE);
        chuIcon.setImageResource(R.drawable.ic_chu_normal);
        chuIcon.setVisibility(View.GONE);
        hangIcon.setImageResource(R.drawable.ic_hang_normal);
        hangIcon.setVisibility(View.GONE);
        tieIcon.setImageResource(R.drawable.ic_tie_normal);
        tieIcon.setVisibility(View.GONE);
        if (qualityParamList != null && !qualityParamList.isEmpty()) {
            for (QualityParam param : qualityParamList) {
                if (param == null || param.servStatus == null || 2 != param.servStatus || param.servCode == null) {
                    continue;
                }
                switch (param.servCode) {
                    case "01":
                        // For a station, lu and hang stay hidden even when earned, while tie and
                        // chu are shown regardless. For example, category "32" with codes "01" and
                        // "09" at status 2 shows only zhan and chu.
                        if (!iszhan) {
                            luIcon.setVisibility(View.VISIBLE);
                            luIcon.setImageResource(R.drawable.ic_lu_selected);
                        }
                        break;
                    case "02":
                        if (!iszhan) {
                            hangIcon.setVisibility(View.VISIBLE);
                            hangIcon.setImageResource(R.drawable.ic_hang_selected);
                        }
                        break;
                    case "03":
                    case "04":
                    case "05":
                    case "06":
                    case "08":
                    case "10":
                    case "11":
                        tieIcon.setVisibility(View.VISIBLE);
                        tieIcon.setImageResource(R.drawable.ic_tie_selected);
                        break;
                    case "09":
                        chuIcon.setVisibility(View.VISIBLE);
                        chuIcon.setImageResource(R.drawable.ic_chu_selected);
                        break;
                }
            }
        }
    }
    /**
     * Sets only the real-name icon from a plain flag, for callers without a RealNameAuth object.
     */
    public void setShippeNameAuthDefault( boolean nameAuthPassed) {
        if (nameAuthPassed) {
            nameAuthIcon
                    .setImageResource(R.drawable.ic_name_auth_seccess);
        } else {
            nameAuthIcon
                    .setImageResource(R.drawable.ic_name_auth_normal);
        }
    }
    public void setShipperName(String shipperName) {
        // Empty or null names fall back to the R.string.empty resource instead of keeping the old
        // name.
        if (!TextUtils.isEmpty(shipperName)) {
            shipperNameText.setText(shipperName);
        } else {
            shipperNameText.setText(getContext().getString(R.string.empty));
        }
    }
}
