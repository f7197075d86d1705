/*
 * Callbacks through which a points-record page request reports its outcome: onPointsLoaded with
 * the returned rows, or onPointsFailed with the failed result. The interface also extends
 * LogoutCallback.
 */
package com.iss.lec.modules.me.ui.integral.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.PointsDetails;
import com.iss.ua.common.entity.ResultEntityV2;

public interface PointsDetailListener extends LogoutCallback {

	public void onPointsLoaded(ResultEntityV2<PointsDetails> resultEntityV2);

	public void onPointsFailed(ResultEntityV2<PointsDetails> resultEntityV2);

}
