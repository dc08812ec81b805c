/*
 * Handles a tap in LoginDialog's saved-account list by copying that entry's username and password
 * into the login fields and folding the list.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.sysaria.sdk.external.model.LoginUser;

/**
 * Fills the login fields with the chosen saved account and folds the list.
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {
    final LoginDialog dialog;

    UserItemClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dialog.userList directly, so the adapter must show that list in the
        // same order.
        LoginUser user = dialog.userList.get(position);
        dialog.usernameEdit.setText(user.getUsername());
        // Puts the cursor at the end of the filled username.
        dialog.usernameEdit.setSelection(dialog.usernameEdit.getText().length());
        dialog.passwordEdit.setText(user.getPassword());
        dialog.toggleUserList();
    }
}
