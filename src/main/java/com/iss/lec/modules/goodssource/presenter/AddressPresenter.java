/*
 * Turns an address dictionary query type into a network task code and reports the result to an
 * AddressDictionaryView, tagged with that query type. queryAddress stores the type in a field, and
 * handleAddressResult, called later from the base class's onResult, reads it back, so a callback
 * carries the type of the most recent query.
 */
package com.iss.lec.modules.goodssource.presenter;

import android.content.Context;

import com.iss.lec.modules.goodssource.view.AddressDictionaryView;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.ua.common.entity.ResultEntityV2;

public class AddressPresenter extends BaseAddressPresenter<AddressDictionaryView> {

	/**
	 * Set on every queryAddress call, even for a type that starts no request.
	 */
	private int requestType;

	public AddressPresenter(Context context, AddressDictionaryView view) {
		super(context, view);
	}

	@Override
	protected void handleAddressResult(AddressDictionaryView callback, ResultEntityV2<AddressDictionary> result) {
		// A null result produces no callback at all; rcode 0 counts as success.
		if (result != null) {
			if (result.rcode == 0) {
				callback.onAddressLoaded(result, requestType);
			} else {
				callback.onAddressFailed(result, requestType);
			}
		}
	}

	public void queryAddress(AddressDictionary address, int requestType) {
		this.requestType = requestType;
		// 将查询类型映射为任务码
		switch (requestType) {
		// Query types 100, 101 and 102 become task codes 711, 712 and 713, so queryAddress(a, 101)
		// loads with 712. Any other type starts no request.
		case 100:
			loadAddress(address, 711);
			break;
		case 101:
			loadAddress(address, 712);
			break;
		case 102:
			loadAddress(address, 713);
			break;

		default:
			break;
		}

	}
}
