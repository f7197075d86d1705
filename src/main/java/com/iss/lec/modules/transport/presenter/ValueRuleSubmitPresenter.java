/*
 * Submits a value rule in the background and maps the Retrofit response to a TransportMessageView
 * on the main thread. submitValueRule creates a ValueRuleBiz, runs submitRule on the io scheduler
 * and inspects the returned response. Status 201 means success, an error body is shown as a
 * message, and every other case shows a retry prompt. onDetach drops the model.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.rule.ValueRuleBiz;
import com.iss.lec.modules.transport.constants.ResponseCodes;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.lec.modules.transport.view.TransportMessageView;
import com.iss.ua.common.util.log.Logger;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ValueRule Submit Presenter
 */
public class ValueRuleSubmitPresenter extends BasePresenter<TransportMessageView> {

    private ValueRuleBiz model;

    public ValueRuleSubmitPresenter(Context context, TransportMessageView view) {
        super(context, view);
    }

    /**
     * rule is captured final for the callable. submitRule returns the raw response, so all status
     * handling happens in onNext.
     */
    public void submitValueRule(final ValueRule rule) {
        model = new ValueRuleBiz();
        Observable.fromCallable(new Callable<Response<ResponseBody>>() {
            @Override
            public Response<ResponseBody> call() throws Exception {
                return model.submitRule(rule);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Exceptions thrown by submitRule, such as a network failure, arrive here and
                    // offer a retry.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        TransportMessageView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showRetry();
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        TransportMessageView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            if (response == null) {
                                view.showRetry();
                            } else if (ResponseCodes.SUCCESS_CODE.equals(String.valueOf(response.code()))) {
                                view.showSubmitSuccess();
                            } else {
                                // Example: a 400 response with an error body shows that body's
                                // text, and one with no error body shows retry.
                                try {
                                    if (response.errorBody() != null) {
                                        // string() reads the whole body and can throw IOException,
                                        // which the catch below turns into a retry.
                                        view.showMessage(response.errorBody().string());
                                    } else {
                                        view.showRetry();
                                    }
                                } catch (IOException e) {
                                    Logger.error(e);
                                    view.showRetry();
                                }
                            }
                        }
                    }

                    // Runs during subscribe, before the request is sent.
                    @Override
                    public void onStart() {
                        TransportMessageView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Clears the ValueRuleBiz reference.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
