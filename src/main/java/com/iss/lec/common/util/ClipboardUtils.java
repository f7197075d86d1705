/*
 * Reads and writes plain text through the system ClipboardManager, trimming whitespace both ways.
 */
package com.iss.lec.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public class ClipboardUtils {

    /**
     * 获取剪贴板的文本
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        // 剪贴板为空时返回空字符串
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first clip item is read. coerceToText turns non-text items, such as URIs, into
        // text before trimming.
        return clip.getItemAt(0).coerceToText(context).toString().trim();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void setClipboardText(String text,Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // text must not be null, since it is trimmed first. The clip carries no label.
        ClipData clip = ClipData.newPlainText(null, text.trim());

        clipboard.setPrimaryClip(clip);
    }
}
