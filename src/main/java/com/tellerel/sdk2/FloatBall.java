/*
 * A plain view whose only look is an orange oval background, at least 48 dp on each side; taps do
 * whatever listener FloatManager attaches.
 */
package com.tellerel.sdk2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;

/**
 * The float ball: a small orange disc; FloatManager sets what a tap does.
 */
public class FloatBall extends View {
    public FloatBall(Context context) {
        super(context);
        ShapeDrawable disc = new ShapeDrawable(new OvalShape());
        disc.getPaint().setColor(Color.rgb(255, 140, 0));
        setBackground(disc);
        // Multiplying by the screen density turns 48 dp into pixels: at density 2.0 the minimum
        // size is 96 by 96 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    public void refresh() {
        invalidate();
    }
}
