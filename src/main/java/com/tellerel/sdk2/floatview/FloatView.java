/*
 * Wraps one FloatBall in a frame and tags the frame with its own class object, which lets getView
 * find a holder already on a window instead of building a second one.
 */
package com.tellerel.sdk2.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellerel.sdk2.FloatBall;

/**
 * The float ball's holder on an activity's window.
 */
public class FloatView extends FrameLayout {
    public final FloatBall ball;

    private FloatView(Context context) {
        super(context);
        ball = new FloatBall(context);
        addView(ball);
        setTag(FloatView.class);
    }

    /** The holder on the activity's window, or a new one that is not on it yet. */
    public static FloatView getView(Activity activity) {
        // Searches the whole decor view tree, and the first view tagged with FloatView.class is
        // returned.
        FloatView view = ((ViewGroup) activity.getWindow().getDecorView()).findViewWithTag(FloatView.class);
        return view != null ? view : new FloatView(activity);
    }
}
