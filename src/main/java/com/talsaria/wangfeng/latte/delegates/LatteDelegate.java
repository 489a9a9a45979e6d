/*
 * Fragment base that collects Rx observers in a CompositeDisposable and clears it in
 * onDestroyView, before the parent's teardown, so subscriptions end with the view. clear() leaves
 * the container usable for a recreated view.
 */
package com.talsaria.wangfeng.latte.delegates;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public abstract class LatteDelegate extends PermissionCheckerDelegate{
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void registerCallback(DisposableObserver callback){
        compositeDisposable.add(callback);
    }

    public void addDisposable(DisposableObserver callback) {
        registerCallback(callback);
    }

    @SuppressWarnings("unchecked")
    public <T extends LatteDelegate>T getParentDelegate() {
        // Unchecked cast: returns null for a top-level fragment and throws ClassCastException at
        // the caller if the parent is of another type.
        return  (T) getParentFragment();
    }

    @Override
    public void onDestroyView() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }
}
