/*
 * A text view that picks one of two Roboto fonts from an integer read from its XML attributes,
 * storing each loaded font in TypefaceHolder for later views. Each constructor skips font setup in
 * the layout editor and otherwise passes its attributes to initTypeface.
 */
package com.midalia.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;
import unnamed.StyleableIds;
import unnamed.TypefaceHolder;

public class RobotoTextView extends AppCompatTextView {

    public RobotoTextView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        initTypeface(null);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }
        initTypeface(attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()) {
            return;
        }
        initTypeface(attrs);
    }

    private Typeface selectTypeface(int typefaceValue) {
        return getCachedTypeface(getContext(), typefaceValue);
    }

    // Any non-zero value selects the Roboto-Regular font, zero selects Roboto-Black
    public static Typeface getCachedTypeface(Context context, int typefaceValue) {
        // An asset is loaded only when the holder returns null for that slot. Otherwise the stored
        // font is reused instead of reading the file again.
        if (typefaceValue != 0) {
            if (TypefaceHolder.getBoldFont() == null) {
                TypefaceHolder.setBoldFont(Typeface.createFromAsset(context.getAssets(), "fonts/" + "Roboto-Regular.ttf"));
            }
            return TypefaceHolder.getBoldFont();
        }
        if (TypefaceHolder.getRegularFont() == null) {
            TypefaceHolder.setRegularFont(Typeface.createFromAsset(context.getAssets(), "fonts/" + "Roboto-Black.ttf"));
        }
        return TypefaceHolder.getRegularFont();
    }

    private void initTypeface(AttributeSet attrs) {
        // 13 is the fallback when there are no attributes or index 0 is unset. Being non-zero, it
        // yields Roboto-Regular, so only an explicit 0 gives Roboto-Black.
        int typefaceValue = 13;
        if (attrs != null) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ElevationAttrIds);
            typefaceValue = typedArray.getInt(0, 13);
            typedArray.recycle();
        }

        setTypeface(selectTypeface(typefaceValue));
    }
}
