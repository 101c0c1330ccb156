/*
 * Group record with public name and key fields and a children list that starts as an empty
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroupItem {

    public String name;
    public String key;

    public List children = new ArrayList();

    private ExpandableGroupItem() {

    }

    public ExpandableGroupItem(ExpandableBackListener listener) {
        this();
    }

}
