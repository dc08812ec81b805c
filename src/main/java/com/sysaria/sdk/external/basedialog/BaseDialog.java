/*
 * Base DialogFragment that inflates a subclass layout, hands the inflated view to the subclass
 * through convertView, and shapes the dialog window each time it starts. Setters only store values
 * in fields. onStart copies those fields into the window's layout params, so a setter called after
 * the dialog has started takes effect only on the next start. Every field is written to the
 * saved-state bundle and read back in onCreate, so a recreated fragment keeps its layout, size
 * flags, dim level, gravity and animation. showDialog adds the fragment under a timestamp tag and
 * commits even if state has already been saved.
 */
package com.sysaria.sdk.external.basedialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sysaria.sdk.external.util.ResourceHelper;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Simple name of the concrete subclass; subclasses such as H5PayDialog use it as their log
     * tag.
     */
    public final String tag = getClass().getSimpleName();
    @LayoutRes
    protected int layoutId;
    private int margin;
    private int width = -1;
    private int height = -1;
    /**
     * Written into WindowManager.LayoutParams.dimAmount on every start; 0 leaves the screen behind
     * undimmed.
     */
    private float dimAmount = 0.6f;         // dialog的背景色
    /**
     * No setter exists here, so this becomes true only through a restored bundle; when true the
     * window is placed at the bottom and animated.
     */
    private boolean showBottom;                 // 是否屏幕底部显示
    /**
     * Passed to setCanceledOnTouchOutside on every start, even when the window is null.
     */
    private boolean outCancel = true;          // 是否点击外部取消
    private boolean fullScreen = false;        // 是否全屏布局
    /**
     * Applied after fullScreen, so it overrides the full-screen height.
     */
    private boolean wrapHeight = false;        // 自适应高度
    /**
     * 0 means none chosen; bottom mode then swaps in the DefaultAnimation style.
     */
    @StyleRes
    private int animStyle;                     // 动画style

    /**
     * Read in onCreate; on recreation the saved layout id replaces this value.
     */
    public abstract int getLayoutId();

    /**
     * Called from onCreateView right after inflation; the dialog argument is always this fragment.
     */
    public abstract void convertView(DialogView holder, BaseDialog dialog);

    // 默认样式文件 BaseDialog
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style id is looked up by name at runtime.
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourceHelper.getStyle("BaseDialog"));
        layoutId = getLayoutId();
        // On recreation every field, including layoutId, comes from the bundle; the keys must
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutId = savedInstanceState.getInt("layout_id");
            fullScreen = savedInstanceState.getBoolean("full_screen");
            wrapHeight = savedInstanceState.getBoolean("wrap_height");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId is already set because onCreate runs before onCreateView; attachToRoot is false
        // because the fragment attaches the view itself.
        View view = inflater.inflate(layoutId, container, false);
        convertView(DialogView.create(view), this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here must be read back in onCreate, so a new field needs both a put and a get.
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", layoutId);
        outState.putBoolean("full_screen", fullScreen);
        outState.putBoolean("wrap_height", wrapHeight);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window params are applied here because the dialog has been created by the time onStart
        // runs.
        applyWindowParams();
    }

    /**
     * Subclass hook that runs after the base flags are applied and before the params are written
     * back, so changes made here win over those flags.
     */
    protected void onApplyLayoutParams(WindowManager.LayoutParams attributes) {

    }

    // 更新 WindowManager.LayoutParams
    private void applyWindowParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = dimAmount;
            if (showBottom) {
                attributes.gravity = Gravity.BOTTOM;
                if (animStyle == 0) {
                    // The resolved style is stored in the field, so later starts reuse it without
                    // another lookup.
                    animStyle = ResourceHelper.getStyle("DefaultAnimation");
                }
                window.setWindowAnimations(animStyle);
            }
            // Example: with fullScreen and wrapHeight both true, width ends as MATCH_PARENT and
            // height as WRAP_CONTENT, because the wrapHeight check runs second.
            if (fullScreen) {
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            if (wrapHeight) {
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            onApplyLayoutParams(attributes);
            // Makes the window apply the modified params.
            window.setAttributes(attributes);
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
    }

    /**
     * 是否点击外部取消
     */
    public BaseDialog setOutCancel(boolean outCancel) {
        // Returns this so calls can be chained; setWrapHeight and setFullScreen return nothing and
        // cannot be chained.
        this.outCancel = outCancel;
        return this;
    }

    /**
     * 设置dialog的背景色
     *
     * @param dimAmount 0-1, 默认0.6
     */
    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 自适应高度
     */
    public void setWrapHeight(boolean isWrap) {
        this.wrapHeight = isWrap;
    }

    /**
     * 是否全屏
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 展示
     */
    public BaseDialog showDialog(FragmentManager fragmentManager) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // An already-added instance is removed in its own transaction before the new add.
        if (this.isAdded()) {
            fragmentManager.beginTransaction().remove(this).commit();
        }
        // A fresh timestamp tag is used on each show, so repeated shows never reuse a tag.
        trans.add(this, String.valueOf(System.currentTimeMillis()));
        // Lets the show go ahead even after the activity saved its state; the add may then be lost
        // on restore.
        trans.commitAllowingStateLoss();
        return this;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        // Raw display height in pixels from the context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
