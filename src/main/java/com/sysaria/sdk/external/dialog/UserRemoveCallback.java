package com.sysaria.sdk.external.dialog;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.model.LoginUser;

/**
 * Removes a saved account from the list and from the login plugin's store.
 */
class UserRemoveCallback implements LoginDialog.UserListAdapter.OnUserRemoveListener {
    final LoginDialog dialog;

    UserRemoveCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRemove(int position) {
        // Removed from the in-memory list first. The returned entry's username is the key for the
        // plugin's store, and the adapter is notified only after both changes.
        LoginUser user = dialog.userList.remove(position);
        SZSDK.getInstance().getLoginPlugin().removeLoginUser(user.getUsername());
        dialog.userAdapter.notifyDataSetChanged();
        // The expand button ignores an empty list, so the emptied list is folded here.
        if (dialog.userList.isEmpty()) {
            dialog.toggleUserList();
        }
    }
}
