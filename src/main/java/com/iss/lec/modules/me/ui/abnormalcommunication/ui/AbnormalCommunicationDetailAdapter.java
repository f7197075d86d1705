/*
 * Shows the history of one communication thread as collapsible rows: each row starts as a one-line
 * summary and can expand to the full text, author and time. Expansion state is kept on each detail
 * item in its isOpen flag, so it survives view recycling and rebinding. Entries whose URL ends in
 * a known image extension get thumbnails in both states, and tapping one hands the URL to the
 * listener given at construction.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.sdk.entity.subentity.AbnormalCommunicationDetail;
import com.iss.ua.common.component.imagecachev2.ImageCacheManager;
import com.iss.ua.common.intf.ui.SingleLayoutAdapter;

import java.util.ArrayList;

/**
 * <p>
 * ClassName:AbnormalCommunicationDetailAdapter
 * </p>
 * <p>
 * Description: 异常沟通历史Adapter
 * </p>
 */
public class AbnormalCommunicationDetailAdapter extends SingleLayoutAdapter<AbnormalCommunicationDetail> {
    /**
     * 点击图片Listener
     */
    private OnImageClickListener listener;

    /**
     * The listener may be null; image taps are then ignored.
     */
    public AbnormalCommunicationDetailAdapter(Context ctx, ArrayList<AbnormalCommunicationDetail> items, OnImageClickListener listener) {
        super(ctx, R.layout.order_abnormal_communication_item, items);
        this.listener = listener;
    }

    /**
     * A null isOpen is treated like closed, so the first tap always expands. The same handler goes
     * on the summary text and both arrow icons, so any of them flips the shared flag and swaps
     * which layout is visible.
     */
    private void bindToggle(final View view, final AbnormalCommunicationDetail detail, final
    LinearLayout detailLayout, final LinearLayout shortLayout) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail.isOpen == null) {
                    detail.isOpen = true;
                    detailLayout.setVisibility(View.VISIBLE);
                    shortLayout.setVisibility(View.GONE);
                } else if (detail.isOpen) {
                    detail.isOpen = false;
                    detailLayout.setVisibility(View.GONE);
                    shortLayout.setVisibility(View.VISIBLE);
                } else {
                    detail.isOpen = true;
                    detailLayout.setVisibility(View.VISIBLE);
                    shortLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void bindImageClick(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The URL is read back from the tag that bindView sets on the image, so the
                    // tag must be set before this listener can be used.
                    listener.onImageClick(v.getTag().toString());
                }
            }
        });
    }

    /**
     * Returns true when the URL's extension is in the table; with a non-empty code, that entry's
     * code must also match. For example, "photo.JPG?size=2" with a null code is cut to
     * "photo.JPG", its type lowercases to "jpg" and matches, giving true. With code "6" it is
     * still true; with "7" it is false. An empty or null URL gives false.
     */
    private static boolean isImageUrl(String url, String code) {
        /** 返回的type */
        boolean isImage = false;
        /** 判断type */
        String urlType = "";
        /** 对比类型数组 */
        String[][] imageTypes = {{"bmp", "0"}, {"dib", "1"}, {"gif", "2"}, {"jfif", "3"}, {"jpe", "4"}, {"jpeg", "5"},
                {"jpg", "6"}, {"png", "7"}, {"tif", "8"}, {"tiff", "9"}, {"ico", "10"}};
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url.substring(0, url.lastIndexOf(63));
            }
            // Without a dot, lastIndexOf gives -1, so the whole remaining URL is taken as the type
            // and matches only if it is a bare extension.
            urlType = url.substring(url.lastIndexOf(".") + 1, url.length());
            for (int i = 0; i < imageTypes.length; i++) {
                if (!TextUtils.isEmpty(code) && imageTypes[i][0].equals(urlType.toLowerCase()) && imageTypes[i][1].equals
                        (code)) {
                    isImage = true;
                    break;
                } else if (TextUtils.isEmpty(code) && imageTypes[i][0].equals(urlType.toLowerCase())) {
                    isImage = true;
                    break;
                }
            }
        }
        return isImage;
    }

    /**
     * 初始化数据
     */
    @Override
    public void bindView(SingleLayoutAdapter.ViewHolder holder, AbnormalCommunicationDetail item, int position) {
        // Every view state is reset or set on each bind because rows are recycled; otherwise a row
        // could keep another item's image, text or click handler.
        final AbnormalCommunicationDetail detail = item;
        final LinearLayout shortLayout = (LinearLayout) holder.findView(R.id.ll_short_content);
        final ImageView shortIcon = (ImageView) holder.findView(R.id.iv_arrow_down_icon);
        final ImageView shortImg = (ImageView) holder.findView(R.id.iv_have_img);
        final TextView shortTitle = (TextView) holder.findView(R.id.tv_short_content);

        final LinearLayout detailLayout = (LinearLayout) holder.findView(R.id.ll_detail_info);
        final ImageView detailImg = (ImageView) holder.findView(R.id.iv_detail_have_img);
        final LinearLayout otherImg = (LinearLayout) holder.findView(R.id.ll_other_file);
        final TextView detailTitle = (TextView) holder.findView(R.id.tv_detail_content);
        final TextView detailTime = (TextView) holder.findView(R.id.tv_communication_time);
        final TextView userTitle = (TextView) holder.findView(R.id.tv_create_user);
        final ImageView detailIcon = (ImageView) holder.findView(R.id.iv_arrow_up_icon);

        shortLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);

        // With no user name, the role description stands in as the speaker in both the summary and
        // the creator line.
        String detailUserName = "";
        if (TextUtils.isEmpty(detail.userName)) {
            detailUserName = detail.showRoleDesc(getContext());
        } else {
            detailUserName = detail.userName;
        }
        String detailTitleStr = "";
        if (TextUtils.isEmpty(detail.content)) {
            detailTitleStr = "";
        } else {
            detailTitleStr = detail.content;
        }
        if (!TextUtils.isEmpty(detailTitleStr)) {
            shortTitle.setText(getContext().getString(R.string.str_order_communication_speaker, detailUserName, detailTitleStr));
            detailTitle.setText(detailTitleStr);
            bindToggle(shortTitle, detail, detailLayout, shortLayout);
        } else {
            shortTitle.setText("");
            detailTitle.setText("");
            // An empty-content row gets no summary-text toggle, though the arrow icons bound below
            // can still expand it.
            shortTitle.setOnClickListener(null);
        }

        // The image views start hidden and cleared, so a row reused from an image entry shows
        // nothing unless this item's URL passes the check below.
        shortImg.setVisibility(View.GONE);
        otherImg.setVisibility(View.GONE);
        detailImg.setImageResource(0);

        // Any exception from the URL check or the image loading is only printed, and the row is
        // still finished without images.
        try {
            if (isImageUrl(detail.url, null)) {
                shortImg.setVisibility(View.VISIBLE);
                otherImg.setVisibility(View.VISIBLE);
                shortImg.setTag(detail.url);
                detailImg.setTag(detail.url);
                ImageCacheManager.displayImage(detail.url, shortImg, R.drawable.ic_default_img);
                ImageCacheManager.displayImage(detail.url, detailImg, R.drawable.ic_default_img);
                bindImageClick(shortImg);
                bindImageClick(detailImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored expansion state is applied last and overrides the collapsed default set
        // above; null and false both show the summary.
        detailLayout.setVisibility(detail.isOpen != null && detail.isOpen ? View.VISIBLE : View.GONE);
        shortLayout.setVisibility(detail.isOpen != null && detail.isOpen ? View.GONE : View.VISIBLE);

        bindToggle(shortIcon, detail, detailLayout, shortLayout);
        bindToggle(detailIcon, detail, detailLayout, shortLayout);

        detailTime.setText(detail.createTime);
        userTitle.setText(getContext().getString(R.string.str_order_communication_create, detailUserName));
    }

    /**
     * 点击图片回调接口
     */
    public interface OnImageClickListener {

        void onImageClick(String imageUrl);
    }
}
