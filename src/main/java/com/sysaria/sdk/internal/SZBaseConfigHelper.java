/*
 * Turns the SDK's JSON configuration into one SZSDKBaseInfo and one SZSDKConfig, held by a lazily
 * created process-wide instance. setSZSDKBaseInfo does the work once. It reads flags and strings
 * from the JSON and merges some of them with manifest meta-data. It fills defaults, builds the
 * default channel class name and copies every JSON key into a map. It then passes the login, pay
 * and analytic support strings to initSdkPluginConfig, which collects plugin names and fully
 * qualified plugin class names into the SZSDKConfig. getBaseInfo and getSdkConfig return null
 * until that first call has run.
 */
package com.sysaria.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @brief config加载类
 */
public class SZBaseConfigHelper {
    private static SZBaseConfigHelper sInstance;
    private final String TAG = SZBaseConfigHelper.class.getSimpleName();
    private SZSDKBaseInfo baseInfo;
    private SZSDKConfig sdkConfig;

    /**
     * Synchronized so concurrent first callers share one instance rather than each creating their
     * own.
     */
    public static synchronized SZBaseConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SZBaseConfigHelper();
        }
        return sInstance;
    }

    /**
     * Splits a comma-separated plugin string and appends to the config's lists. With packageName p
     * and entry n, the class name is p + "." + toUpperCaseFirstOne(n) + "Plugin". Entries are not
     * trimmed, so "a, b" yields " b". An empty or null string leaves the config untouched, and
     * trailing commas are dropped by split.
     */
    private void initSdkPluginConfig(SZSDKConfig szsdkConfig, String packageName, String pluginConfig, boolean isPay) {
        if (TextUtils.isEmpty(pluginConfig)) {
            return;
        }
        List<String> payPluginNameList = szsdkConfig.getPayPluginNameList();
        // Only the pay call creates a missing pay list; login and analytic calls never read or
        // write it.
        if (isPay && payPluginNameList == null) {
            payPluginNameList = new ArrayList<>();
        }
        List<String> pluginNameList = szsdkConfig.getPluginNameList();
        if (pluginNameList == null) pluginNameList = new ArrayList<>();
        List<String> pluginClassNameList = szsdkConfig.getPluginClassNameList();
        if (pluginClassNameList == null) pluginClassNameList = new ArrayList<>();
        String[] pluginNames = pluginConfig.split(",");

        for (int i = 0; i < pluginNames.length; i++) {
            String pluginName = pluginNames[i];
            String className = AndroidUtils.toUpperCaseFirstOne(pluginName) + "Plugin";
            // A name already registered by an earlier call, for example listed under both login
            // and pay, keeps its first position and is not added twice to the name or class lists.
            if (!pluginNameList.contains(pluginName)) {
                String classPluginName = packageName + "." + className;
                pluginNameList.add(pluginName);
                pluginClassNameList.add(classPluginName);
            }

            // The pay list gets the short class name without the package, and it is appended even
            // when the name was already registered above.
            if (isPay) {
                payPluginNameList.add(className);
            }
        }
        if (isPay) {
            szsdkConfig.setPayPluginNameList(payPluginNameList);
        }
        szsdkConfig.setPluginNameList(pluginNameList);
        szsdkConfig.setPluginClassNameList(pluginClassNameList);
    }

    public SZSDKBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public SZSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSZSDKBaseInfo(Context context, JSONObject json) {
        // Later calls return here and ignore their arguments, so the first JSON loaded stays in
        // force for the life of the process.
        if (baseInfo != null) {
            Log.e(TAG, "baseInfo not null "+baseInfo.toString());
            return;
        }else {
            Log.e(TAG, "baseInfo is null and need to init config "+json.toString());
        }
        baseInfo = new SZSDKBaseInfo();
        sdkConfig = new SZSDKConfig();
        boolean sdkLogout = JSONUtils.getBoolean(json, "sdkLogout");
        baseInfo.setLogOutput(sdkLogout);
        boolean isSandBox = DeviceUtils.getBooleanMetaInApplication(context, "IS_SANDBOX");
        boolean sdkSandBox = JSONUtils.getBoolean(json, "sdkSandBox");
        // Sandbox is on when either the manifest meta-data IS_SANDBOX or the JSON sdkSandBox is
        // true.
        isSandBox |= sdkSandBox;

        baseInfo.setSandBox(isSandBox);
        // Sandbox forces debug logging on, but baseInfo's logOutput keeps only the JSON sdkLogout
        // value, because it was stored above.
        sdkLogout |= isSandBox;
        SGameLog.setDebugMode(sdkLogout);

        String baseUrl = JSONUtils.getString(json, "baseKey");
        baseInfo.setBaseCommUrl(baseUrl);
        SGameLog.e(TAG, "baseInfo bk:"+baseInfo.getBaseCommUrl());
        String platform = JSONUtils.getString(json, "platform");
        if (TextUtils.isEmpty(platform)) platform = "sz240";
        baseInfo.setPlatform(platform);
        SGameLog.e(TAG, "baseInfo platform:"+baseInfo.getPlatform());
        String gameId = DeviceUtils.getIntMetaInApplication(context, "SZ_GAME_ID") + "";
        // A game id of 0 is logged as missing but is still stored, and it then feeds the packageId
        // fallback below.
        if (gameId.equals("0")) {
            SGameLog.e("sdk SZ_GAME_ID is empty");
        }
        baseInfo.setGameId(gameId);

        baseInfo.setSdkVersion("1.3.0");
        String sdkDefault = JSONUtils.getString(json, "sdkDefault");
        baseInfo.setSdkDefault(sdkDefault);
        String sdkDefaultPackageName = JSONUtils.getString(json, "sdkDefaultPackageName");
        baseInfo.setSdkDefaultPackageName(sdkDefaultPackageName);
        String sdkSupportPackageName;
        String sdkLoginSupport;
        String sdkPaySupport;
        String sdkAnalyticSupport;
        boolean sdkPluginInitNotify =  JSONUtils.getBoolean(json, "sdkPluginInitNotify");
        baseInfo.setSdkPluginInitNotify(sdkPluginInitNotify);

        String packageChannel = JSONUtils.getString(json, "packageChannel");
        baseInfo.setPackageChannel(packageChannel);
        if (TextUtils.isEmpty(baseInfo.getPackageChannel())) {
            baseInfo.setPackageChannel("sz");
        }
        SGameLog.e(TAG, "baseInfo PackageChannel:"+baseInfo.getPackageChannel());

        String packagePluginName = JSONUtils.getString(json, "packagePluginName");
        baseInfo.setPackagePluginName(packagePluginName);
        int packageId = JSONUtils.getInt(json, "packageId");
        baseInfo.setPackageId(packageId);
        try {
            // With no packageId in the JSON, the id becomes gameId followed by six zeros. For
            // gameId "1234" that gives 1234000000. For gameId "5000", 5000000000 exceeds the int
            // maximum of 2147483647, so the exception is caught and packageId stays 0.
            if (baseInfo.getPackageId()==0){
                baseInfo.setPackageId(Integer.parseInt(gameId+"000000"));
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
        SGameLog.e(TAG, "baseInfo PackageId:"+baseInfo.getPackageId());

        sdkSupportPackageName = JSONUtils.getString(json, "sdkSupportPackageName");
        baseInfo.setSdkSupportPackageName(sdkSupportPackageName);
        sdkLoginSupport = JSONUtils.getString(json, "sdkLoginSupport");
        baseInfo.setSdkLoginSupport(sdkLoginSupport);
        sdkPaySupport = JSONUtils.getString(json, "sdkPaySupport");
        baseInfo.setSdkPaySupport(sdkPaySupport);
        sdkAnalyticSupport = JSONUtils.getString(json, "sdkAnalyticSupport");
        baseInfo.setSdkAnalyticSupport(sdkAnalyticSupport);

        // The class name is built from the raw sdkDefault before the next step overwrites
        // sdkDefault with the full name. For example, package "a.b" and default n give "a.b." +
        // toUpperCaseFirstOne(n) + "SDK".
        String sdkDefaultClassName = AndroidUtils.toUpperCaseFirstOne(baseInfo.getSdkDefault()) + "SDK";
        // 渠道类包名
        baseInfo.setSdkDefault(baseInfo.getSdkDefaultPackageName() + "." + sdkDefaultClassName);
        SGameLog.e(TAG, "baseInfo default sdk class "+sdkDefaultClassName+", class package "+baseInfo.getSdkDefault());

        // Every top-level key is copied, including the ones already parsed into dedicated fields
        // above.
        Map<String, Object> configMap = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            configMap.put(key, JSONUtils.getObject(json, key));
        }
        baseInfo.setConfigMap(configMap);

        // Order matters: login plugins come first in the plugin lists, then pay, then analytic,
        // and duplicates keep the earliest slot.
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), sdkLoginSupport, false);
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), sdkPaySupport, true);
        initSdkPluginConfig(sdkConfig, baseInfo.getSdkSupportPackageName(), sdkAnalyticSupport, false);
    }
}
