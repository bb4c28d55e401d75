package com.qualenix.app.base;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the screen's view and activity and owns the presenter's Rx subscriptions; detachView
 * disposes them all and drops both references.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {

    protected V mView;
    protected Activity mActivity;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BasePresenter(Activity activity, V view) {
        mActivity = activity;
        mView = view;
    }

    public V getMView() {
        return mView;
    }

    /**
     * 添加订阅, 界面销毁时统一取消
     */
    public void addSubscriber(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    @Override
    public void detachView() {
        mCompositeDisposable.clear();
        mView = null;
        mActivity = null;
    }
}
