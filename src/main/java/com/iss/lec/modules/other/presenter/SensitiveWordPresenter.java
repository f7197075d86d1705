/*
 * Looks up a sensitive word through a network task and hands the outcome to the attached view.
 * Each search cancels any earlier request before starting a new one. It also stores the term so
 * the success callback can pass it along with the data. Detaching cancels the pending request.
 */
package com.iss.lec.modules.other.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.LoginAwarePresenter;
import com.iss.lec.modules.other.view.SensitiveWordView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.SensitiveWordVo;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class SensitiveWordPresenter extends LoginAwarePresenter<SensitiveWordView> implements
        ResultListener<SensitiveWordVo> {

    private DriverBaseNetTask<SensitiveWordVo, ResultEntityV2<SensitiveWordVo>> request;
    private String keyword;

    public SensitiveWordPresenter(Context context, SensitiveWordView view) {
        super(context, view);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(ResultEntityV2<SensitiveWordVo> result) {
        SensitiveWordView view = getView();
        if (view == null) {
            return;
        }
        // Success means a non-null result whose rcode is 0. Anything else, including a null
        // result, goes to showError.
        if (result != null && result.rcode != null && result.rcode == 0) {
            view.showResult(result.data, keyword);
        }else{
        	view.showError(result);
        	return;
        }

    }

    /**
     * 查询敏感词
     * @param param
     */
    public void search(String param) {
        SensitiveWordVo vo = new SensitiveWordVo();
        vo.sensitiveWord = param;
        // Stored before the request starts, so showResult receives the most recent search term
        // rather than one tied to the response.
        keyword = param;
        if (request != null) {
            request.cancel();
        }
        request = new DriverBaseNetTask<SensitiveWordVo, ResultEntityV2<SensitiveWordVo>>(appContext, this,
                725);
        request.start(new SensitiveWordVo[]{vo});
    }

    @Override
    protected void onDetach() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

}
