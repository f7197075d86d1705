/*
 * Callbacks for the results of cancel and unshelve actions, with a failure callback for unshelve
 * only.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;

public interface GoodsActionView extends ResultCallback{

    public abstract void showCancelDone();

    public abstract void showCancel();

    public abstract void showUnshelve();

    void showUnshelveFailed();
}
