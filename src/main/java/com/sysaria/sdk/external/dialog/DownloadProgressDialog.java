/*
 * Dialog fragment whose progress bar and finish button are driven from outside. updateProgress
 * pushes values into the bar, markFinished enables the button, and DownloadFinishClickListener
 * dismisses the dialog and calls the callback. The finished flag is kept apart from the views, so
 * a finish that is reported before the views exist is still applied once they are bound.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.HProgressBar;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * Shows download progress with a button that stays disabled until markFinished marks the
 * download finished.
 */
public class DownloadProgressDialog extends BaseDialog {
    private HProgressBar progressBar;
    private Button finishButton;
    /**
     * Set by markFinished and cleared by the click listener after one confirm; it is
     * package-visible so that listener can reach it.
     */
    boolean finished;
    DownloadCallback callback;

    public static DownloadProgressDialog newInstance(){
        Bundle args = new Bundle();
        DownloadProgressDialog fragment = new DownloadProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }
    public void markFinished() {
        finished = true;
        // finishButton is bound in convertView, so before that point only the flag is recorded.
        if (finishButton == null) {
            return;
        }
        finishButton.setText(ResourceHelper.getString("text_download_finished"));
        finishButton.setEnabled(true);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_update_progress");
    }

    @Override
    public void convertView(DialogView holder, final BaseDialog dialog) {
        progressBar = (HProgressBar) holder.getView(ResourceHelper.getId("szsdk_download_progress"));
        finishButton = (Button) holder.getView(ResourceHelper.getId("szsdk_download_finished_btn"));
        finishButton.setText(ResourceHelper.getString("text_downloading"));
        finishButton.setEnabled(false);
        finishButton.setOnClickListener(new DownloadFinishClickListener(this));
        // Replays an earlier markFinished, overriding the disabled "downloading" state set just
        // above; without this, an early finish would leave the button disabled.
        if (finished) markFinished();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void updateProgress(long progress, long total) {
        // Progress that arrives before convertView binds the bar is dropped, not queued.
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress, total);
    }


    public interface DownloadCallback {
        void onConfirm();
    }
}
