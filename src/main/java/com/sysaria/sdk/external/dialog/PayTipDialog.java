/*
 * Shows a payment tip dialog with a title, a text and one of two button layouts. newInstance packs
 * the three values into the fragment arguments, onCreate copies them into fields, and convertView
 * reads those fields to fill the layout and to choose the buttons. Every button click closes the
 * dialog through the single onClick handler. Only the auth button goes further and starts a
 * certification request through SZSDK, with this dialog wrapped as the callback target.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

public class PayTipDialog  extends BaseDialog implements View.OnClickListener {

    String title;
    String text;
    private boolean forced;

    /**
     * The Bundle keys "title", "text" and "forced" must match the keys read in onCreate, or the
     * fields come back null or false.
     */
    public static PayTipDialog newInstance(String title, String text, boolean forced) {
        Bundle args = new Bundle();
        PayTipDialog fragment = new PayTipDialog();
        args.putString("title", title);
        args.putString("text", text);
        args.putBoolean("forced", forced);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by resource name on each click, so these names must match the
        // ones bound in convertView.
        if (v.getId() == ResourceHelper.getId("szsdk_game_pay_tip_confirm")) {
            this.dismiss();
        } else if (v.getId() == ResourceHelper.getId("szsdk_game_pay_tip_cancel")) {
            this.dismiss();
        } else if (v.getId() == ResourceHelper.getId("szsdk_game_pay_tip_auth")) {
            // The dialog is dismissed before certification starts, and the adapter still gets a
            // reference to this dialog.
            this.dismiss();
            SZSDK.getInstance().requestCertification(new PluginCallbackAdapter(this));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the dialog was built through newInstance: without setArguments,
        // getArguments returns null and the reads below throw.
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        text = arguments.getString("text");
        forced = arguments.getBoolean("forced");
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_game_pay_tip");
    }

    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
        LinearLayout ll = (LinearLayout) holder.findViewById(ResourceHelper.getId("szsdk_game_pay_tip_ll"));
        Button confirm = (Button) holder.findViewById(ResourceHelper.getId("szsdk_game_pay_tip_confirm"));
        Button cancel = (Button) holder.findViewById(ResourceHelper.getId("szsdk_game_pay_tip_cancel"));
        Button auth = (Button) holder.findViewById(ResourceHelper.getId("szsdk_game_pay_tip_auth"));
        // All three buttons get the listener whatever their visibility; a button hidden with GONE
        // receives no clicks.
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        auth.setOnClickListener(this);
        // Forced mode hides the single confirm button and shows the cancel/auth row instead
        if (forced) {
            ll.setVisibility(View.VISIBLE);
            confirm.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.GONE);
            confirm.setVisibility(View.VISIBLE);
        }
        holder.setText(ResourceHelper.getId("szsdk_game_pay_tip_title"), title);
        holder.setText(ResourceHelper.getId("szsdk_game_pay_tip_text"), text);
    }
}
