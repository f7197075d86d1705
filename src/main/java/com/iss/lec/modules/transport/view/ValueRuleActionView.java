/*
 * Callbacks for a failed payment-link request or a text message to show.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

public interface ValueRuleActionView extends ResultCallback{


    void showPayUrlError();

    void showMessage(String message);
}
