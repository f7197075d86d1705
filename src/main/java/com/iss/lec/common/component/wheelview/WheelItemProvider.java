/*
 * Supplies a wheel's item count and the text for each index.
 */
package com.iss.lec.common.component.wheelview;

/**
 * 滚轮条目数据提供者
 */
public interface WheelItemProvider {

    CharSequence getItemText(int index);

    int getItemCount();
}
