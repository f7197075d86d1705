/*
 * Holds one print-menu entry: the text shown for it and an integer tag for its event.
 */
package com.iss.lec.modules.order.ui.printmenu;

import com.iss.ua.common.entity.Entity;

/**
 * 订单打印菜单
 */
public class OrderPrintMenu extends Entity{

    public String name;
    public int eventTag;

    public OrderPrintMenu(String name, int eventTag) {
        this.name = name;
        this.eventTag = eventTag;
    }

}
