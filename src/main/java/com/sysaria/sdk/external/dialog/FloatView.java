package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.utils.DensityUtils;

/**
 * 悬浮窗: the round button itself (dragged, snapped and tucked away by FloatDragView) and the
 * five-item menu it opens beside it. Item indexes: 0 forgot password, 1 change password, 2 phone,
 * 3 switch account, 4 real-name auth.
 */
public class FloatView extends View {

    /** Menu item ids, in item-index order. */
    private static final String[] ITEM_IDS = {
            "rgsdk_float_item_forget_pwd",
            "rgsdk_float_item_change_pwd",
            "rgsdk_float_item_phone",
            "rgsdk_float_item_switch_account",
            "rgsdk_float_item_real_name"
    };

    /**
     * Inflated once here and added to menuContainer each time the menu opens.
     */
    View menuView;

    FloatDragView floatDragView;

    /** Holds the menu beside the button while it is open. */
    private FrameLayout menuContainer;

    private final int size;

    private final int gap;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final String text;

    private boolean menuShown;

    private boolean isBindPhone;

    private boolean isAuth;

    private OnItemClickListener onItemClickListener;

    public FloatView(Activity activity) {
        super(activity);
        size = DensityUtils.dp2px(activity, 48);
        gap = DensityUtils.dp2px(activity, 8);
        setBackgroundResource(ResourceHelper.getDrawable("rgsdk_float_button_bg"));
        text = ResourceHelper.getString("text_float_button");
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.dp2px(activity, 13));

        menuView = LayoutInflater.from(activity).inflate(ResourceHelper.getLayout("rgsdk_float_menu"), null);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            final int index = i;
            // Each item first closes the menu, then reports its index to the listener.
            menuView.findViewById(ResourceHelper.getId(ITEM_IDS[i])).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMenu();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
        }
    }

    /**
     * Adds the button to the activity's window, where FloatDragView lets it be dragged and snaps
     * it to the nearest side.
     */
    public void show(Activity activity) {
        // Must run before toggleMenu or detaching from the window, both of which use menuContainer
        // and floatDragView.
        setOnClickListener(new FloatViewClickListener(this));
        menuContainer = new FrameLayout(activity);
        // The container is as tall as the button; its width wraps the menu.
        menuContainer.setVisibility(View.GONE);
        ((FrameLayout) activity.getWindow().getDecorView()).addView(menuContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
        floatDragView = new FloatDragView.Builder()
                .setActivity(activity)
                .setView(this)
                .setTopOffset(DensityUtils.dp2px(activity, 100))
                .setEdgeSnap(true)
                .build();
    }

    /**
     * Opens the menu beside the button, or closes it. On the left side the menu grows to the
     * right; on the right side it grows from the screen edge and pushes the button left.
     */
    public void toggleMenu() {
        ValueAnimator animator;
        if (!menuShown) {
            // The button stays put and visible while the menu is open.
            floatDragView.getDragView().removeCallbacks(floatDragView.hideRunnable);
            floatDragView.setEnabled(false);
            floatDragView.setTouchEnabled(false);

            // Measured with unbounded width and the button's exact height, to learn the menu's
            // full width before it is added at width 0.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
            int menuWidth = menuView.getMeasuredWidth();
            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
            // Lines the menu up with the button's top.
            containerParams.topMargin = getTop();
            if (floatDragView.isOnLeft()) {
                containerParams.gravity = Gravity.TOP | Gravity.LEFT;
                // The menu starts at the button's right edge.
                containerParams.leftMargin = getRight();
                animator = ValueAnimator.ofInt(0, menuWidth);
                animator.addUpdateListener(new FloatViewAlphaListener(this, size, false, menuContainer));
            } else {
                // No margin is set here; the menu is pinned to the right screen edge.
                containerParams.gravity = Gravity.TOP | Gravity.RIGHT;
                animator = ValueAnimator.ofInt(0, menuWidth);
                animator.addUpdateListener(new FloatViewLayoutListener(this, size, false, size, gap, menuContainer));
            }
            menuContainer.setLayoutParams(containerParams);
            // Added at width 0. The animator's values then run from 0 to the measured width over
            // 300 ms.
            menuContainer.addView(menuView, new FrameLayout.LayoutParams(0, size));
            menuContainer.setVisibility(View.VISIBLE);
        } else {
            // Closing animates from the width actually laid out, not the measured one.
            int menuWidth = menuView.getWidth();
            animator = ValueAnimator.ofInt(menuWidth, 0);
            if (floatDragView.isOnLeft()) {
                animator.addUpdateListener(new FloatViewAlphaListener(this, size, true, menuContainer));
            } else {
                animator.addUpdateListener(new FloatViewLayoutListener(this, size, true, size, gap, menuContainer));
            }
            // Drag and touch come back at once, while the close animation still runs. The edge
            // return is posted 400 ms later, after the 300 ms animation.
            floatDragView.setEnabled(true);
            floatDragView.setTouchEnabled(true);
            // Once the menu is gone the button goes back to its edge and tucks away again.
            postDelayed(new FloatViewEdgeRunnable(this), 400);
        }
        // Flipped before the animation starts, so menuShown holds the state being animated to.
        menuShown = !menuShown;
        animator.setDuration(300);
        // Kept as the drag view's animator, so taps during the animation are ignored.
        floatDragView.animator = animator;
        animator.start();
    }

    public ViewGroup.LayoutParams buildParams(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return floatDragView.buildParams(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 48dp square; an exact or smaller at-most spec from the parent wins through
        // resolveSize.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the baseline by half of descent plus ascent, with ascent negative. With height
        // 144, ascent -30 and descent 8, y = 72 + 11 = 83.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }

    /**
     * The menu leaves the window together with the button; it is removed once the button's own
     * removal from the shared decor view has finished.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        final ViewGroup parent = (ViewGroup) menuContainer.getParent();
        if (parent != null) {
            // Posted so the container is removed only after the decor view has finished removing
            // the button.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(menuContainer);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only stored for callers; nothing in this view reads these flags.
     */
    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setIsAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    public interface OnItemClickListener {
        /**
         * position is the item index 0–4 listed in the class comment.
         */
        void onItemClick(int position);
    }
}
