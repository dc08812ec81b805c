/*
 * Payment dialog for one order. newInstance packs the username, the order and a test-mode flag
 * into arguments that onCreate reads back. convertView then fills in the price, username and item
 * name, starts loadPayChannels, and sets up either the test panel with fail and success buttons or
 * up to two fixed pay buttons taken from the config's pay types. The channel request answers
 * through PayChannelListener, which fills the shared channels list via parseChannels and
 * showChannels; ChannelAdapter and PayItemClickListener read that same list. Outcomes go to the
 * PayCallback set with setCallback, always after the dialog is dismissed.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.login.SZPayPlugin;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.model.PayChannelInfo;
import com.sysaria.sdk.external.model.PayConfig;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.DensityUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 *
 */
public class PayDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private ImageView leftArrow;

    private ImageView rightArrow;

    private String username;

    /**
     * Optional; every use checks for null, so without a callback clicks only dismiss the dialog.
     */
    PayCallback callback;

    /**
     * Order read from the arguments; convertView does nothing when it is null.
     */
    SZOrderInfo orderInfo;

    /**
     * When true, convertView shows the test panel whose buttons report success or failure
     * directly.
     */
    private boolean showClientPay;

    private ChannelAdapter channelAdapter;

    private HorizontalListView channelListView;

    /**
     * Base that each channel icon path is appended to; it is set only when the common config is
     * available.
     */
    private String h5Url;

    /**
     * Created with the dialog and attached to the channel list in convertView.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PayItemClickListener(this);

    /**
     * Latest parsed channels, package-private so the click listener can read them; null until a
     * response arrives or when parsing fails.
     */
    List<PayChannelInfo> channels;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_pay_v1");
    }

    /**
     * Reads the keys written by newInstance, so the dialog must be built through newInstance;
     * otherwise getArguments is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        username = bundle.getString("username");
        orderInfo = (SZOrderInfo) bundle.getSerializable("orderInfo");
        showClientPay = bundle.getBoolean("isShowClientPay");
    }


    /**
     * Stops silently if the data manager, pay plugin or pay config is missing; then no request is
     * made and the list stays empty. h5Url is captured first because the adapter builds icon URLs
     * from it. The request carries the config's package id and H5 flag, and the reply goes to
     * PayChannelListener.
     */
    private void loadPayChannels() {
        SZSDKConfigManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
        if (sdkDataManager == null) {
            SGameLog.e(tag, "get pay channel sdkDataManager null");
            return;
        }
        BaseCommConfigInfo commConfigInfo = sdkDataManager.getBaseCommConfigInfo();
        if (commConfigInfo != null) {
            h5Url = commConfigInfo.getH5Url();
        }

        SZPayPlugin plugin = SZSDK.getInstance().getPayPlugin();

        if (plugin == null) {
            return;
        }


        PayConfig config = plugin.getPayConfig();
        if (config == null) {
            return;
        }
        String packageId = config.getPackageId();
        int isPayH5 = config.getPayH5();
        SGameLog.e(tag, "get pay channel packageId:" + packageId + ", is_pay_h5:" + isPayH5);

        sdkDataManager.requestPayChannels(packageId, isPayH5, new PayChannelListener(this));
    }

    public static PayDialog newInstance(boolean isShowClientPay, String username, SZOrderInfo orderInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putBoolean("isShowClientPay", isShowClientPay);
        bundle.putSerializable("orderInfo", orderInfo);
        PayDialog fragment = new PayDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null for null data, a non-zero code, a missing data array, or any JSONException.
     * Because getString throws on a missing key, one item lacking any of PAYWAY, ICON, URL,
     * PLATFORM or SUBJECT discards the whole list. For example, code 0 with a data array of two
     * complete items yields two channels, and code 1 yields null.
     */
    List<PayChannelInfo> parseChannels(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            int code = data.getInt("code");
            if (code == 0) {
                JSONArray jsonArray = JSONUtils.getJSONArray(data, "data");
                if (jsonArray == null) {
                    return null;
                }
                List<PayChannelInfo> channels = new ArrayList<PayChannelInfo>();

                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json != null) {
                        PayChannelInfo channel = new PayChannelInfo();
                        channel.setPayWay(json.getString("PAYWAY"));
                        channel.setIcon(json.getString("ICON"));
                        channel.setUrl(json.getString("URL"));
                        channel.setPlatform(json.getString("PLATFORM"));
                        channel.setSubject(json.getString("SUBJECT"));
                        channels.add(channel);
                    }
                }
                return channels;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the list even when it is null. The first non-null list creates the adapter and
     * attaches it; later lists notify the existing adapter and scroll back to the first item if
     * there is one. A null list only clears the field and leaves the adapter untouched.
     */
    void showChannels(List<PayChannelInfo> channels) {
        SGameLog.e(tag, "get pay channel success " + (channels != null ? channels.toString() : ""));
        this.channels = channels;
        if (this.channels != null) {
            if (channelAdapter == null) {
                channelAdapter = new ChannelAdapter();
                channelListView.setAdapter(channelAdapter);
            } else {
                channelAdapter.notifyDataSetChanged();

                if (channelAdapter.getCount() > 0) {
                    channelListView.setSelection(0);
                }
            }
        }
    }

    public void setCallback(PayCallback payCallback) {
        this.callback = payCallback;
    }

    /**
     * Skips all binding when orderInfo is null. The price is shown with a 元 suffix. Outside test
     * mode both fixed pay buttons are hidden first and re-shown only for configured pay types: the
     * first type goes into the fl_wx_pay slot and the second into fl_ali_pay, whatever the types
     * are. For example, pay types [12, 13] put the rgsdk_ic_alipay icon in fl_wx_pay and
     * rgsdk_ic_weixin in fl_ali_pay; an empty or null list leaves both hidden.
     */
    @Override
    public void convertView(DialogView dialogView, BaseDialog baseDialog) {
        SGameLog.e(tag, "pay dialog convertView");
        if (orderInfo == null) {
            SGameLog.e(tag, "pay dialog orderInfo null");
            return;
        }
        context = dialogView.getContentView().getContext();

        channelListView = (HorizontalListView) dialogView.getView(ResourceHelper.getViewId("rgsdk_pay_channel_lv"));
        leftArrow = (ImageView) dialogView.getView(ResourceHelper.getViewId("rgsdk_pay_channel_left"));
        rightArrow = (ImageView) dialogView.getView(ResourceHelper.getViewId("rgsdk_pay_channel_right"));
        channelListView.setOnItemClickListener(itemClickListener);

        dialogView.setText(ResourceHelper.getViewId("tv_pay_price"), orderInfo.getItemPrice() + "元");
        dialogView.setText(ResourceHelper.getViewId("tv_username"), username);
        dialogView.setText(ResourceHelper.getViewId("tv_item_name"), orderInfo.getItemName());

        loadPayChannels();

        dialogView.setOnClickListener(ResourceHelper.getViewId("fl_back"), this);
        dialogView.setOnClickListener(ResourceHelper.getViewId("fl_ali_pay"), this);
        dialogView.setOnClickListener(ResourceHelper.getViewId("fl_wx_pay"), this);
        if (showClientPay) {
            dialogView.getView(ResourceHelper.getViewId("ll_test_pay")).setVisibility(View.VISIBLE);
            dialogView.getView(ResourceHelper.getViewId("ll_pay_layout")).setVisibility(View.GONE);
            dialogView.setOnClickListener(ResourceHelper.getViewId("btn_pay_fail"), this);
            dialogView.setOnClickListener(ResourceHelper.getViewId("btn_pay_success"), this);
        } else {
            dialogView.getView(ResourceHelper.getViewId("fl_wx_pay")).setVisibility(View.GONE);
            dialogView.getView(ResourceHelper.getViewId("fl_ali_pay")).setVisibility(View.GONE);
            List<Integer> payTypes = SZSDK.getInstance().getSdkDataManager().getConfigInfo().getPayTypes();
            if (payTypes != null && payTypes.size() != 0) {
                if (payTypes.size() >= 1) {
                    Integer payType = payTypes.get(0);
                    ViewGroup channelLayout = (ViewGroup) dialogView.getView(ResourceHelper.getViewId("fl_wx_pay"));
                    setChannelIcon(payType, channelLayout);
                    channelLayout.setVisibility(View.VISIBLE);
                }
                if (payTypes.size() >= 2) {
                    Integer payType = payTypes.get(1);
                    ViewGroup channelLayout = (ViewGroup) dialogView.getView(ResourceHelper.getViewId("fl_ali_pay"));
                    setChannelIcon(payType, channelLayout);
                    channelLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Assumes the icon is the layout's first child.
     */
    private void setChannelIcon(int channel, ViewGroup channelLayout) {
        ImageView icon = (ImageView) channelLayout.getChildAt(0);
        int res = getChannelIconRes(channel);
        icon.setImageResource(res);
    }

    /**
     * Maps type 13 to rgsdk_ic_weixin and type 12 to rgsdk_ic_alipay; any other value gives -1.
     */
    private int getChannelIconRes(int channel) {
        int res = -1;
        if (channel == 13) {
            res = ResourceHelper.getDrawableId("rgsdk_ic_weixin");
        } else if (channel == 12) {
            res = ResourceHelper.getDrawableId("rgsdk_ic_alipay");
        }
        return res;
    }

    /**
     * Each branch dismisses first. The two fixed pay buttons only close the dialog and do not call
     * the callback; back reports onBack, and the test buttons report onPayResult with false or
     * true.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getViewId("fl_ali_pay")) {
            dismiss();
        } else if (v.getId() == ResourceHelper.getViewId("fl_wx_pay")) {
            dismiss();
        } else if (v.getId() == ResourceHelper.getViewId("fl_back")) {
            dismiss();
            if (callback != null) {
                callback.onBack(orderInfo);
            }
        } else if (v.getId() == ResourceHelper.getViewId("btn_pay_fail")) {
            dismiss();
            if (callback != null) {
                callback.onPayResult(orderInfo, false);
            }
        } else if (v.getId() == ResourceHelper.getViewId("btn_pay_success")) {
            dismiss();
            if (callback != null) {
                callback.onPayResult(orderInfo, true);
            }
        }
    }

    /**
     * Receives the dialog's outcome; onChannelSelected gets type 0 from a channel list click.
     */
    public interface PayCallback {
        void onChannelSelected(SZOrderInfo orderInfo, PayChannelInfo checked, int type);

        void onBack(SZOrderInfo orderInfo);

        void onPayResult(SZOrderInfo info, boolean success);
    }

    /**
     * Inner adapter that reads the dialog's channels field directly, so once notified it reflects
     * whatever list showChannels stored.
     */
    private class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are built in code: an 80dp-wide, full-height LinearLayout holding a 60dp
         * RelativeLayout with a centred 60dp icon. getRootView on the unattached row returns the
         * LinearLayout itself. Every row after the first gets 20dp of left padding, reapplied on
         * each bind because rows are recycled. The icon URL is h5Url with the channel's icon path
         * appended directly, so any separator must come from one of the two values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelItemHolder holder;
            if (convertView == null) {
                holder = new ChannelItemHolder();
                LinearLayout linearLayout = new LinearLayout(context);
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(DensityUtils.dp2px(context, 80), LinearLayout.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(p);


                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60));
                RelativeLayout relativeLayout = new RelativeLayout(context);
                relativeLayout.setLayoutParams(layoutParams1);

                holder.iconView = new ImageView(context);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60));
                layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iconView.setLayoutParams(layoutParams2);
                relativeLayout.addView(holder.iconView);

                linearLayout.addView(relativeLayout);
                convertView = linearLayout.getRootView();
                convertView.setTag(holder);
            } else {
                holder = (ChannelItemHolder) convertView.getTag();
            }
            convertView.setPadding(position > 0 ? DensityUtils.dp2px(context, 20) : 0, 0, 0, 0);
            PayChannelInfo dataItem = channels.get(position);
            if (dataItem != null) {
                SGameLog.e(tag, "get pay lv item data:" + dataItem.toString());
                String iconUrl = h5Url + dataItem.getIcon();
                NetworkManager.getInstance().loadImage(iconUrl, holder.iconView);
            }
            return convertView;
        }

        /**
         * Holds the icon view so recycled rows skip rebuilding it.
         */
        private class ChannelItemHolder {
            ImageView iconView;
        }
    }

}
