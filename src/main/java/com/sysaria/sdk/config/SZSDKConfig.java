/*
 * Keeps the parsed plugin setup and derives typed views of the plugin instances. The pay and
 * analytic lists are built on first read and cached. setPluginList drops both caches.
 * setPluginNameList and setPayPluginNameList do not, so a name change after the first read leaves
 * the cached lists as they were.
 */
package com.sysaria.sdk.config;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.IPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件配置：pluginNameList、pluginClassNameList、pluginList 按下标一一对应（插件名如 "VIVOF"，
 * 类名如 "a.b.VIVOFPlugin"）；payPluginNameList 存支付插件的简单类名（如 "VIVOFPlugin"）。
 * 支付与统计插件列表在首次读取时由 pluginList 生成，setPluginList 后重新生成。
 */
public class SZSDKConfig {
    private List<String> pluginNameList;
    private List<String> pluginClassNameList;
    private List<String> payPluginNameList;
    private List<IPlugin> pluginList;
    private List<IPayPlugin> payPluginList;
    private List<IAnalyticPlugin> analyticPluginList;

    public List<String> getPluginNameList() {
        return pluginNameList;
    }

    public void setPluginNameList(List<String> pluginNameList) {
        this.pluginNameList = pluginNameList;
    }

    public List<String> getPluginClassNameList() {
        return pluginClassNameList;
    }

    public void setPluginClassNameList(List<String> pluginClassNameList) {
        this.pluginClassNameList = pluginClassNameList;
    }

    public List<String> getPayPluginNameList() {
        return payPluginNameList;
    }

    public void setPayPluginNameList(List<String> payPluginNameList) {
        this.payPluginNameList = payPluginNameList;
    }

    public List<IPlugin> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<IPlugin> pluginList) {
        this.pluginList = pluginList;
        // Dropping both caches makes the next getter rebuild them from the new plugin list.
        payPluginList = null;
        analyticPluginList = null;
    }

    /**
     * 插件名在 pluginNameList 中的下标，即其实例在 pluginList 中的下标；没有时返回 -1。
     */
    public int getPluginIndexByName(String name) {
        if (pluginNameList == null) {
            return -1;
        }
        // indexOf compares with equals, so the match is case-sensitive and the first of duplicate
        // names wins. For example, names ["A","B"] give 1 for "B" and -1 for "C".
        return pluginNameList.indexOf(name);
    }

    /**
     * 简单类名在 payPluginNameList 中的支付插件实例。
     */
    public List<IPayPlugin> getPayPluginList() {
        // Built only once pluginList is set; while pluginList is null this returns null, not an
        // empty list.
        if (payPluginList == null && pluginList != null) {
            payPluginList = new ArrayList<>();
            for (IPlugin plugin : pluginList) {
                // Both conditions must hold. For example, an instance of a.b.XPlugin is included
                // only if it implements IPayPlugin and "XPlugin" is in payPluginNameList. A null
                // name list yields an empty list.
                if (plugin instanceof IPayPlugin && payPluginNameList != null
                        && payPluginNameList.contains(plugin.getClass().getSimpleName())) {
                    payPluginList.add((IPayPlugin) plugin);
                }
            }
        }
        return payPluginList;
    }

    /**
     * 实现了 IAnalyticPlugin 的插件实例。
     */
    public List<IAnalyticPlugin> getAnalyticPluginList() {
        // Same lazy pattern as the pay list, but the type alone decides, with no name filter, and
        // plugin order is kept.
        if (analyticPluginList == null && pluginList != null) {
            analyticPluginList = new ArrayList<>();
            for (IPlugin plugin : pluginList) {
                if (plugin instanceof IAnalyticPlugin) {
                    analyticPluginList.add((IAnalyticPlugin) plugin);
                }
            }
        }
        return analyticPluginList;
    }
}
