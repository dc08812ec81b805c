/*
 * Tests SDK start-up. It covers the config that startGame's Application hooks load, the chain from
 * launcher to splash to game activity, the base-info defaults and the plug-in lists. load discards
 * the config singleton and passes JSON straight to setSZSDKBaseInfo, so those tests build their
 * base info from that JSON alone.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.sysaria.sdk.thirdplugin.SplashActivity;
import com.sysaria.sdk.thirdplugin.VIVOFPlugin;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

public class StartupTest extends SdkTestBase {

    /** The Application hooks read the config once, fill the base info and build the VIVOF plug-in, whose hook inits its SDK. */
    @Test
    public void applicationHooksLoadConfigAndBuildPlugins() {
        // These values come from the config that startGame's hooks already read; the test needs no
        // initSdk call.
        SZSDKBaseInfo info = SZBaseConfigHelper.getInstance().getBaseInfo();
        assertFalse(info.isSandBox());
        assertEquals("a_sz", info.getPackageChannel());
        assertEquals(12000000, info.getPackageId());
        assertEquals("com.sysaria.sdk.external.SZSDK", info.getSdkDefault());
        SZSDKConfig config = SZBaseConfigHelper.getInstance().getSdkConfig();
        assertEquals(Arrays.asList("VIVOF"), config.getPluginNameList());
        assertEquals(Arrays.asList("com.sysaria.sdk.thirdplugin.VIVOFPlugin"), config.getPluginClassNameList());
        assertEquals(1, config.getPluginList().size());
        assertTrue(config.getPluginList().get(0) instanceof VIVOFPlugin);
        // VIVOF's Application hook handed the test application and an app id to VivoUnionSDK.
        assertSame(app, VivoUnionSDK.getApplication());
        assertEquals("105000001", VivoUnionSDK.getAppId());
    }

    /** The launcher goes on to the SDK splash with or without permissions; the splash then opens SZ_GAME_ACTIVITY. */
    @Test
    public void launcherOpensSplashThenTheGameActivity() {
        Intent splashIntent = null;
        // The first pass runs without permissions and the second with both granted; each must
        // start the SDK splash and finish the launcher. splashIntent keeps the intent from the
        // last pass.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            }
            Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splashIntent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(com.sysaria.sdk.external.open.SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
            assertTrue(launcher.isFinishing());
        }
        Activity splash = Robolectric.buildActivity(com.sysaria.sdk.external.open.SplashActivity.class, splashIntent).setup().get();
        // Nothing is started until the looper clock moves. The game activity appears within 1500
        // ms of looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.sysaria.sdk.example.GameActivity", game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Package id from the game id unless given, default platform/channel/SDK class, sandbox forcing debug logs. */
    @Test
    public void baseInfoRules() throws Exception {
        // With no packageId, game id "12" yields package id 12000000. sdkDefault "abc" with
        // package "p" becomes "p.AbcSDK": the first letter is capitalised and "SDK" appended.
        SZSDKBaseInfo info = load("{\"sdkDefault\":\"abc\",\"sdkDefaultPackageName\":\"p\"}");
        assertEquals(12000000, info.getPackageId());
        assertEquals("12", info.getGameId());
        assertEquals("p.AbcSDK", info.getSdkDefault());
        assertEquals("sz240", info.getPlatform());
        assertEquals("sz", info.getPackageChannel());
        // An explicit packageId is used as given.
        assertEquals(77, load("{\"packageId\":77}").getPackageId());

        // sdkLogout false alone writes no "baseInfo bk:" log. Adding sdkSandBox true writes it
        // even though isLogOutput is false, so sandbox forces the debug log.
        assertFalse(load("{\"sdkLogout\":false}").isSandBox());
        assertFalse(debugLogged());
        info = load("{\"sdkLogout\":false,\"sdkSandBox\":true}");
        assertTrue(info.isSandBox());
        assertFalse(info.isLogOutput());
        assertTrue(debugLogged());
    }

    /** Login, pay and analytic names share aligned lists without duplicates; a missing plug-in class is dropped from all of them. */
    @Test
    public void pluginListsStayAlignedAndMissingClassesAreSkipped() throws Exception {
        // Names from the login, pay and analytic lists merge in first-seen order, with VIVOF kept
        // once. Each class name is the package plus the capitalised name plus "Plugin", so
        // "missing" becomes "MissingPlugin".
        load("{\"sdkSupportPackageName\":\"com.sysaria.sdk.thirdplugin\",\"sdkLoginSupport\":\"missing,VIVOF\","
                + "\"sdkPaySupport\":\"VIVOF,other\",\"sdkAnalyticSupport\":\"missing\"}");
        SZSDKConfig config = SZBaseConfigHelper.getInstance().getSdkConfig();
        String pkg = "com.sysaria.sdk.thirdplugin.";
        assertEquals(Arrays.asList("missing", "VIVOF", "other"), config.getPluginNameList());
        assertEquals(Arrays.asList(pkg + "MissingPlugin", pkg + "VIVOFPlugin", pkg + "OtherPlugin"), config.getPluginClassNameList());
        assertEquals(Arrays.asList("VIVOFPlugin", "OtherPlugin"), config.getPayPluginNameList());

        // Running appOnCreate again builds the plug-ins. Names whose classes fail to load are
        // removed from both lists, and the same VIVOF instance ends up in the full list and the
        // pay list, at index 0.
        field(SZSDKHelper.class, "isInstall").set(null, false);
        SZSDKHelper.appOnCreate(app);
        assertEquals(Arrays.asList("VIVOF"), config.getPluginNameList());
        assertEquals(Arrays.asList(pkg + "VIVOFPlugin"), config.getPluginClassNameList());
        assertEquals(1, config.getPluginList().size());
        assertSame(config.getPluginList().get(0), config.getPayPluginList().get(0));
        assertEquals(0, config.getPluginIndexByName("VIVOF"));
    }

    /**
     * Checks only the SZBaseConfigHelper tag, and only since the last ShadowLog.clear in load.
     */
    private static boolean debugLogged() {
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SZBaseConfigHelper")) {
            logged |= item.msg.startsWith("baseInfo bk:");
        }
        return logged;
    }

    /**
     * Dropping the singleton that startGame built means fields absent from json take their
     * defaults, which baseInfoRules asserts.
     */
    private SZSDKBaseInfo load(String json) throws Exception {
        ShadowLog.clear();
        resetStatic(SZBaseConfigHelper.class, "sInstance");
        SZBaseConfigHelper.getInstance().setSZSDKBaseInfo(app, new JSONObject(json));
        return SZBaseConfigHelper.getInstance().getBaseInfo();
    }
}
