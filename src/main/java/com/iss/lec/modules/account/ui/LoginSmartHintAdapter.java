/*
 * Turns a list of Account entries into rows for the login hint list. Every row uses the same item
 * layout whatever the view type, and binding writes only the account's company name into the row's
 * text view, ignoring the position.
 */
package com.iss.lec.modules.account.ui;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.ua.common.intf.ui.CommonAdapter;

import java.util.List;

/**
 * 登录帐号智能提示Adapter.
 */
public class LoginSmartHintAdapter extends CommonAdapter<Account> {
    /**
     * 创建实例.
     *
     * @param context  上下文
     * @param datasets 数据源
     */
    public LoginSmartHintAdapter(Context context, List<Account> datasets) {
        super(context, datasets);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.login_smart_hint_item;
    }

    @Override
    public void bindItemView(CommonAdapter.ViewHolder holder, Account itemData, int itemPosition) {
        ((TextView) holder.getView(R.id.tv_login_smart_hint_company)).setText(itemData.companyName);
    }
}
