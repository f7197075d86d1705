/*
 * Searches accounts by keyword with request type 515. The result reaches a CompanyListView only
 * when the code is zero and a data list is present; any other outcome is dropped without a
 * callback. No loading state is shown, and onDetach cancels the last task without clearing the
 * field.
 */
package com.iss.lec.modules.account.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.account.view.CompanyListView;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;

public class SearchPresenter extends BasePresenter<CompanyListView> implements ResultListener<Account> {

    private DriverBaseNetTask<Account, ResultEntityV2<Account>> request;

    public SearchPresenter(Context context, CompanyListView view) {
        super(context, view);
    }


    @Override
    public void onResult(ResultEntityV2<Account> result) {
        // rcode is checked for null before it is compared, so it is never unboxed as null. E.g.
        // rcode 0 with a null dataList gives no callback.
        if (result != null && getView() != null && result.rcode != null && result.rcode == 0 && result.dataList != null) {
            getView().onCompanyListResult(result);
        }
    }

    public void searchAccounts(String keywords) {
        // A fresh Account carries only the keywords; its other fields keep their defaults.
        Account param = new Account();
        param.keywords = keywords;
        request = new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, this, 515);
        request.start(param);
    }

    @Override
    protected void onDetach() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Empty, so searches show no loading indicator.
     */
    @Override
    public void onFinish() {

    }
}
