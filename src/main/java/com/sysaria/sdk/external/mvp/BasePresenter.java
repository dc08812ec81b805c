package com.sysaria.sdk.external.mvp;

/**
 * Holds the view between attachView and detachView; listeners check getView() for null, since a
 * network answer may arrive after the view is gone.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * After this, getView() returns null until the next attachView.
     */
    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
