/*
 * Lets a chart subclass supply only render(Canvas); onDraw runs the View's own drawing first and
 * then render, so the chart paints over the background.
 */
package com.evvonia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart views: a View that draws through its subclass's render(Canvas).
 */
public abstract class DemoView extends View {

    /**
     * The three constructors match View's, so subclasses can be made in code or inflated from XML.
     */
    public DemoView(Context context) {
        super(context);
    }

    public DemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    public abstract void render(Canvas canvas);
}
