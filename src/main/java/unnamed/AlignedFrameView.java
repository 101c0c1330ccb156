/*
 * Maps a stored alignment code to a resolved one, turning codes 5 and 6 into 0 or 1 by platform
 * version and layout direction, and hands the result to an AlignmentHelper. loadAttributes builds
 * that helper and fills it from the XML alignment and resolve attributes. It then installs the
 * helper as the inherited helper field and refreshes layout params. setAlignment writes into
 * helper2, so it can only run once loadAttributes has created it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class AlignedFrameView extends HelperView {
    /**
     * The raw code as last set; getAlignment returns this, not the resolved value.
     */
    private int alignment = 0;
    /**
     * The code after mapping 5 and 6; any other value is copied through unchanged.
     */
    private int resolvedAlignment = 0;
    private AlignmentHelper helper2;

    public AlignedFrameView(Context context) {
        super(context);
        // Hidden, so the view starts out taking no space.
        super.setVisibility(View.GONE);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        resolvedAlignment = alignment;

        // alignments 5 and 6 resolve to 0 or 1 depending on the layout direction
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (this.alignment == 5) {
                resolvedAlignment = 0;
            } else if (this.alignment == 6) {
                resolvedAlignment = 1;
            }
        } else {
            boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Example: under a right-to-left configuration, setAlignment(5) keeps alignment 5 but
            // sets resolvedAlignment to 1.
            if (isRtl) {
                if (this.alignment == 5) {
                    resolvedAlignment = 1;
                } else if (this.alignment == 6) {
                    resolvedAlignment = 0;
                }
            } else {
                if (this.alignment == 5) {
                    resolvedAlignment = 0;
                } else if (this.alignment == 6) {
                    resolvedAlignment = 1;
                }
            }
        }

        helper2.setAlignment(resolvedAlignment);
    }

    @Override
    protected void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        // Created before the attribute loop because setAlignment, called from that loop,
        // dereferences helper2.
        helper2 = new AlignmentHelper();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds2.STYLEABLE);
            final int N = a.getIndexCount();
            // getIndexCount covers only the attributes actually present, so an absent alignment
            // leaves the field at 0.
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == StyleableIds2.ALIGNMENT) {
                    this.setAlignment(a.getInt(attr, 0));
                } else if (attr == StyleableIds2.ALIGNMENT_RESOLVE) {
                    helper2.setResolveEnabled(a.getBoolean(attr, true));
                }
            }
            // A TypedArray must be recycled once its values have been read.
            a.recycle();
        }
        helper = helper2;
        updateLayoutParams();
    }
}
