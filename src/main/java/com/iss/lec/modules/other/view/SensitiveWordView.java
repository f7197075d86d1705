/*
 * Callbacks through which a sensitive-word lookup delivers either the matched data with the
 * searched keyword, or the failed result.
 */
package com.iss.lec.modules.other.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.SensitiveWordVo;
import com.iss.ua.common.entity.ResultEntityV2;

public interface SensitiveWordView extends ResultCallback {
	void showResult(SensitiveWordVo sensitivWord,String keyWord);
	void showError(ResultEntityV2 result);
}
