/*
 * A view of zero size by default that keeps a growing list of view ids. Before each layout pass it
 * hands the matching widgets of its ConstraintLayout parent to the helper widget. Ids come from a
 * comma-separated name string in the XML attributes, or from setReferencedIds. Each resolved id is
 * appended through the overridden setTag, which stores the key in referencedIds instead of tagging
 * the view. The pre-layout and layout-params updates need a non-null helper, which this class
 * never assigns.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class ConstraintHelper extends View {
  /**
   * Starts with 32 slots and doubles in setTag when full; only the first referencedIdCount entries
   * are meaningful.
   */
  protected int[] referencedIds = new int[32];
  protected int referencedIdCount = 0;
  protected HelperWidget helper = null;
  protected boolean measureEnabled = false;
  protected Context context;

  public ConstraintHelper(Context context) {
    super(context);
    this.context = context;
    loadAttributes(null);
  }

  /**
   * Resolves a name (trimmed of spaces) in three stages, each reached only while id is still 0: a
   * public static int field of ResourceIds, then the package's "id" resources, then, in the layout
   * editor only, the parent's design information.
   */
  private void addIdByName(String name) {
    if (name == null) {
      return;
    }
    if (context == null) {
      return;
    }
    name = name.trim();
    int id = 0;
    // A missing field or a non-int field lands in the catch and leaves id at 0, so the resource
    // lookup runs next.
    try {
      Class<ResourceIds> resClass = ResourceIds.class;
      Field field = resClass.getField(name);
      id = field.getInt(null);
    } catch (Exception ignored) {
    }
    if (id == 0) {
      id = context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
    if (id == 0 && isInEditMode() && getParent() instanceof ConstraintLayout) {
      ConstraintLayout layout = (ConstraintLayout) getParent();
      Object value = layout.getDesignInformation(0, name);
      if (value != null && value instanceof Integer) {
        id = ((Integer) value).intValue();
      }
    }
    if (id != 0) {
      // The overridden setTag appends id to referencedIds and discards the null value.
      this.setTag(id, null);
    } else {
      Log.w("ConstraintHelper", "Could not find id of \"" + name + "\"");
    }
  }

  /**
   * Each piece between commas is resolved separately, and the text after the last comma is handled
   * by the end == -1 branch. For "a, b" the pieces are "a" and " b"; the space is trimmed in
   * addIdByName.
   */
  private void addIdsFromString(String idString) {
    if (idString == null) {
      return;
    }
    int pos = 0;
    int end;
    do {
      end = idString.indexOf(',', pos);
      if (end == -1) {
        addIdByName(idString.substring(pos));
        break;
      } else {
        addIdByName(idString.substring(pos, end));
        pos = end + 1;
      }
    } while (true);
  }

  private String referencedIdString;

  public void updatePreLayout(ConstraintLayout container) {
    if (isInEditMode()) {
      // In the editor the list is rebuilt from the string on every pass. Resetting the count first
      // stops the same names from being appended again each time.
      if (referencedIdString != null) {
        referencedIdCount = 0;
      }
      addIdsFromString(referencedIdString);
    }
    if (helper == null) {
      return;
    }
    helper.removeAllChildren();
    // Ids with no matching view in the container are skipped, so the helper only receives widgets
    // for views that were found.
    for (int i = 0; i < referencedIdCount; i++) {
      View view = container.findViewById(referencedIds[i]);
      if (view != null) {
        helper.addChild(container.getViewWidget(view));
      }
    }
  }

  public void updatePostLayout(ConstraintLayout container) {
  }

  public void updatePostMeasure(ConstraintLayout container) {
  }

  protected void loadAttributes(AttributeSet attrs) {

    if (attrs != null) {
      final TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.CONSTRAINT_HELPER);
      // Walks only the attributes actually set in XML, not every attribute in the styleable.
      final int N = array.getIndexCount();
      for (int i = 0; i < N; i++) {
        int attr = array.getIndex(i);
        if (attr == StyleableIds.CONSTRAINT_HELPER_REFERENCED_IDS) {
          referencedIdString = array.getString(attr);
          addIdsFromString(referencedIdString);
        }
      }
    }
  }

  /**
   * Replaces the list: the count is reset, then each id is appended through setTag. Duplicates are
   * kept.
   */
  public void setReferencedIds(int[] ids) {
    referencedIdCount = 0;
    for (int id : ids) {
      setTag(id, null);
    }
  }

  /**
   * Returns a copy trimmed to the count; for example, a count of 3 in a 32-slot array gives a
   * 3-element array.
   */
  public int[] getReferencedIds() {
    return Arrays.copyOf(referencedIds, referencedIdCount);
  }

  @Override
  public void onDraw(Canvas canvas) {

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Unless a subclass sets measureEnabled, the helper measures as 0 by 0 and takes no space.
    if (measureEnabled) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      setMeasuredDimension(0, 0);
    }
  }

  // Records the key as a referenced view id instead of storing a tag
  @Override
  public void setTag(int key, Object tag) {

    // Grows before writing; with 32 ids stored, adding the 33rd doubles the array to 64 slots.
    if (referencedIdCount + 1 > referencedIds.length) {
      referencedIds = Arrays.copyOf(referencedIds, referencedIds.length * 2);
    }
    referencedIds[referencedIdCount] = key;
    referencedIdCount++;
  }

  public void updateLayoutParams() {
    if (helper == null) {
      return;
    }
    ViewGroup.LayoutParams params = getLayoutParams();
    // Only HelperLayoutParams carries the widget slot; other params types are left unchanged.
    if (params instanceof HelperLayoutParams) {
      HelperLayoutParams layoutParams = (HelperLayoutParams) params;
      layoutParams.constraintWidget = helper;
    }
  }
}
