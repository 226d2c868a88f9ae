package com.welvoria.anyhelp.ResideMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu that sits behind the activity's content. attachToActivity moves the activity's decor
 * content into this frame, on top of a background image and a left and a right column of menu
 * items. Opening a side scales the content down (setScaleValue) and shifts it towards the other
 * side, so that side's items show beside it.
 *
 * The screens hand every touch to dispatchTouchEvent in place of the activity's own dispatch.
 * While closed, a horizontal swipe that starts near the left edge (moving right) or the right edge
 * (moving left) opens that side, unless it starts on an ignored view; any other touch goes on to
 * the content. While open, a tap on the scaled content closes the menu and does not reach the
 * content; touches elsewhere go to the shown items.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final int ANIMATION_DURATION = 250;

    // What the current gesture is doing, decided on ACTION_DOWN and ACTION_MOVE.
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_EDGE = 1;
    private static final int GESTURE_CLOSE_TAP = 2;
    private static final int GESTURE_CONSUMED = 3;

    // Left edge of the scaled content when the left side is open, as a part of the width (and
    // 1 minus this is its right edge when the right side is open).
    private static final float OPEN_CONTENT_EDGE = 0.55f;

    // A swipe has to start within this part of the width from an edge to open the menu.
    private static final float EDGE_ZONE = 0.2f;

    private ImageView imageViewBackground;
    private ScrollView scrollViewLeftMenu;
    private ScrollView scrollViewRightMenu;
    private LinearLayout layoutLeftMenu;
    private LinearLayout layoutRightMenu;
    private View viewActivity;
    private OnMenuListener menuListener;
    private List<View> ignoredViews = new ArrayList<View>();

    private boolean isOpened;
    private int openedDirection = DIRECTION_LEFT;
    private float mScaleValue = 0.5f;
    // Stored only; this menu scales and shifts the content flat.
    private boolean use3D;

    private int gesture = GESTURE_NONE;
    private float downX, downY;
    private int touchSlop;

    public ResideMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        imageViewBackground = new ImageView(context);
        imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageViewBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        layoutLeftMenu = new LinearLayout(context);
        scrollViewLeftMenu = buildMenuColumn(context, layoutLeftMenu, Gravity.LEFT);
        layoutRightMenu = new LinearLayout(context);
        scrollViewRightMenu = buildMenuColumn(context, layoutRightMenu, Gravity.RIGHT);
    }

    private ScrollView buildMenuColumn(Context context, LinearLayout layoutMenu, int gravity) {
        int padding = (int) (20 * getResources().getDisplayMetrics().density);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setVisibility(GONE);

        layoutMenu.setOrientation(LinearLayout.VERTICAL);
        layoutMenu.setGravity(Gravity.CENTER_VERTICAL);
        layoutMenu.setPadding(padding, padding, padding, padding);
        scrollView.addView(layoutMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));

        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    /**
     * Takes the activity's content out of its decor view and puts it on top of this frame, then
     * puts this frame where the content was. Call after setContentView.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        viewDecor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    public void setBackground(int imageResource) {
        imageViewBackground.setImageResource(imageResource);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Swipes that start on this view never open the menu.
     */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    /**
     * Scale of the content while the menu is open, for example 0.6f for 60%.
     */
    public void setScaleValue(float scaleValue) {
        this.mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        if (direction == DIRECTION_LEFT) {
            layoutLeftMenu.addView(menuItem);
        } else {
            layoutRightMenu.addView(menuItem);
        }
    }

    public boolean isOpened() {
        return isOpened;
    }

    /**
     * Shows the items of the given side and moves the content away from it. The state changes at
     * once; the content then animates into place.
     */
    public void openMenu(int direction) {
        isOpened = true;
        openedDirection = direction;
        scrollViewLeftMenu.setVisibility(direction == DIRECTION_LEFT ? VISIBLE : GONE);
        scrollViewRightMenu.setVisibility(direction == DIRECTION_LEFT ? GONE : VISIBLE);

        animateContent(mScaleValue, openedTranslationX());
        if (menuListener != null) {
            menuListener.openMenu();
        }
    }

    /**
     * Brings the content back to full size; the item columns are hidden once it is there. Does
     * nothing while the menu is closed.
     */
    public void closeMenu() {
        if (!isOpened) {
            return;
        }
        isOpened = false;

        AnimatorSet animation = animateContent(1.0f, 0f);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isOpened) {
                    scrollViewLeftMenu.setVisibility(GONE);
                    scrollViewRightMenu.setVisibility(GONE);
                }
            }
        });
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    private AnimatorSet animateContent(float scale, float translationX) {
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(viewActivity, "scaleX", scale),
                ObjectAnimator.ofFloat(viewActivity, "scaleY", scale),
                ObjectAnimator.ofFloat(viewActivity, "translationX", translationX));
        animation.setDuration(ANIMATION_DURATION);
        animation.start();
        return animation;
    }

    /**
     * Shift of the content (scaled around its centre) that puts its near edge at
     * OPEN_CONTENT_EDGE of the width from the opened side.
     */
    private float openedTranslationX() {
        float width = getWidth();
        float shift = width * OPEN_CONTENT_EDGE - width * (1 - mScaleValue) / 2;
        return openedDirection == DIRECTION_LEFT ? shift : -shift;
    }

    /**
     * Whether a point lies on the content where it is once the menu is open, so the answer does not
     * depend on how far the animation has got.
     */
    private boolean isInOpenedContent(float x, float y) {
        float width = getWidth();
        float height = getHeight();
        float left = width * (1 - mScaleValue) / 2 + openedTranslationX();
        float top = height * (1 - mScaleValue) / 2;
        return x >= left && x <= left + width * mScaleValue && y >= top && y <= top + height * mScaleValue;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : ignoredViews) {
            if (v != null && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the screens for every touch, with the activity's coordinates (this frame fills the
     * decor view at 0,0). Returns what the content's dispatch returns when the touch goes on to
     * it, true when the menu used the touch itself.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                if (isOpened) {
                    if (isInOpenedContent(x, y)) {
                        gesture = GESTURE_CLOSE_TAP;
                        return true;
                    }
                    gesture = GESTURE_NONE;
                } else {
                    float edge = getWidth() * EDGE_ZONE;
                    if ((x < edge || x > getWidth() - edge) && !isInIgnoredView(ev)) {
                        gesture = GESTURE_EDGE;
                    } else {
                        gesture = GESTURE_NONE;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (gesture == GESTURE_CLOSE_TAP || gesture == GESTURE_CONSUMED) {
                    return true;
                }
                if (gesture == GESTURE_EDGE) {
                    float dx = x - downX;
                    float dy = y - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        float edge = getWidth() * EDGE_ZONE;
                        if (downX < edge && dx > 0) {
                            openMenu(DIRECTION_LEFT);
                        } else if (downX > getWidth() - edge && dx < 0) {
                            openMenu(DIRECTION_RIGHT);
                        } else {
                            gesture = GESTURE_NONE;
                            break;
                        }
                        // The content has seen the start of this gesture; tell it it is over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        gesture = GESTURE_CONSUMED;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int finished = gesture;
                gesture = GESTURE_NONE;
                if (finished == GESTURE_CLOSE_TAP) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        closeMenu();
                    }
                    return true;
                }
                if (finished == GESTURE_CONSUMED) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuListener {

        /**
         * Called when the menu starts opening.
         */
        void openMenu();

        /**
         * Called when the menu starts closing.
         */
        void closeMenu();
    }
}
