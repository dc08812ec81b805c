/*
 * Click handler for the pay channel list. It dismisses the dialog first, then looks up the tapped
 * position in the dialog's channels list. When both the entry and the callback exist, it reports
 * the channel through onChannelSelected with type 0.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.model.PayChannelInfo;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final PayDialog dialog;

    PayItemClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        if (dialog.channels != null) {
            PayChannelInfo channel = dialog.channels.get(position);
            if (channel != null) {
                SGameLog.e(dialog.tag, "get pay click item:" + channel.toString());
                if (dialog.callback != null) {
                    dialog.callback.onChannelSelected(dialog.orderInfo, channel, 0);
                }
            }
        }
    }
}
