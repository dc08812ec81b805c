/*
 * Online-status notice with a title, a message and two buttons. The logout button always logs out;
 * the confirm button logs out only when the dialog was created as forced. newInstance stores the
 * three values as fragment arguments, onCreate reads them back, and convertView puts the texts on
 * screen and wires the buttons.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 游戏在线提示
 */
public class GameOnlineDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The values are passed as arguments so they survive re-creation of the fragment; the message
     * is stored under the key "text".
     */
    public static GameOnlineDialog newInstance(String title, String message, boolean forcedLogout) {
        Bundle args = new Bundle();
        GameOnlineDialog dialog = new GameOnlineDialog();
        args.putString("title", title);
        args.putString("text", message);
        args.putBoolean("forced", forcedLogout);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 是否强制退出, 确定登出
     */
    private boolean forced;

    String title;

    String message;

    /**
     * 应用登出
     */
    private void logout() {
        SysaRiaSDK.getInstance().logout(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first, then call the SDK logout with the dialog's activity.
        if (v.getId() == ResourceHelper.getId("szsdk_game_online_logout")) {
            dismiss();
            logout();
        }
        else if (v.getId() == ResourceHelper.getId("szsdk_game_online_confirm")) {
            dismiss();
            if (forced) {
                logout();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be created through newInstance; with no arguments, getArguments()
        // returns null and these reads throw.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        message = bundle.getString("text");
        forced = bundle.getBoolean("forced");
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_game_online");
    }

    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
        holder.setOnClickListener(ResourceHelper.getId("szsdk_game_online_confirm"), this);
        holder.setOnClickListener(ResourceHelper.getId("szsdk_game_online_logout"), this);
        holder.setText(ResourceHelper.getId("szsdk_game_online_title"), title);
        holder.setText(ResourceHelper.getId("szsdk_game_online_text"), message);
    }
}
