/*
 * Mutable group record with public name, key and an untyped children list that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public class ExpandableGroupData {

    public String name;
    public String key;

    public ArrayList children = new ArrayList();

    private ExpandableGroupData() {

    }

    public ExpandableGroupData(ExpandableBackListener listener) {
        this();
    }

}
