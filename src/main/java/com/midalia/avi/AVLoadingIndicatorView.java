/*
 * A custom View that draws a loading animation by handing painting to an Indicator chosen by an
 * integer type read from XML attributes. init reads the type and color, builds a filled,
 * anti-aliased Paint, and creates the matching indicator bound to this view. The animation starts
 * on the first layout, is painted in each onDraw, and its status follows visibility changes and
 * detachment from the window. The view's default size is 45dp square.
 */
package com.midalia.avi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableIds;
import unnamed.IndicatorStyle17;
import unnamed.IndicatorStyle2;
import unnamed.IndicatorStyle5;
import unnamed.IndicatorStyle3;
import unnamed.IndicatorStyle4;
import unnamed.IndicatorStyle26;
import unnamed.IndicatorStyle1;
import unnamed.IndicatorStyle0;
import unnamed.IndicatorStyle6;
import unnamed.IndicatorStyle16;
import unnamed.IndicatorStyle7;
import unnamed.IndicatorStyle12;
import unnamed.IndicatorStyle15;
import unnamed.IndicatorStyle20;
import unnamed.IndicatorStyle21;
import unnamed.IndicatorStyle22;
import unnamed.IndicatorStyle11;
import unnamed.IndicatorStyle10;
import unnamed.IndicatorStyle9;
import unnamed.IndicatorStyle24;
import unnamed.IndicatorStyle25;
import unnamed.IndicatorStyle8;
import unnamed.IndicatorStyle13;
import unnamed.IndicatorStyle14;
import unnamed.IndicatorStyle18;
import unnamed.IndicatorStyle19;
import unnamed.IndicatorStyle23;
import unnamed.IndicatorStyle27;
import unnamed.Indicator;
import unnamed.Status;

public class AVLoadingIndicatorView extends View {

    /**
     * The type selects one of 28 indicator classes (0 to 27), and the color is applied to the
     * shared paint.
     */
    int indicatorColor;
    int indicatorType;
    Indicator indicator;

    Paint paint;
    /**
     * Set once on the first layout and never cleared, so start runs only once per view instance.
     */
    private boolean started;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        // Every constructor ends in init, so the paint and indicator exist before any measure,
        // layout or draw call.
        init(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    /**
     * Example: at a density of 2.0, 45dp becomes 90px; the cast drops any fractional pixel.
     */
    private int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    /**
     * EXACTLY uses the parent's size, AT_MOST takes the smaller of default and limit, and
     * UNSPECIFIED uses the default. Example: an AT_MOST limit of 60px with a 90px default gives
     * 60px.
     */
    private int measureDimension(int defaultSize, int measureSpec) {

        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        } else {
            result = defaultSize;
        }

        return result;
    }

    private void init(AttributeSet attrs, int defStyleAttr) {

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableIds.ButtonAttrIds);

        // Index 0 holds the indicator type (default 0) and index 1 holds the color (default
        // white), by position in StyleableIds.ButtonAttrIds.
        indicatorType = a.getInt(0, 0);
        indicatorColor = a.getColor(1, Color.WHITE);

        // The TypedArray must be recycled after reading; the values are copied into fields first.
        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        createIndicator();
    }

    /**
     * Maps each type from 0 to 27 to one indicator class, then gives that indicator a reference to
     * this view.
     */
    private void createIndicator() {
        switch (indicatorType) {
            case 0:
                indicator = new IndicatorStyle0();
                break;
            case 1:
                indicator = new IndicatorStyle1();
                break;
            case 2:
                indicator = new IndicatorStyle2();
                break;
            case 3:
                indicator = new IndicatorStyle3();
                break;
            case 4:
                indicator = new IndicatorStyle4();
                break;
            case 5:
                indicator = new IndicatorStyle5();
                break;
            case 6:
                indicator = new IndicatorStyle6();
                break;
            case 7:
                indicator = new IndicatorStyle7();
                break;
            case 8:
                indicator = new IndicatorStyle8();
                break;
            case 9:
                indicator = new IndicatorStyle9();
                break;
            case 10:
                indicator = new IndicatorStyle10();
                break;
            case 11:
                indicator = new IndicatorStyle11();
                break;
            case 12:
                indicator = new IndicatorStyle12();
                break;
            case 13:
                indicator = new IndicatorStyle13();
                break;
            case 14:
                indicator = new IndicatorStyle14();
                break;
            case 15:
                indicator = new IndicatorStyle15();
                break;
            case 16:
                indicator = new IndicatorStyle16();
                break;
            case 17:
                indicator = new IndicatorStyle17();
                break;
            case 18:
                indicator = new IndicatorStyle18();
                break;
            case 19:
                indicator = new IndicatorStyle19();
                break;
            case 20:
                indicator = new IndicatorStyle20();
                break;
            case 21:
                indicator = new IndicatorStyle21();
                break;
            case 22:
                indicator = new IndicatorStyle22();
                break;
            case 23:
                indicator = new IndicatorStyle23();
                break;
            case 24:
                indicator = new IndicatorStyle24();
                break;
            case 25:
                indicator = new IndicatorStyle25();
                break;
            case 26:
                indicator = new IndicatorStyle26();
                break;
            case 27:
                indicator = new IndicatorStyle27();
                break;
        }

        indicator.setView(this);

    }

    void start() {
        indicator.start();
    }


    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the indicator when the view leaves the window.
        indicator.setStatus(Status.CANCEL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onLayout can run many times, so the flag keeps the animation from starting more than
        // once.
        if (!started) {
            started = true;
            start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides use the same 45dp default, so the view is square unless the parent's
        // constraints set other sizes.
        int width = measureDimension(dpToPx(45), widthMeasureSpec);
        int height = measureDimension(dpToPx(45), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setVisibility(int v) {
        // Acts only on a real change, so setting the same visibility twice sends no status update.
        // GONE and INVISIBLE end the indicator, and VISIBLE starts it again.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                indicator.setStatus(Status.END);
            } else {
                indicator.setStatus(Status.START);
            }
        }
    }

}
