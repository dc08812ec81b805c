/*
 * Runs the path a device takes and prints each step. Each activity is built from the intent the
 * previous one started, and the game class is loaded from that intent's class name. @Config makes
 * GameApplication the application, and no SdkTestBase setup runs. Waits poll with idle, which
 * sleeps 10 ms per round, for at most 500 rounds.
 */
package com.sysaria.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sysaria.sdk.R;
import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README example (not part of the default test run): starts the stand-in back end, launches
 * the game through the SDK's splash screens, and plays the player who signs in on the login
 * dialog. GameActivity prints each SDK callback.
 * Run: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        BackendStub backend = new BackendStub();
        backend.start();
        // The account has to exist on the BackendStub before the player signs in.
        backend.addAccount("player01", "secret01");
        try {
            Activity launcher = Robolectric.buildActivity(com.sysaria.sdk.thirdplugin.SplashActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            System.out.println("launcher opens " + next.getComponent().getClassName());

            Activity splash = Robolectric.buildActivity(com.sysaria.sdk.external.open.SplashActivity.class, next).setup().get();
            // Two seconds of looper time cover the splash delay, which StartupTest sees end within
            // 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash opens " + next.getComponent().getClassName());

            // Loaded by name, so whichever activity the splash opened is launched with the
            // splash's intent.
            Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(game, next).setup();

            // The player types an account into the login dialog and confirms.
            Dialog login = waitForLoginDialog();
            ((EditText) login.findViewById(R.id.szsdk_login_edt_username)).setText("player01");
            ((EditText) login.findViewById(R.id.szsdk_login_edt_password)).setText("secret01");
            login.findViewById(R.id.szsdk_login_btn_confirm).performClick();
            // Stops once user info is set or after 500 rounds of idling.
            for (int i = 0; i < 500 && SysaRiaSDK.getInstance().getUserInfo() == null; i++) {
                idle();
            }
            System.out.println("logged-in uid: " + SysaRiaSDK.getInstance().getUserInfo().getUid());
        } finally {
            backend.stop();
        }
    }

    /**
     * Skips any other dialog that shows first and accepts only one containing the username field.
     * After 500 rounds it throws IllegalStateException.
     */
    private static Dialog waitForLoginDialog() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(R.id.szsdk_login_edt_username) != null) {
                return dialog;
            }
            idle();
        }
        throw new IllegalStateException("no login dialog");
    }

    /**
     * The sleep gives worker threads time to post their callbacks, which the next idle then runs.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
