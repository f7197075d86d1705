/*
 * Callbacks after a submit: success, a text message, or a retry prompt.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

public interface TransportMessageView extends ResultCallback {

    void showSubmitSuccess();

    void showMessage(String message);

    void showRetry();

}
