/*
 * Fetches the list of value rules on the io scheduler and shows them in a ValueRuleListView on the
 * main thread. loadValueRules builds a new ValueRuleBiz each time. The subscriber maps the outcome
 * to loading finished plus either showRules or hideRules. A failure and a null list both hide the
 * rules, while an empty list is shown.
 */
package com.iss.lec.modules.transport.presenter;

import android.content.Context;

import com.iss.lec.common.intf.presenter.BasePresenter;
import com.iss.lec.modules.transport.biz.rule.ValueRuleBiz;
import com.iss.lec.modules.transport.entity.ValueRule;
import com.iss.lec.modules.transport.view.ValueRuleListView;
import com.iss.ua.common.util.log.Logger;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * value rule list page Presenter
 */
public class ValueRuleListPresenter extends BasePresenter<ValueRuleListView> {

    /**
     * Replaced by each loadValueRules call. The callable reads it when it runs on the io thread.
     */
    private ValueRuleBiz model;

    public ValueRuleListPresenter(Context context, ValueRuleListView view) {
        super(context, view);
    }

    public void loadValueRules() {
        model = new ValueRuleBiz();
        Observable.fromCallable(new Callable<List<ValueRule>>() {
            @Override
            public List<ValueRule> call() throws Exception {
                return model.fetchRules();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ValueRule>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Logs the failure, then handles it like a null list: the rules are hidden
                    // rather than an error being shown.
                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                        ValueRuleListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            view.hideRules();
                        }
                    }

                    @Override
                    public void onNext(List<ValueRule> values) {
                        ValueRuleListView view = getView();
                        if (view != null) {
                            view.onLoadingFinished();
                            // Example: an empty list passes this check and goes to showRules. Only
                            // null reaches hideRules.
                            if (values != null) {
                                view.showRules(values);
                            } else {
                                view.hideRules();
                            }
                        }
                    }

                    // Runs during subscribe, before fetchRules starts.
                    @Override
                    public void onStart() {
                        ValueRuleListView view = getView();
                        if (view != null) {
                            view.onLoadingStarted();
                        }
                    }
                });
    }

    /**
     * Drops the ValueRuleBiz reference only.
     */
    @Override
    protected void onDetach() {
        if (model != null) {
            model = null;
        }
    }
}
