/*
 * Asks for a pay URL for a value rule in the background and reports the text result to a
 * ValueRuleActionView on the main thread. requestPayUrl creates a ValueRuleBiz and passes it the
 * rule. Once the string arrives, it is either shown as a message or replaced by the pay URL error.
 * Every callback leaves the UI alone when no view is attached.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.rule.ValueRuleBiz;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.lec.modules.transport.view.ValueRuleActionView;
import com.iss.ua.common.util.log.Logger;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ValueRule Pay Url Page Presenter
 */
public class ValueRulePayUrlPresenter extends BasePresenter<ValueRuleActionView> {

    private ValueRuleBiz model;

    public ValueRulePayUrlPresenter(Context context, ValueRuleActionView view) {
        super(context, view);
    }

    /**
     * rule is captured final and handed to getPayUrl on the io thread. This method does not check
     * it first.
     */
    public void requestPayUrl(final ValueRule rule) {
        model = new ValueRuleBiz();
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return model.getPayUrl(rule);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Empty, because onNext has already ended loading.
                    @Override
                    public void onCompleted() {
                    }

                    // A thrown failure ends in the same showPayUrlError call as an empty result
                    // does.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        ValueRuleActionView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.showPayUrlError();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        ValueRuleActionView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // A null or empty result gets the same showPayUrlError fallback as a
                            // failure. Any other text is shown as a message.
                            if (!TextUtils.isEmpty(s)) {
                                view.showMessage(s);
                            } else {
                                view.showPayUrlError();
                            }
                        }
                    }

                    // Runs on the caller's thread before getPayUrl is invoked.
                    @Override
                    public void onStart() {
                        ValueRuleActionView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Only the model reference is cleared.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
