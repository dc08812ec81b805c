/*
 * Base class for the SDK tests, run under Robolectric. startGame rebuilds the SDK's static
 * singletons and replays the Application hooks, then builds a plain Activity. stopBackend lets
 * pending work finish before it stops the BackendStub. SDK network answers arrive from worker
 * threads, so Answers records each callback and waitFor polls the main looper until a condition
 * holds. Tests call initSdk, then loginSaved, before calls that need an account.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.util.RTimerManager;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.sysaria.sdk.stub.BackendStub;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each test starts as a game does: fresh SDK singletons, a fresh stand-in back end, the game's
 * Application hooks, then a game activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * A new BackendStub is created and started for each test, so accounts and refusals never carry
     * over between tests.
     */
    protected BackendStub backend;
    protected Application app;
    protected Activity activity;

    @Before
    public void startGame() throws Exception {
        // Nulling these static fields is how each test gets fresh singletons. Any singleton whose
        // static field is not cleared here keeps the state of the previous test.
        resetStatic(SZSDK.class, "instance");
        resetStatic(SZBaseConfigHelper.class, "sInstance");
        resetStatic(SysaRiaSDK.class, "instance");
        resetStatic(RTimerManager.class, "instance");
        // Clearing isInstall lets appOnCreate do its setup again in this test; StartupTest relies
        // on the same reset before calling appOnCreate a second time.
        field(SZSDKHelper.class, "isInstall").set(null, false);
        VivoUnionSDK.reset();
        backend = new BackendStub();
        backend.start();
        app = RuntimeEnvironment.getApplication();
        // Same order as an Android Application: attachBaseContext, then onCreate, and both before
        // the activity is built.
        SZSDKHelper.appAttachBaseContext(app, app);
        SZSDKHelper.appOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() throws Exception {
        // The timer is stopped first so it queues no more main-looper work while the wait below
        // drains.
        RTimerManager.getInstance().stop();
        // Requests a test leaves running answer now, while its SDK is still the current one.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) field(NetworkManager.class, "executor").get(NetworkManager.getInstance());
        // waitFor's five-second limit applies here, so a request that never completes fails the
        // test during teardown.
        waitFor(() -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        backend.stop();
    }

    /**
     * Opens private fields by name. A renamed field throws NoSuchFieldException, which fails
     * setup.
     */
    protected static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The field is static, so the receiver is null.
     */
    protected static void resetStatic(Class<?> cls, String name) throws Exception {
        field(cls, name).set(null, null);
    }

    /** Records every answer a callback gets. */
    public static class Answers implements IPluginCallback {
        public final List<Integer> codes = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();

        @Override
        public void onFinished(int code, String msg) {
            codes.add(code);
            messages.add(msg);
        }

        /**
         * Both accessors throw on an empty list, so callers first use waitForAnswer or otherwise
         * make sure an answer came.
         */
        public int last() {
            return codes.get(codes.size() - 1);
        }

        public String lastMessage() {
            return messages.get(messages.size() - 1);
        }
    }

    /**
     * Runs what is already queued on the main looper without moving its clock; delayed tasks need
     * idleFor, as the timer and splash tests use.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for callbacks posted from worker threads. */
    protected static void waitFor(Condition condition) throws InterruptedException {
        // Checks the condition after each idle and sleeps 10 ms between rounds, so posts made from
        // worker threads get run. It fails with "timed out" once five seconds of wall time have
        // passed.
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected static void waitForAnswer(final Answers answers) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Any answer ends the wait, whatever its code.
                return !answers.codes.isEmpty();
            }
        });
    }

    public interface Condition {
        boolean holds();
    }

    /** init as the game calls it; waits for the answer. */
    protected Answers initSdk() throws InterruptedException {
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().init(activity, answers);
        waitForAnswer(answers);
        return answers;
    }

    /** Logs an account in through the SDK's login call with saved credentials (no dialog). */
    protected Answers loginSaved(String name, String password) throws InterruptedException {
        // The account is added to the BackendStub first. The three saved preferences make login
        // (called with null for its second argument) sign in without a dialog.
        backend.addAccount(name, password);
        com.sysaria.sdk.utils.SPUtils.put(activity, "loginPluginName", "SZSDK");
        com.sysaria.sdk.utils.SPUtils.put(activity, "loginUserName", name);
        com.sysaria.sdk.utils.SPUtils.put(activity, "loginPassword", password);
        Answers answers = new Answers();
        SysaRiaSDK.getInstance().login(activity, null, answers);
        waitForAnswer(answers);
        return answers;
    }
}
