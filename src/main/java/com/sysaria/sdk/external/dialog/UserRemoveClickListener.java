/*
 * Remove click for one saved-user row. It holds the adapter and the position captured when the row
 * was bound, logs that position, and forwards it to the adapter's removeListener when one is set.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.base.SGameLog;

class UserRemoveClickListener implements View.OnClickListener {

    final LoginDialog.UserListAdapter adapter;

    final int position;

    UserRemoveClickListener(LoginDialog.UserListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SGameLog.i("onClick:" + position);
        if (adapter.removeListener != null) {
            adapter.removeListener.onRemove(position);
        }
    }
}
