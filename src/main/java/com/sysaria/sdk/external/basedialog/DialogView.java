/*
 * Wraps one content view and looks up its children by id, keeping each lookup in a SparseArray so
 * later calls skip findViewById; findViewById and getRootView just delegate to getView and
 * getContentView.
 */
package com.sysaria.sdk.external.basedialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of a dialog's inflated content view; child views found by id are cached.
 */
public class DialogView {

    private final SparseArray<View> views = new SparseArray<View>();

    private final View contentView;

    private DialogView(View view) {
        this.contentView = view;
    }

    public static DialogView create(View view) {
        return new DialogView(view);
    }

    /**
     * A null lookup is stored too, but get then returns null again, so an id with no matching
     * child is searched for on every call.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View findViewById(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, String text) {
        // The cast is unchecked, so the id must name a TextView or a subclass of it.
        TextView textView = (TextView) getView(viewId);
        textView.setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public View getContentView() {
        return contentView;
    }

    public View getRootView() {
        return getContentView();
    }
}
