/*
 * Static entry point that ties the host Application's lifecycle to the configured plugins.
 * appAttachBaseContext and appOnCreate each load configuration at most once, guarded by isInstall.
 * Loading records the time, reads the JSON config file from assets, passes it to
 * SZBaseConfigHelper and instantiates each plugin class by reflection. After that, each lifecycle
 * call forwards to every plugin that also implements IApplication. initPlugin later initializes
 * the plugins whose class name matches a given name. The remaining methods open and list assets
 * and map a properties file onto a class's fields.
 */
package com.sysaria.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.IPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.xutils.x;

/**
 * @brief sdk 中间层全局类
 */
public class SZSDKHelper {
    /**
     * Type codes that tell initPluginApplicationWare which IApplication callback to invoke.
     */
    private static final int APP_TYPE_ATTACH            = 2;
    private static final int APP_TYPE_CREATE            = 1;
    private static final String SDK_CONFIG_FILE         = "SysaRiaSDKConfig.txt";
    private static final String THIRD_CHANNEL_CONFIG_FILE = "sz_c_config.properties";
    private static final String TAG = "SZSDKHelper";

    /**
     * Set before initConfig runs, so whichever lifecycle call comes second skips reloading the
     * configuration.
     */
    private volatile static boolean isInstall           = false;
    /**
     * Stays 0 until initConfig runs.
     */
    private static long lastInitTime                    = 0;

    /**
     * @brief 给application调用 Attach BaseContext
     */
    public static void appAttachBaseContext(Context base, Application application){
        Log.e(TAG, "SZSDKHelper appAttachBaseContext");
        try {
            // MultiDex is loaded by reflection so the SDK runs whether or not the support library
            // is packaged; absence is only logged. It is installed before initConfig, whose
            // reflection may load plugin classes from a secondary dex.
            Class<?> multiDex = Class.forName("android.support.multidex.MultiDex");
            Method meth = multiDex.getMethod("install", Context.class);
            meth.invoke(null, application);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "SZSDKHelper application appAttachBaseContext multidex exection "+e.getMessage());
        }
        if (!isInstall){
            isInstall = true;
            // Whichever of attach and onCreate runs first loads the configuration; the plugins
            // notified next exist only if loading succeeded here.
            initConfig(application);
        }
        initPluginApplicationWare(base, application, APP_TYPE_ATTACH);
        Log.e(TAG, "SZSDKHelper appAttachBaseContext end");
    }

    /**
     * @brief 给application调用 onCreate
     */
    public static void appOnCreate(Application application){
        Log.e(TAG, "SZSDKHelper appOnCreate");
        if (!isInstall){
            isInstall = true;
            initConfig(application);
        }
        // Plugins get onAppCreate before the OAID and xUtils libraries are initialized below; each
        // of those is wrapped in a Throwable catch, so a missing or failing library is only
        // logged.
        initPluginApplicationWare(null, application, APP_TYPE_CREATE);
        try {
            JLibrary.InitEntry(application);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "SZSDKHelper oaid JLibrary.InitEntry exception "+throwable.getMessage());
        }
        try {
            x.Ext.init(application);
            x.Ext.setDebug(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(TAG, "SZSDKHelper xUtils exception "+throwable.getMessage());
        }
        Log.e(TAG, "SZSDKHelper appOnCreate end");
    }
    /**
     * 利用一次反射创建多个三方渠道类,得到一个IPlugin的实例类
     * */
    private static void buildPluginInstance() {


        // The name and class lists are parallel and indexed together. For example, with names
        // [a,b,c] where b's class fails to load, pluginList gains a and c and both name lists are
        // rewritten to just those two, which keeps them aligned with the instances.
        SZSDKConfig szsdkConfig = SZBaseConfigHelper.getInstance().getSdkConfig();
        List<String> pluginNameList = szsdkConfig.getPluginNameList();
        List<String> pluginClassNameList = szsdkConfig.getPluginClassNameList();

        List<String> successPluginNameList = new ArrayList<>();
        List<String> successPluginClassNameList = new ArrayList<>();

        if (pluginNameList == null || pluginNameList.size() == 0) {
            return;
        }

        // An existing plugin list is appended to, not replaced.
        List<IPlugin> pluginList = szsdkConfig.getPluginList();
        if (pluginList == null) {
            pluginList = new ArrayList<>();
        }

        Object object;
        for (int i = 0; i < pluginNameList.size(); i++) {
            object = ThirdSdkReflect.getClazzInstance(pluginClassNameList.get(i));
            if (object == null) {
                continue;
            }

            // Every configured class must implement IPlugin; a loaded class that does not makes
            // this cast throw.
            IPlugin iPlugin = (IPlugin) object;
            pluginList.add(iPlugin);
            successPluginNameList.add(pluginNameList.get(i));
            successPluginClassNameList.add(pluginClassNameList.get(i));
        }

        szsdkConfig.setPluginList(pluginList);
        szsdkConfig.setPluginNameList(successPluginNameList);
        szsdkConfig.setPluginClassNameList(successPluginClassNameList);
        szsdkConfig.getAnalyticPluginList();
        szsdkConfig.getPayPluginList();

    }

    public static AssetManager getAssets(Context context) {
        return context.getAssets();
    }

    /**
     * @brief 返回初始化的时间戳
     */
    public static long getLastInitTime() {
        return lastInitTime;
    }

    /**
     * 读取properties内容为键值表
     * */
    public static Map<String, String> getProperties(InputStream inputStream) {
        // Returns null when loading fails; on success the stream is closed and each property
        // becomes one map entry.
        Properties properties = new Properties();
        try {
            properties.load(inputStream);
            Iterator<String> itr = properties.stringPropertyNames().iterator();
            Map<String, String> infoMap = new HashMap<>();
            while (itr.hasNext()) {
                String key = itr.next();
                String value = properties.getProperty(key);
                infoMap.put(key, value);
            }
            inputStream.close();
            return infoMap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @brief 获取配置表中各个三方渠道类变量信息
     */
    public static <T> T getThirdConfig(Context context, Class<T> cls) {
        // Needs a no-arg constructor on cls. Each property key must name a field declared directly
        // on cls, and the value is set as a String. For example, appId=123 sets field appId to
        // "123". Keys with no matching field are skipped after a printed stack trace.
        if (cls == null) {
            return null;
        }
        InputStream inputStream = openFile(context, THIRD_CHANNEL_CONFIG_FILE);
        if (inputStream == null) {
            return null;
        }
        Map<String, String> infoMap = getProperties(inputStream);
        if (infoMap == null) {
            return null;
        }
        try {
            T t = cls.newInstance();
            for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    Field field = cls.getDeclaredField(key);
                    field.setAccessible(true);
                    field.set(t, value);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            return t;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @brief 初始化SDK本地配置
     */
    private static void initConfig(Context context) {
        // Recorded even when the config file cannot be read.
        lastInitTime = System.currentTimeMillis();
        JSONObject json = FileUtils.getJSONObjectForFile(context, SDK_CONFIG_FILE);
        if (json != null) {
            SZBaseConfigHelper.getInstance().setSZSDKBaseInfo(context, json);
            buildPluginInstance();
        } else {
            SGameLog.e("read file failed:" + SDK_CONFIG_FILE);
        }
    }

    /**
     * 初始化插件，根据SZSDKConfig读取SDK_CONFIG_FILE的sdk
     */
    public static void initPlugin(Activity activity, IPluginCallback callback, String pluginName) {
        // Matching is by substring of the simple class name. Several plugins can match and each is
        // initialized in list order. For example, "Pay" matches both "PayPlugin" and
        // "WxPayPlugin", and an empty name matches every plugin.
        List<IPlugin> pluginList = SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList();
        if (pluginList == null) {
            SGameLog.e("pluginList is null,check initConfig.");
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            IPlugin cPlugin = pluginList.get(i);
            if (cPlugin.getClass().getSimpleName().contains(pluginName)) {
                SGameLog.i("current plugin init," + cPlugin.getClass().getName());
                cPlugin.init(activity, callback);
            }
        }
    }

    /**
     * @brief application的onCreate 和 attachBaseContext 时的各渠道中间层分发
     */
    private static void initPluginApplicationWare(Context base, Application application, int type){
        List<IPlugin> pluginList = SZBaseConfigHelper.getInstance().getSdkConfig().getPluginList();
        if (pluginList == null) {
            return;
        }
        for (int i = 0; i < pluginList.size(); i++) {
            IPlugin cPlugin = pluginList.get(i);
            // Plugins that do not implement IApplication receive no lifecycle calls.
            if (cPlugin instanceof IApplication) {
                IApplication iApplication = (IApplication) cPlugin;
                if (type == APP_TYPE_CREATE){
                    iApplication.onAppCreate(application);
                }else if(type == APP_TYPE_ATTACH){
                    iApplication.onAppAttachBaseContext(base, application);
                }
            }
        }
    }


    public static String[] listFile(Context context, String path) {
        AssetManager assetManager = getAssets(context);
        if (assetManager != null) {
            try {
                // A null path lists the asset root, "".
                return assetManager.list(path == null ? "" : path);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static InputStream openFile(Context context, String path) {
        // Returns null on a missing asset; the caller owns and must close the returned stream.
        AssetManager assetManager = getAssets(context);
        if (assetManager != null) {
            try {
                return assetManager.open(path);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
