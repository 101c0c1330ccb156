/*
 * Builds, once at class load, a shared lookup from StyleableIds2 constants to the ints 1 through
 * 50, pairing each constant with the number in its own name. Code that holds one of those
 * constants calls indexMap.get to get the matching number. The static block fills the table, and
 * nothing shown here changes it afterward.
 */
package unnamed;

import android.util.SparseIntArray;

class AttributeIndexMap {
    /**
     * A SparseIntArray returns 0 from get for a key it does not hold, and no entry here maps to 0,
     * so a 0 result means the key is not in the table.
     */
    public static final SparseIntArray indexMap;

    static {
        indexMap = new SparseIntArray();
        // append is tuned for keys added in rising order, but it still places a smaller key
        // correctly. So the mixed order of these lines, with 49 and 50 before 5, does not change
        // any lookup.
        indexMap.append(StyleableIds2.ATTR_8, 8);
        indexMap.append(StyleableIds2.ATTR_9, 9);
        indexMap.append(StyleableIds2.ATTR_10, 10);
        indexMap.append(StyleableIds2.ATTR_11, 11);
        indexMap.append(StyleableIds2.ATTR_12, 12);
        indexMap.append(StyleableIds2.ATTR_13, 13);
        indexMap.append(StyleableIds2.ATTR_14, 14);
        indexMap.append(StyleableIds2.ATTR_15, 15);
        indexMap.append(StyleableIds2.ATTR_16, 16);
        indexMap.append(StyleableIds2.ATTR_2, 2);
        indexMap.append(StyleableIds2.ATTR_3, 3);
        indexMap.append(StyleableIds2.ATTR_4, 4);
        indexMap.append(StyleableIds2.ATTR_49, 49);
        indexMap.append(StyleableIds2.ATTR_50, 50);
        indexMap.append(StyleableIds2.ATTR_5, 5);
        indexMap.append(StyleableIds2.ATTR_6, 6);
        indexMap.append(StyleableIds2.ATTR_7, 7);
        indexMap.append(StyleableIds2.ATTR_1, 1);
        indexMap.append(StyleableIds2.ATTR_17, 17);
        indexMap.append(StyleableIds2.ATTR_18, 18);
        indexMap.append(StyleableIds2.ATTR_19, 19);
        indexMap.append(StyleableIds2.ATTR_20, 20);
        indexMap.append(StyleableIds2.ATTR_21, 21);
        indexMap.append(StyleableIds2.ATTR_22, 22);
        indexMap.append(StyleableIds2.ATTR_23, 23);
        indexMap.append(StyleableIds2.ATTR_24, 24);
        indexMap.append(StyleableIds2.ATTR_25, 25);
        indexMap.append(StyleableIds2.ATTR_26, 26);
        indexMap.append(StyleableIds2.ATTR_29, 29);
        indexMap.append(StyleableIds2.ATTR_30, 30);
        indexMap.append(StyleableIds2.ATTR_44, 44);
        indexMap.append(StyleableIds2.ATTR_45, 45);
        indexMap.append(StyleableIds2.ATTR_46, 46);
        indexMap.append(StyleableIds2.ATTR_47, 47);
        indexMap.append(StyleableIds2.ATTR_48, 48);
        indexMap.append(StyleableIds2.ATTR_27, 27);
        indexMap.append(StyleableIds2.ATTR_28, 28);
        indexMap.append(StyleableIds2.ATTR_31, 31);
        indexMap.append(StyleableIds2.ATTR_32, 32);
        indexMap.append(StyleableIds2.ATTR_33, 33);
        indexMap.append(StyleableIds2.ATTR_34, 34);
        indexMap.append(StyleableIds2.ATTR_35, 35);
        indexMap.append(StyleableIds2.ATTR_36, 36);
        indexMap.append(StyleableIds2.ATTR_37, 37);
        indexMap.append(StyleableIds2.ATTR_38, 38);
        indexMap.append(StyleableIds2.ATTR_39, 39);
        indexMap.append(StyleableIds2.ATTR_40, 40);
        indexMap.append(StyleableIds2.ATTR_41, 41);
        indexMap.append(StyleableIds2.ATTR_42, 42);
        indexMap.append(StyleableIds2.ATTR_43, 43);
    }
}
