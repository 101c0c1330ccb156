/*
 * Holds per-child layout values beyond width and height: an aspect ratio, overall and per-axis
 * scale factors, translations, float margins and three rotations. An instance built in code keeps
 * the field defaults, and the XML constructor overwrites only those fields whose RatioLayout
 * attribute is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class RatioLayoutParams extends BaseLayoutParams {
    /**
     * With hasRatio false, a ratio of 0 only means that no ratio was given.
     */
    public float ratio = 0;
    /**
     * Set only when the ratio attribute appears in XML, even if its value is 0, so readers can
     * tell an explicit ratio from the default.
     */
    public boolean hasRatio = false;
    /**
     * Scales default to 1.0, and translations, margins and rotations to 0, so unset attributes
     * change nothing.
     */
    public float scale = 1.0f;
    public float widthScale = 1.0f;
    public float heightScale = 1.0f;
    public float translateX = 0;
    public float translateY = 0;
    public float leftMargin = 0;
    public float topMargin = 0;
    public float rightMargin = 0;
    public float rotation = 0;
    public float rotationX = 0;
    public float rotationY = 0;

    /**
     * Code-built params get no ratio, unit scales and zero offsets and rotations.
     */
    public RatioLayoutParams(int width, int height) {
        super(width, height);
    }

    public RatioLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, LayoutStyleable.RatioLayout);
        // getIndexCount and getIndex visit only the attributes actually set on the element. Unset
        // fields therefore keep their defaults, and the default passed to getFloat is just the
        // field's current value.
        int n = array.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = array.getIndex(i);
            if (attr == LayoutStyleable.RatioLayout_scale) {
                scale = array.getFloat(attr, scale);
            } else if (attr == LayoutStyleable.RatioLayout_ratio) {
                ratio = array.getFloat(attr, ratio);
                hasRatio = true;
            }  else if (attr == LayoutStyleable.RatioLayout_topMargin) {
                topMargin = array.getFloat(attr, topMargin);
            } else if (attr == LayoutStyleable.RatioLayout_rightMargin) {
                rightMargin = array.getFloat(attr, rightMargin);
            } else if (attr == LayoutStyleable.RatioLayout_leftMargin) {
                leftMargin = array.getFloat(attr, leftMargin);
            } else if (attr == LayoutStyleable.RatioLayout_heightScale) {
                heightScale = array.getFloat(attr, heightScale);
            } else if (attr == LayoutStyleable.RatioLayout_widthScale) {
                widthScale = array.getFloat(attr, widthScale);
            } else if (attr == LayoutStyleable.RatioLayout_translateX) {
                translateX = array.getFloat(attr, translateX);
            } else if (attr == LayoutStyleable.RatioLayout_translateY) {
                translateY = array.getFloat(attr, translateY);
            } else if(attr==LayoutStyleable.RatioLayout_rotation){
                rotation = array.getFloat(attr, rotation);
            }else if(attr==LayoutStyleable.RatioLayout_rotationX){
                rotationX = array.getFloat(attr, rotationX);
            }else if(attr==LayoutStyleable.RatioLayout_rotationY){
                // Attributes that match none of these ids are skipped.
                rotationY = array.getFloat(attr, rotationY);
            }

        }

    }
}
