/*
 * Fills each notice_list_item row from a Notice: its title, abstract, formatted time and click
 * count. Every missing field is written as empty text, so a recycled row never keeps the previous
 * item's values.
 */
package com.iss.lec.modules.other.ui.message;

import android.content.Context;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.Notice;
import com.iss.ua.common.intf.ui.BaseListAdapter;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.util.List;

public class NoticeListAdapter extends BaseListAdapter<Notice> {

    public NoticeListAdapter(Context context, List<Notice> mDatas) {
        super(context, R.layout.notice_list_item, mDatas);
    }

    @Override
    public void convert(BaseListAdapter.ViewHolder helper, Notice item, int position) {
        final TextView titleTextView = (TextView) helper.getView(R.id.tv_notice_title);
        TextView infoTextView = (TextView) helper.getView(R.id.tv_notice_info);
        TextView timeTextView = (TextView) helper.getView(R.id.tv_notice_time);
        TextView watchedCountTextView = (TextView) helper.getView(R.id.tv_notice_watched_count);

        titleTextView.setText(item.title != null ? item.title : "");
        infoTextView.setText(item.abStract != null ? item.abStract : "");
        // datetime is a boxed number, and it is formatted only when present.
        timeTextView.setText(item.datetime != null ? DateFormatUtils.format(item.datetime.longValue()) : "");
        // Both a null count and "0" show nothing. Any other value gets a leading space, so "12" is
        // shown as " 12" next to the icon.
        watchedCountTextView.setText(item.clickRate != null && !item.clickRate.equals("0") ? " " + item.clickRate : "");
    }
}
