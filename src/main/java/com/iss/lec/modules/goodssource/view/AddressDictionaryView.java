/*
 * Callback contract for address dictionary queries. AddressPresenter calls one of these two
 * methods for each non-null result and passes the query type it was given.
 */
package com.iss.lec.modules.goodssource.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AddressDictionaryView extends ResultCallback {

	/**
	 * @param result
	 *            查询地址字典结果
	 * 
	 * @param requestType
	 *            请求码
	 * */
	void onAddressLoaded(ResultEntityV2 result, int requestType);

	/**
	 * Called when rcode is non-zero. requestType is the query type, such as 100, not the task
	 * code.
	 */
	void onAddressFailed(ResultEntityV2 result, int requestType);

}
