/*
 * Callbacks for a list of information-ticket orders, taking either the loaded list or an error.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.transport.entity.InformationTicketOrder;

import java.util.List;

public interface TicketOrderView extends ResultCallback {

    void showOrdersError();

    void showOrders(List<InformationTicketOrder> orders);
}
