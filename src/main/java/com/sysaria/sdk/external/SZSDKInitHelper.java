/*
 * Supports SDK start-up and the post-login UI. initialize stores the context that every later
 * device lookup uses and starts the OAID lookup, whose result goes to the listener set through
 * setOaidListener. The upload methods fill a DeviceInfo from SZSDK's base info and device
 * utilities, send it through SZSDK's config manager, and retry on error. After login,
 * showWelcomeMessage slides in a banner and creates the floating menu, whose items open
 * user-center dialogs; the helper keeps the one menu and the last dialog it opened.
 */
package com.sysaria.sdk.external;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.dialog.DialogArgs;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.FloatView;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.model.DeviceInfo;
import com.sysaria.sdk.external.model.InitEventInfo;
import com.sysaria.sdk.external.model.InstallEventInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.oaid.MiitHelper;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.NetUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SZSDKInitHelper {

    private final String tag = SZSDKInitHelper.class.getSimpleName();

    /**
     * Holds the value read by the latest checkFirstStart; false until that runs.
     */
    private boolean firstStart;

    /**
     * Set only by initialize. checkFirstStart, the uploads and fillDeviceInfo all read it, so
     * initialize must come first.
     */
    private Context context;
    private iOaidListener oaidListener;

    public interface iOaidListener {
        void onResult(String oaid);
    }

    /**
     * Sends the OAID to oaidListener. In the supported path the listener is called only from the
     * updater callback; otherwise it gets an empty string at once.
     */
    private void initOaid() {
        SGameLog.e(tag, "init oaid getOaid");

        try {
            if (isOaidSupported()) {
                // The updater is registered before getDeviceIds, so a result delivered during that
                // call still reaches it.
                MiitHelper.getInstance().setAppIdsUpdater(new MiitHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(@NonNull String ids) {
                        // 注册回调，回调中不做线程切换
                        SGameLog.e(tag, "get oaid callback0:" + ids + " " + Thread.currentThread().getName());
                        DeviceUtils.setOaid(ids);

                        if (oaidListener != null) {
                            SGameLog.e(tag, "oaid result");
                            oaidListener.onResult(ids);
                        }
                    }
                });

                MiitHelper.getInstance().getDeviceIds(context);
                //获取缓存的oaid
                String oaid = MiitHelper.getInstance().getOaid();
                DeviceUtils.setOaid(oaid);

                SGameLog.e(tag, "getOaid:" + DeviceUtils.getOaid());
            } else {
                //不支持oaid时默认值写为空字符串
                DeviceUtils.setOaid("");
                if (oaidListener != null) {
                    oaidListener.onResult("");
                }
            }

        } catch (Throwable e) {
            // Catching Throwable also covers Errors such as linkage failures, and the listener
            // still gets an empty OAID, so initialization goes on.
            SGameLog.e(tag, "init oaid exception " + e.getMessage());
            if (oaidListener != null) {
                oaidListener.onResult("");
            }
        }
    }

    /**
     * 是否支持OAId获取渠道
     */
    private boolean isOaidSupported() {
        try {
            // A ClassNotFoundException lands in the catch and yields false, sending initOaid to
            // the empty-OAID branch.
            Class.forName("com.sysaria.sdk.oaid.MiitHelper");
            SGameLog.e(tag, "isOaid 支持oaid代码");
            return true;
        } catch (Exception e) {
            SGameLog.e(tag, "init oaid isOaid exception " + e.getMessage());
        }
        return false;
    }

    /**
     * 保存 context 并初始化 oaid
     *
     * @param context
     */
    public void initialize(Context context) {
        this.context = context;
        initOaid();
    }

    /**
     * 首次启动时上报安装事件
     */
    public void checkFirstStart() {
        // Defaults to true when the key has never been written. Only a successful install upload
        // writes false, so after a failed upload the event is reported again on the next start.
        firstStart = (boolean) SPUtils.get(context, "isFirstStart", true);
        SGameLog.e(tag, "SZSDK isFirstStart:" + firstStart);
        if (firstStart) {
            uploadInstallEvent(0);
        }
    }

    private void uploadInstallEvent(final int curRetryNum) {
        SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();
        InstallEventInfo installEventInfo = new InstallEventInfo();
        fillDeviceInfo(installEventInfo);
        dataManager.uploadInstallEvent(installEventInfo,new INetworkListener() {
            @Override
            public void onError(String message) {
                SGameLog.e(tag, "init sdk after uploadInstallEvent error:" + message + ",curRetryNum:" + curRetryNum);
                // Starting from 0, the first failure retries with 1 and the second with 2; the
                // third computes 3 and stops, so the request is sent at most three times.
                int localRetryNum = curRetryNum + 1;
                if (localRetryNum < 3) {
                    uploadInstallEvent(localRetryNum);
                }
            }

            @Override
            public void onFinished(JSONObject jsonObject) {
                SGameLog.e(tag, "init sdk after uploadInstallEvent onFinished:" + jsonObject.toString());
                // The flag is cleared only here, on success.
                SPUtils.put(context, "isFirstStart", false);
            }
        });


    }

    public void setOaidListener(iOaidListener oaidListener) {
        this.oaidListener = oaidListener;
    }

    /**
     * Same three-attempt limit as the install upload, but nothing is stored on success, so every
     * call reports again.
     */
    public void uploadInitInfo(final int curRetryNum) {
        SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();
        InitEventInfo initEventInfo = new InitEventInfo();
        fillDeviceInfo(initEventInfo);
        SGameLog.e(tag, "uploadInitInfo buildInitInfo " + initEventInfo.toString());
        dataManager.uploadInitEvent(initEventInfo,new INetworkListener() {
            @Override
            public void onError(String message) {
                SGameLog.e(tag, message + "init sdk after curRetryNum:" + curRetryNum);
                int localRetryNum = curRetryNum + 1;
                if (localRetryNum < 3) {
                    uploadInitInfo(localRetryNum);
                }
            }

            @Override
            public void onFinished(JSONObject jsonObject) {
                SGameLog.e(tag, "init sdk after uploadInitEvent:" + jsonObject.toString());
            }
        });
    }

    /**
     * 用户中心弹窗
     */
    private UserCenterDialog dialog;

    /**
     * 显示登录欢迎提示
     * @param context
     * @param name
     */
    public void showWelcomeMessage(Context context, String name, boolean isBindPhone, boolean isAuth) {
        if (!(context instanceof Activity)) {
            // A non-Activity context shows neither the banner nor the floating menu.
            return;
        }
        Activity activity = (Activity) context;
        // The floating menu is set up before the banner, whatever the banner does next.
        showFloatView(activity, isBindPhone, isAuth);

        // The banner starts 54dp above the content's top edge, hidden, and slides to 20dp below
        // it.
        int startMarginTop = -DeviceUtils.dip2px(context, 54);
        final int endMarginTop = DeviceUtils.dip2px(context, 20);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        TextView tvMsg;
        final View welcomeView = layoutInflater.inflate(ResourceHelper.getLayoutId("rgsdk_view_welcome_user"), null);
        tvMsg = welcomeView.findViewById(ResourceHelper.getViewId("tv_msg"));
        String tempName = name;
        // Names of 13 or more characters keep their first 10 and gain "...". A 15-character name
        // shows as 13 characters, while a 12-character name is shown whole.
        if (name.length() >= 13) {
            tempName = name.substring(0, 10) + "...";
        }
        tvMsg.setText(ResourceHelper.formatString("msg_login_tip", ResourceHelper.getString("text_type_account"), tempName));
        final FrameLayout contentView = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = startMarginTop;
        // Added to the activity's content frame, so the layout params must be FrameLayout ones, as
        // the update listener's cast expects.
        contentView.addView(welcomeView, layoutParams);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startMarginTop, endMarginTop);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the top margin along the -54dp to 20dp range, and alpha rises
                // from 0 to 1 with the same progress fraction.
                int topMargin = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) welcomeView.getLayoutParams();
                layoutParams.topMargin = topMargin;
                float alpha = animation.getAnimatedFraction();
                welcomeView.setAlpha(alpha);
                welcomeView.setLayoutParams(layoutParams);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the 800 ms slide, the banner stays for a 2000 ms delay and fades over 400
                // ms, then is hidden and removed, so it lasts about 3.2 seconds in all.
                ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(welcomeView, "alpha", 1f, 0f);
                dismissAnimator.setDuration(400);
                dismissAnimator.setStartDelay(2000);
                dismissAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator dismissAnimation) {
                        welcomeView.setVisibility(View.GONE);
                        contentView.removeView(welcomeView);
                    }
                });
                dismissAnimator.start();
            }
        });
        valueAnimator.start();
    }

    /**
     * Builds, but does not start, the same 400 ms fade with a caller-chosen delay. Errors during
     * removal are printed instead of thrown.
     */
    ObjectAnimator createDismissAnimator(int delay, final View welcomeView, final FrameLayout contentView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(welcomeView, "alpha", 1f, 0f);
        objectAnimator.setDuration(400);
        objectAnimator.setStartDelay(delay);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    welcomeView.setVisibility(View.GONE);
                    contentView.removeView(welcomeView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return objectAnimator;
    }

    /**
     * 悬浮窗
     */
    private FloatView floatView;

    public void showFloatView(final Activity activity, boolean isBindPhone, boolean isAuth) {
        // Only the first call builds the menu; later calls ignore their flags while it exists, and
        // setBindPhone or setAuthState update them instead.
        if (floatView == null) {
            floatView = new FloatView(activity);
            floatView.setOnItemClickListener(new FloatView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Positions 0 to 4 map to dialogs; any other position leaves type null and
                    // opens nothing. Positions 2 and 4 pick their dialog from the menu's current
                    // flags.
                    DialogTemplateType type = null;
                    if (position == 0) {
                        type = DialogTemplateType.FORGET_PASSWORD_LAYOUT;
                    } else if (position == 1) {
                        type = DialogTemplateType.CHANGE_PASSWORD_LAYOUT;
                    } else if (position == 2) {
                        if (floatView.isBindPhone()) {//已绑定
                            type = DialogTemplateType.BIND_PHONE_INFO;
                        } else {
                            type = DialogTemplateType.BIND_PHONE;
                        }
                    } else if (position == 3) {
                        type = DialogTemplateType.SWITCH_ACCOUNT;
                    } else if (position == 4) {
                        if (floatView.isAuth()) {
                            type = DialogTemplateType.REAL_NAME_AUTH_INFO;
                        } else {
                            type = DialogTemplateType.REAL_NAME_AUTH;
                        }
                    }
                    if (type != null) {
                        if (dialog != null) {
                            // The previous dialog is closed first, so only one user-center dialog
                            // is open at a time.
                            dialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        //来源标志
                        bundle.putBoolean(DialogArgs.KEY_SOURCE_FLAG, true);
                        //是否显示白色背景
                        bundle.putBoolean(DialogArgs.KEY_WHITE_BACKGROUND, false);
                        dialog = UserCenterDialog.newInstance(type, bundle);
                        dialog.setOutCancel(false);
                        dialog.setCancelable(false);
                        dialog.showDialog(activity.getFragmentManager());
                    }
                }
            });
            floatView.show(activity);
            // The flags are applied after the menu is shown.
            floatView.setIsBindPhone(isBindPhone);
            floatView.setIsAuth(isAuth);
        }
    }

    /**
     * 设置实名认证状态
     *
     * @param authState 已认证：true
     */
    public void setAuthState(boolean authState) {
        if (floatView != null) {
            floatView.setIsAuth(authState);
        }
    }

    public void removeFloatView(Activity activity) {
        if (floatView != null) {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(floatView);
            floatView = null;
        }
    }

    public void setBindPhone(boolean isBindPhone) {
        if (floatView != null) {
            floatView.setIsBindPhone(isBindPhone);
        }
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    /**
     * Four headers; the channel code comes from SZSDK's base info, so SZSDK.init must have run.
     */
    public Map<String, Object> buildHeaders(Context context) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("xf-ip", NetUtils.getIPAddress(context));
        headers.put("xf-os", "android");
        headers.put("xf-deviceId", DeviceUtils.getGuid(context));
        headers.put("xf-channelCode", SZSDK.getInstance().getSdkBaseInfo().getPackageChannel());
        return headers;
    }

    public UserCenterDialog getDialog() {
        return dialog;
    }


    /**
     * 填充设备信息
     *
     * @param data
     */
    public void fillDeviceInfo(DeviceInfo data) {
        // Needs both SZSDK.init, for base info, and initialize, for the context.
        SZSDKBaseInfo info = SZSDK.getInstance().getSdkBaseInfo();
        data.setChannel(info.getPackageChannel());
        // The current time in the device's default time zone, formatted as year-month-day and
        // 24-hour hour:minute:second.
        data.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        data.setPackageId(info.getPackageId());
        data.setGuid(DeviceUtils.getGuid(context));
        data.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        data.setVersionName(AndroidUtils.getVersionName(context));
        data.setVersionCode(AndroidUtils.getVersionCode(context) + "");
        data.setChannel(info.getPackageChannel());
        data.setSerialNumber(DeviceUtils.getSerialNumber());
        data.setNetworkType(NetUtils.getNetWorkTypeStr(context));
        data.setGameId(info.getGameId());
        data.setModel(Build.MODEL);
        data.setScreenWidth(DeviceUtils.getScreenWidth(context) + "");
        data.setScreenHeight(DeviceUtils.getScreenHeight(context) + "");
        data.setMac(NetUtils.getMacAddress(context));
        data.setDeviceId(DeviceUtils.getDeviceId(context));
        data.setAndroidId(DeviceUtils.getAndroidId(context));
        data.setOsVersion(Build.VERSION.RELEASE);
        data.setBrand(Build.BRAND);
        // Reads the value initOaid stored most recently, so an upload made before the OAID
        // callback fires carries the earlier value.
        data.setOaid(DeviceUtils.getOaid());
    }
}
