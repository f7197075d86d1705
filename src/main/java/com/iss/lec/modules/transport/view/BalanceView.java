package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.transport.entity.BalanceCount;

/**
 * View showing the remaining information-point balance; the load error is part of the contract.
 */
public interface BalanceView extends ResultCallback {


    void showBalance(BalanceCount count);

    void showBalanceError();
}
