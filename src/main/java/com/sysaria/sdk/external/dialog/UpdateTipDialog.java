/*
 * Update prompt fragment whose content text and force flag travel in the arguments Bundle.
 * newInstance stores them, onCreate reads them back into fields, and convertView shows the text
 * and binds a give-up listener and a confirm listener. Keeping the values in the arguments lets
 * them be read again when the fragment is recreated from its Bundle.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

public class UpdateTipDialog extends BaseDialog {
    boolean force;
    private String content;
    UpdateCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been made by newInstance; without arguments, args would be
        // null here.
        Bundle args = getArguments();
        content = args.getString("content");
        force = args.getBoolean("force");
    }

    public static UpdateTipDialog newInstance(String content, boolean force){
        Bundle args = new Bundle();
        UpdateTipDialog fragment = new UpdateTipDialog();
        args.putString("content", content);
        args.putBoolean("force", force);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_update_tip");
    }

    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
        TextView updateTv = (TextView) holder.getView(ResourceHelper.getId("szsdk_update_tv"));

        // Null or empty content keeps whatever text the layout already defines.
        if(!TextUtils.isEmpty(content)){
            updateTv.setText(content);
        }

        holder.getView(ResourceHelper.getId("szsdk_update_giveup_btn")).setOnClickListener(new UpdateGiveUpClickListener(this));
        holder.getView(ResourceHelper.getId("szsdk_update_btn")).setOnClickListener(new UpdateConfirmClickListener(this));
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public interface UpdateCallback {
        void onConfirm();
    }
}
