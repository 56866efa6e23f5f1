/*
 * Draggable floating menu: a toggle icon plus optional refresh and close icons in one horizontal
 * row. A short tap flips expanded and calls applyExpandState. A drag moves the view by
 * translation, then on release picks a dock side and calls snapToEdge. applyExpandState and
 * rebuildChildren rebuild the row from menuFlags and dockSide, so when expanded the toggle sits at
 * the docked screen edge. The animating flag is shared by every path: while it is true, touches
 * are swallowed, and collapse and animated snaps do nothing.
 */
package org.cocos2dx.game.webview.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.id69zkgames.ntla278.R;

import java.util.ArrayList;

import interpolator.EaseInterpolator;

import menu.IconVisibilityRunnable;
import menu.MenuActionListener;
import menu.MenuAnimatorListener;
import menu.MenuClickListener;
import menu.MenuRunnable;

public class FloatMenu extends LinearLayout {

    public final ImageView toggleView;
    public final ImageView refreshView;
    public final ImageView closeView;

    /**
     * Captured on ACTION_DOWN; each move is applied as an offset from these, not from the previous
     * event.
     */
    public float touchStartX, touchStartY;
    public float startTranslationX, startTranslationY;
    public long touchStartTime;
    public boolean dragging = false;
    public boolean expanded = false;

    /**
     * Filled by updateScreenSize; used to clamp Y while dragging, to pick the dock side and to
     * compute the right-edge X.
     */
    public int screenWidth, screenHeight;

    public static final int DOCK_LEFT = 0;
    private static final int DOCK_RIGHT = 1;
    public int dockSide = DOCK_LEFT; // 0-left 1-right

    public boolean animating = false;

    /**
     * Bit 1 shows the refresh icon and bit 2 the close icon; the default 3 shows both.
     */
    public int menuFlags = 2 | 1;

    /**
     * Pixel distance a finger must travel before the gesture counts as a drag rather than a tap.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public FloatMenu(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenu(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTranslationZ(1000f);
        updateScreenSize();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // All three icons share one square size; at density 3, 40 dp is 120 px.
        int size = dpToPx(40);

        toggleView = new ImageView(getContext());
        LayoutParams toggleLp = new LayoutParams(size, size);
        toggleLp.gravity = Gravity.CENTER_VERTICAL;
        toggleView.setLayoutParams(toggleLp);
        toggleView.setImageResource(R.drawable.menu_shrinked);
        toggleView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        refreshView = new ImageView(getContext());
        LayoutParams refreshLp = new LayoutParams(size, size);
        refreshLp.gravity = Gravity.CENTER_VERTICAL;
        refreshView.setLayoutParams(refreshLp);
        refreshView.setImageResource(R.drawable.menu_refresh);
        refreshView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        refreshView.setOnClickListener(new MenuClickListener(this, 0));

        closeView = new ImageView(getContext());
        LayoutParams closeLp = new LayoutParams(size, size);
        closeLp.gravity = Gravity.CENTER_VERTICAL;
        closeView.setLayoutParams(closeLp);
        closeView.setImageResource(R.drawable.menu_close);
        closeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeView.setOnClickListener(new MenuClickListener(this, 1));

        addView(toggleView);
        addView(refreshView);
        addView(closeView);

        // With expanded still false, this takes the immediate collapsed branch, which strips the
        // row back to the toggle alone.
        applyExpandState(false);
        post(new MenuRunnable(this, 2));
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel; for example, 8 dp at density 2.625 is 21 px.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public final void updateScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the previous sizes are kept, which are zero at first.
        if (wm == null) return;

        // API 30 and up read the current window's bounds; older levels use the resources' display
        // metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenWidth = wm.getCurrentWindowMetrics().getBounds().width();
            screenHeight = wm.getCurrentWindowMetrics().getBounds().height();
        } else {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
        // Rotation changes the screen size, so it is refreshed before the posted runnable runs.
        post(new MenuRunnable(this, 3));
    }

    /**
     * Applies the current expanded value, which callers set first; animate chooses between the
     * fade paths and an immediate layout change.
     */
    public final void applyExpandState(boolean animate) {
        if (animate) {
            // Set for both animated paths and never cleared in this method, so touches stay
            // blocked until something else resets it.
            animating = true;
            if (expanded) {
                int px1 = dpToPx(1);
                setPadding(px1, 0, px1, 0);
                rebuildChildren();

                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setColor(Color.parseColor("#99000000"));
                bg.setCornerRadius(dpToPx(20));
                setBackground(bg);

                toggleView.setImageResource(R.drawable.menu_expanded);

                boolean showRefresh = (menuFlags & 1) != 0;
                boolean showClose = (menuFlags & 2) != 0;
                if (showRefresh) {
                    // Shown icons start fully transparent, and the posted runnable receives the
                    // same two flags.
                    refreshView.setAlpha(0f);
                }
                if (showClose) {
                    closeView.setAlpha(0f);
                }
                post(new IconVisibilityRunnable(this, showRefresh, showClose));
                return;
            }

            // collapsing: fade out the extra icons before shrinking
            boolean showRefresh = (menuFlags & 1) != 0;
            boolean showClose = (menuFlags & 2) != 0;
            AnimatorSet fadeOut = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            if (showRefresh) {
                animators.add(ObjectAnimator.ofFloat(refreshView, "alpha", 1f, 0f));
            }
            if (showClose) {
                animators.add(ObjectAnimator.ofFloat(closeView, "alpha", 1f, 0f));
            }
            // With both flags clear, the set has no children, but it is still timed, given its
            // listener and started.
            if (!animators.isEmpty()) {
                fadeOut.playTogether(animators);
            }
            fadeOut.setDuration(200);
            fadeOut.setInterpolator(new EaseInterpolator());
            fadeOut.addListener(new MenuAnimatorListener(this, 1));
            fadeOut.start();
            return;
        }

        // Immediate path: padding, children, background and toggle image all switch at once.
        if (expanded) {
            int px1 = dpToPx(1);
            setPadding(px1, 0, px1, 0);
            rebuildChildren();

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(Color.parseColor("#99000000"));
            bg.setCornerRadius(dpToPx(20));
            setBackground(bg);

            toggleView.setImageResource(R.drawable.menu_expanded);
            // Only icons enabled in menuFlags are reset to full alpha, undoing an earlier fade.
            if ((menuFlags & 1) != 0) {
                refreshView.setAlpha(1f);
            }
            if ((menuFlags & 2) != 0) {
                closeView.setAlpha(1f);
            }
        } else {
            setPadding(0, 0, 0, 0);
            setBackground(null);
            toggleView.setImageResource(R.drawable.menu_shrinked);
            // Extras are hidden and removed, and the toggle's margins are cleared, because
            // rebuildChildren gives it an 8 dp left margin when docked right.
            refreshView.setVisibility(GONE);
            closeView.setVisibility(GONE);
            removeAllViews();
            LayoutParams params = (LayoutParams) toggleView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            addView(toggleView);
        }
        post(new MenuRunnable(this, 0));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored during any animation, so a drag cannot fight a snap or
        // fade.
        if (animating) return true;

        // Raw coordinates are used because the view itself moves under the finger.
        final float x = event.getRawX();
        final float y = event.getRawY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                touchStartTime = System.currentTimeMillis();
                dragging = false;
                // Keeps ancestors from intercepting the rest of this gesture, so a scrolling
                // parent cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - touchStartX;
                float dy = y - touchStartY;
                // Straight-line travel from the down point; for example, dx 6 and dy 8 give 10,
                // which becomes a drag when the slop is 8.
                float moveDistance = (float) Math.sqrt(dy * dy + dx * dx);

                if (!dragging && moveDistance > touchSlop) {
                    dragging = true;
                    // An open menu collapses without animation as the drag begins, so only the
                    // toggle is moved.
                    if (expanded) collapse(false);
                }

                if (dragging) {
                    float newX = startTranslationX + dx;
                    float newY = startTranslationY + dy;
                    // Y is clamped to the screen: with screenHeight 2000 and height 120, it stays
                    // within 0 to 1880. X stays free until the snap.
                    newY = Math.max(0, Math.min(screenHeight - getHeight(), newY));
                    setTranslationX(newX);
                    setTranslationY(newY);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag snaps to the dock side already stored, without re-picking it.
                if (dragging) snapToEdge(true);
                dragging = false;
                return true;
            case MotionEvent.ACTION_UP:
                long upDuration = System.currentTimeMillis() - touchStartTime;
                float upDx = x - touchStartX;
                float upDy = y - touchStartY;
                float totalMoveDistance = (float) Math.sqrt(upDy * upDy + upDx * upDx);

                // A tap needs no drag, travel within the slop and a duration under 300 ms; a slow
                // press that never passed the slop does nothing.
                if (!dragging && totalMoveDistance <= touchSlop && upDuration < 300) {
                    if (expanded) {
                        collapse(true);
                    } else if (!expanded && !animating) {
                        expanded = true;
                        applyExpandState(true);
                    }
                } else if (dragging) {
                    // The horizontal centre decides the side: with screenWidth 1080, translation
                    // 400 and width 120, the centre 460 is below 540, so the menu docks left.
                    float centerX = getTranslationX() + getWidth() / 2f;
                    dockSide = centerX < screenWidth / 2f ? DOCK_LEFT : DOCK_RIGHT;
                    snapToEdge(true);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public final void collapse(boolean animate) {
        // Acts only when open and idle, and flips expanded first because applyExpandState reads
        // it.
        if (expanded && !animating) {
            expanded = false;
            applyExpandState(animate);
        }
    }

    public final void snapToEdge(boolean animate) {
        // Docking right puts the view's right edge on the screen edge; for example, 1080 - 120 =
        // 960.
        float targetX = (dockSide == DOCK_LEFT) ? 0 : screenWidth - getWidth();
        if (animate) {
            float endY = getTranslationY();
            // A request made while another animation runs is dropped, not queued.
            if (!animating) {
                float startX = getTranslationX();
                float startY = getTranslationY();

                // Already within 1 px of the target, it returns without animating and leaves
                // animating false.
                if (Math.abs(startX - targetX) < 1 && Math.abs(startY - endY) < 1) return;

                animating = true;
                ObjectAnimator animX = ObjectAnimator.ofFloat(this, "translationX", startX, targetX);
                ObjectAnimator animY = ObjectAnimator.ofFloat(this, "translationY", startY, endY);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animX, animY);
                animatorSet.setDuration(250);
				animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
                animatorSet.addListener(new MenuAnimatorListener(this, 2));
                animatorSet.start();
            }
        } else {
            // The immediate path sets only X and does not check or set animating.
            setTranslationX(targetX);
        }
    }

    public final void rebuildChildren() {
		int dp8 = dpToPx(8);
        // The same LayoutParams objects are reused on every rebuild, so all margins are zeroed
        // before the needed ones are set again.
        removeAllViews();

        boolean showRefresh = (menuFlags & 1) != 0;
        boolean showClose = (menuFlags & 2) != 0;

        LayoutParams toggleLp = (LayoutParams) toggleView.getLayoutParams();
        toggleLp.leftMargin = 0;
        toggleLp.rightMargin = 0;

        LayoutParams refreshLp = (LayoutParams) refreshView.getLayoutParams();
        refreshLp.leftMargin = 0;
        refreshLp.rightMargin = 0;

        LayoutParams closeLp = (LayoutParams) closeView.getLayoutParams();
        closeLp.leftMargin = 0;
        closeLp.rightMargin = 0;

        // Docked left, the order is toggle, refresh, close from left to right, each extra 8 dp
        // after the previous icon.
        if (dockSide == DOCK_LEFT) {
            addView(toggleView);
            if (showRefresh) {
                refreshLp.leftMargin = dp8;
                refreshView.setVisibility(VISIBLE);
                addView(refreshView);
            }
            if (showClose) {
                closeLp.leftMargin = dp8;
                closeView.setVisibility(VISIBLE);
                addView(closeView);
            }
        } else { // DOCK_RIGHT
            if (showClose) {
                closeView.setVisibility(VISIBLE);
                addView(closeView);
            }
            if (showRefresh) {
                refreshLp.leftMargin = showClose ? dp8 : 0;
                refreshView.setVisibility(VISIBLE);
                addView(refreshView);
            }
            toggleLp.leftMargin = (showRefresh || showClose) ? dp8 : 0;
            addView(toggleView);
        }
    }

    /**
     * When collapsed, the flags are only stored and apply on the next expand; when expanded, the
     * row is rebuilt at once.
     */
    public void setMenuFlag(int flags) {
        this.menuFlags = flags;
        if (expanded) {
            rebuildChildren();
            post(new MenuRunnable(this, 1));
        }
    }

    public MenuActionListener onMenuActionListener;

    public void setOnMenuActionListener(MenuActionListener onMenuActionListener) {
        this.onMenuActionListener = onMenuActionListener;
    }

}
