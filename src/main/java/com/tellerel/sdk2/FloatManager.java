/*
 * Keeps the float ball's holder, ball and tap handler in static fields shared across activities.
 * show attaches the activity's FloatView once, wires the stored listener and makes the holder
 * visible, setState removes or hides it, and setClickListener stores the handler so a ball shown
 * later still gets it.
 */
package com.tellerel.sdk2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellerel.sdk2.floatview.FloatView;

/**
 * Puts the float ball on an activity's window and changes its state.
 */
public class FloatManager {
    public static FloatBall ball;
    private static FloatView view;
    private static View.OnClickListener clickListener;

    public static void show(Activity activity) {
        view = FloatView.getView(activity);
        // getView may return a holder that is already on this window, and adding a view that has a
        // parent throws, so only a new holder is added.
        if (view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        ball = view.ball;
        ball.setOnClickListener(clickListener);
        view.setVisibility(View.VISIBLE);
    }

    /** 0 closes the ball; 1 hides it while its activity is away. */
    public static void setState(int state) {
        if (view == null) {
            return;
        }
        if (state == 0) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
            ball = null;
        } else {
            // Any state other than 0 lands here: the holder stays attached, so show only has to
            // make it visible again.
            view.setVisibility(View.GONE);
        }
    }

    public static void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (ball != null) {
            ball.setOnClickListener(listener);
        }
    }
}
