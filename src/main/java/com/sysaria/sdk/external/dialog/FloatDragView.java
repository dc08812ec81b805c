/*
 * Attaches a caller-supplied view to the activity's decor view as a draggable floating button that
 * can slide to either side of the screen and partly tuck out of sight. Builder collects the view,
 * the activity and the placement; build checks them, and the constructor measures the screen and
 * status bar, adds the view and sets itself as the view's touch listener. onTouch moves the view
 * with the finger, saves the final position in layout params and calls snapToEdge when a drag
 * ends. snapToEdge animates the view to the nearer side, or schedules hideRunnable when it is
 * already there. hideToEdge and showFromEdge slide the view half off-screen and back, guarded by
 * the enabled and docked flags.
 */
package com.sysaria.sdk.external.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.sysaria.sdk.base.SGameLog;

/**
 * 悬浮拖动View
 */

public class FloatDragView implements View.OnTouchListener {

    // region 常量
    private static final String TAG = "FloatDragView";
    /**
     * Scaled system touch slop, read in initView; a finger move smaller than this on both axes
     * does not move the view.
     */
    private int touchSlop;//移动的阈值
    // endregion

    // region 属性
    /** 一些参数, 提供自定义 **/
    private Builder builder;

    /** 屏幕的宽度 **/
    private int screenWidth;
    /** 屏幕的高度 **/
    private int screenHeight;
    /** 状态栏的高度 **/
    private int statusBarHeight;
    /** boolean类型-是否居左 */
    private boolean onLeft = true;
    /** 是否可用 **/
    private boolean enabled = true;
    /** 是否为拖动 **/
    private boolean dragged = false;
    /** 可触摸 **/
    private boolean touchEnabled = true;

    /** 手指当前位置, onTouch方法会用到 */
    private int lastRawX;
    private int lastRawY;
    /**
     * downRawX and downRawY keep the press position for the tap-or-drag test at ACTION_UP, while
     * lastRawX and lastRawY follow each drag step that is applied.
     */
    private int downRawX;
    private int downRawY;
    /** 贴边动画 **/
    ValueAnimator animator;
    /** 隐藏到边上 **/
    Runnable hideRunnable = new DialogRunnable(this);
    // endregion

    // region 构造函数

    private FloatDragView(Builder builder) {
        // builder is stored before initView because initView reads the activity, the view and the
        // placement from it.
        this.builder = builder;
        this.initView();
    }
    // endregion

    // region 静态方法 - 创建窗口

    /**
     * 普通创建
     */
    private static FloatDragView create(Builder builder) {
        // Reached only from Builder.build; a missing builder, activity or view throws
        // NullPointerException before any view is touched.
        if (builder == null) {
            throw new NullPointerException("the param builder is null when execute method createDragView");
        }

        if (builder.activity == null) {
            throw new NullPointerException("the activity is null");
        }

        if (builder.view == null) {
            throw new NullPointerException("the view is null");
        }

        return new FloatDragView(builder);
    }
    // endregion

    // region 私有方法 - 初始化View
    private void initView() {
        Activity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException("the activity is null");
        }

        View dragView = builder.view;
        if (dragView == null) {
            throw new NullPointerException("the dragView is null");
        }

        // isDestroyed exists from API 17 on; for a destroyed activity setup stops here, so the
        // view is never added and no touch listener is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (builder.activity.isDestroyed()) {
                return;
            }
        }

        // 获取手机屏幕的尺寸
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Sizes come from the activity's display metrics; the window manager is only checked for
        // null, and without it the width and height stay 0.
        if (windowManager != null) {
            DisplayMetrics outMetrics = getActivity().getResources().getDisplayMetrics();
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;

        }

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height; it can be 0, for
        // example before the window is laid out.
        statusBarHeight = frame.top;

        if (statusBarHeight <= 0) {
            try {
                // The fallback reads the platform's internal status_bar_height dimension by
                // reflection; any failure is printed and leaves the height unchanged.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimen = dimenClass.newInstance();
                int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
                statusBarHeight = getActivity().getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        touchSlop = configuration.getScaledTouchSlop();

        // The starting top is half the status bar height plus topOffset; a status bar of 72 and an
        // offset of 100 give 136 pixels.
        FrameLayout.LayoutParams params = buildParams(builder.leftMargin,  statusBarHeight /2 + builder.topOffset, 0, 0);

        // 保证在最前面
        FrameLayout curParentView = (FrameLayout) getActivity().getWindow().getDecorView();
        curParentView.addView(getDragView(), params);
        getDragView().setOnTouchListener(this);

        // A view that has not been laid out yet reports getLeft() as 0, so in that case this call
        // takes the at-edge branch and only schedules the hide.
        snapToEdge();
    }

    /**
     * 建立位置布局
     */
    final FrameLayout.LayoutParams buildParams(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // size has no Builder setter, so both dimensions are WRAP_CONTENT and only the margins
        // place the view.
        int mySize = this.builder.size;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mySize, mySize);
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return lp;
    }
    // endregion

    // region 私有方法 - 靠边动画
	/* 靠边动画相关 */

    /**
     * 移动直到靠边贴住左右两边
     * 执行此方法,如果缩进起来了,会拉出来
     */
    public void snapToEdge() {
        int left = getDragView().getLeft();
        // A left edge at 0 or less, or a right edge at or past the screen width, counts as already
        // touching a side, so only the hide is scheduled.
        if (left <= 0 || getDragView().getRight() >= this.screenWidth) {
            Log.i(TAG, "has nearEdge");
            this.scheduleHide();
        } else {
            int centerX = left + getDragView().getWidth() / 2;
            // The view's centre picks the side. On a 1080-pixel screen with a 100-pixel view, left
            // 300 gives centre 350 and ends at leftMargin; left 700 gives centre 750 and ends at
            // 1080 - 100 - leftMargin.
            int end = centerX <= this.screenWidth / 2 ? builder.leftMargin : (this.screenWidth - getDragView().getWidth() - builder.leftMargin);
            onLeft = centerX <= this.screenWidth / 2;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(left, end);
            // A 600 ms overshoot slide; each animated value goes to DialogPositionListener.
            valueAnimator.setDuration(600L);
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.addUpdateListener(new DialogPositionListener(this));
            valueAnimator.start();
        }
    }

    /**
     * 开始隐藏 - 便于重写
     */
    public void scheduleHide() {
        // Nothing is scheduled while disabled or docked. Removing the callback first keeps at most
        // one hide pending, so repeated calls restart the 2000 ms wait.
        if (!enabled) {
            return;
        }
        if (docked) {
            return;
        }
        getDragView().removeCallbacks(hideRunnable);
        getDragView().postDelayed(hideRunnable, 2000);
    }

    public void hideToEdge() {
        if (!enabled) {
            return;
        }
        // On the left the view slides from its current left to -halfWidth; on the right it slides
        // from its margin position to screenWidth - halfWidth. With a 1080-pixel screen, a
        // 100-pixel view and a margin of 10, that is 970 to 1030, leaving half the view visible.
        int halfWidth = getDragView().getWidth() / 2;
        int leftBound = onLeft ? getDragView().getLeft() : (this.screenWidth - halfWidth * 2 - builder.leftMargin);
        int rightBound = onLeft ? -halfWidth : this.screenWidth - halfWidth;
        // The animator is kept in the field so isAnimating can report this slide; snapToEdge uses
        // its own local animator instead.
        animator = ValueAnimator.ofInt(leftBound, rightBound);
        animator.setDuration(300L);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new ExpandingFadeListener(this, halfWidth));
        animator.start();
    }

    /**
     * Cleared in onTouch as soon as a drag moves the view.
     */
    boolean docked;

    public void setDocked(boolean docked) {
        this.docked = docked;
    }

    public boolean isDocked() {
        return docked;
    }

    public void showFromEdge() {
        if (!enabled) {
            return;
        }
        // Only a docked view is pulled out. On the left it goes from its current left to
        // leftMargin; on the right from screenWidth - halfWidth to screenWidth - width -
        // leftMargin.
        if (!docked) {
            return;
        }
        int halfWidth = getDragView().getWidth() / 2;
        int leftBound = onLeft ? getDragView().getLeft() : (this.screenWidth - halfWidth);
        int rightBound = onLeft ? builder.leftMargin : this.screenWidth - getDragView().getWidth() - builder.leftMargin;
        animator = ValueAnimator.ofInt(leftBound, rightBound);
        animator.setDuration(300L);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(new FadeInListener(this));
        animator.start();
    }

    // endregion

    // region 私有方法 - 拖拽事件

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // With touch disabled, every event is passed on unhandled and dragged is reset.
        if (!touchEnabled) {
            dragged = false;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {// 捕获手指触摸按下动作
                dragged = false;

                // dragged is reset on each press, and the pending hide is cancelled so the button
                // stays out while it is touched.
                downRawX = lastRawX = (int) event.getRawX();
                downRawY = lastRawY = (int) event.getRawY();
                getDragView().removeCallbacks(hideRunnable);
                break;
            }
            case MotionEvent.ACTION_MOVE: {// 捕获手指触摸移动动作
                // 获得手指移动位置
                int dx = (int) event.getRawX() - this.lastRawX;
                int dy = (int) event.getRawY() - this.lastRawY;
                // 如果到达足够的阈值时期
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return dragged;
                }

                //获取到手指移动后，各个顶点的位置
                int leftD = view.getLeft() + dx;
                int topD = view.getTop() + dy;
                int rightD = 0;
                int bottomD = 0;
                //getWidth()是获取宽度
                rightD = leftD + view.getWidth();
                bottomD = topD + view.getHeight();

                // 根据移动后的坐标位置判断是否超出屏幕边界
                if (leftD < 0) {
                    leftD = 0;
                    //向左滑动仅需要设置Right
                    rightD = leftD + view.getWidth();
                }
                // The right edge may run up to half the view past the screen before it is pulled
                // back. With 1080 and a 100-pixel view, a right edge of 1130 stays, while 1131
                // becomes right 1080 and left 980.
                boolean isFull = rightD > (this.screenWidth + view.getWidth() / 2);
                if (isFull) {
                    rightD = screenWidth;
                    leftD = rightD - view.getWidth();
                }
                // 如果到达屏幕尽头,则不再滑动 (顶部)
                if (topD < statusBarHeight + 2) {
                    // The top stops 2 pixels below the status bar height, and the bottom stops at
                    // the screen height.
                    topD = statusBarHeight + 2;
                    bottomD = topD + view.getHeight();
                }
                // 如果到达屏幕尽头,则不再滑动 (下部)
                if (bottomD > screenHeight) {
                    bottomD = screenHeight;
                    topD = bottomD - view.getHeight();
                }

                // A real drag ends the docked state, so FloatViewClickListener no longer treats
                // the button as tucked away.
                if (isDocked()) {
                    setDocked(false);
                }
                // 根据设置好的layout函数，放置控件，拖动控件效果达到
                view.layout(leftD, topD, rightD, bottomD);

                //设置透明度，从0~1
                if (getDragView().getAlpha() < 1) {
                    // A faded button becomes fully opaque as soon as it moves.
                    getDragView().setAlpha(1);
                }

                // lastRaw moves only after a step is applied; this is what lets small moves add
                // up.
                this.lastRawX = (int) event.getRawX();
                this.lastRawY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                //修改它的LayoutParams（Margin），令控件停留在当前位置
                int x = view.getLeft();
                int y = view.getTop();
                // layout() alone is undone by the next layout pass, so the final left and top are
                // saved as margins to keep the view where it was dropped.
                FrameLayout.LayoutParams params = buildParams(x, y, 0, 0);
                view.setLayoutParams(params);

                //判断当前点击事件为点击?还是拖动?
                float currentRawX = event.getRawX();
                float currentRawY = event.getRawY();
                // A move of more than 5 pixels on either axis from the press point counts as a
                // drag; this test is separate from touchSlop.
                if (Math.abs(currentRawX - downRawX) > 5 || Math.abs(currentRawY - downRawY) > 5) {
                    //判为拖动
                    dragged = true;
                }
                // 边缘弹靠
                if (dragged && builder.edgeSnap) {
                    // Snapping to a side follows only a drag, and only when edgeSnap is set.
                    snapToEdge();
                }
                break;
        }

        // Returning true after a drag consumes the up event, so the view's own onTouchEvent does
        // not turn it into a click; taps return false and reach the click listener.
        return dragged;
    }
    // endregion

    // region 获取活动
    /**
     * 获取绑定此View的活动
     * @return 活动 Activtiy
     */
    public Activity getActivity() {
        return builder.activity;
    }
    // endregion

    // region 获取拖拽View
    /**
     * 获取拖拽View
     * @return View
     */
    public View getDragView() {
        return builder.view;
    }
    // endregion

    // region 更新位置
    /**
     * 更新位置
     * @param topOffset 边缘偏移距离
     * @param leftMargin 左侧边距
     * @param edgeSnap 是否靠边
     */
    public void updatePosition(int topOffset, int leftMargin, boolean edgeSnap) {
        // The builder is updated so later snaps and drags use the new margin and edgeSnap. With
        // edgeSnap the view is placed at left 0, otherwise at leftMargin, with top at
        // statusBarHeight / 2 + topOffset. snapToEdge then reads getLeft(), which still holds the
        // old position until the next layout pass.
        if (builder == null) {
            return;
        }
        this.builder.setTopOffset(topOffset).setLeftMargin(leftMargin).setEdgeSnap(edgeSnap);
        int targetMargin;
        if (this.builder.edgeSnap) {
            targetMargin = 0;
        } else {
            targetMargin = this.builder.leftMargin;
        }
        SGameLog.i("left:" + targetMargin);
        FrameLayout.LayoutParams params = buildParams(targetMargin,  statusBarHeight /2 + topOffset, 0, 0);
        getDragView().setLayoutParams(params);
        snapToEdge();
    }
    // endregion

    // region 是否可用
    /**
     * 设置是否可用
     * @param enabled boolean
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    // endregion

    // region ...
    public boolean isOnLeft() {
        return onLeft;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isAnimating() {
        // Only the hide and show slides are tracked; before the first of them the field is null
        // and the result is false.
        if (animator != null) {
            Log.i(TAG, "isAnimate:" + animator.isRunning());
            return animator.isRunning();
        }
        return false;
    }
    // endregion

    // region 参数类

    /**
     * 用于创建 FloatDragView 的一些参数
     */
    public static class Builder {

        // region 属性参数
        /** 拖拽View **/
        private View view;
        /** View尺寸 **/
        private int size = FrameLayout.LayoutParams.WRAP_CONTENT;
        /** 上面偏移 **/
        private int topOffset = 0;
        /** 左侧边距 */
        private int leftMargin = 0;
        /** 对应的活动 **/
        private Activity activity;
        /** 是否边缘靠边 */
        private boolean edgeSnap = false;
        // endregion

        // region 导入绑定

        /**
         * 设置当前的上下文
         */
        public Builder setActivity(Activity activity)
        {
            this.activity = activity;
            return this;
        }
        // endregion

        // region 设置属性
        /**
         * 设置顶部偏移量
         *
         * @param topOffset 顶部偏移量
         * @return 拥有参数设置的Builder
         */
        public Builder setTopOffset(int topOffset) {
            this.topOffset = topOffset;
            return this;
        }

        /**
         * 设置左边边距离
         */
        public Builder setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        /**
         * 设置是否自动靠边
         *
         * @param edgeSnap 是否自动靠边
         * @return 拥有参数设置的Builder
         */
        public Builder setEdgeSnap(boolean edgeSnap) {
            this.edgeSnap = edgeSnap;
            return this;
        }

        /**
         * 设置View
         *
         * @param view View
         * @return 拥有参数设置的Builder
         */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }
        // endregion

        // region 利用参数生成控件
        /**
         * 根据当前参数生成提示
         */
        public FloatDragView build() {
            // The checks run in create, so build throws NullPointerException when the activity or
            // the view was never set.
            return FloatDragView.create(this);
        }
        // endregion
    }
    // endregion
}
