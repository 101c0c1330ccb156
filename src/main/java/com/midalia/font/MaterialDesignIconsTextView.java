/*
 * A text view that renders its text in an icon font from the app's assets. Constructors chain down
 * to the three-argument one, which sets the font except in layout editor preview.
 */
package com.midalia.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;

public class MaterialDesignIconsTextView extends AppCompatTextView {

    /**
     * Static, so all instances share one Typeface object. The asset is read only while this is
     * still null.
     */
    private static Typeface typeface;

    public MaterialDesignIconsTextView(Context context) {
        this(context, null);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaterialDesignIconsTextView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        if (isInEditMode()) {
            return;
        }
        loadTypeface();
    }

    private void loadTypeface() {
        if (typeface == null)
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MD.ttf");
        setTypeface(typeface);
    }
}
