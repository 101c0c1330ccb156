package unnamed;

import java.util.List;

/**
 * A service group of the commission table ("Prepaid", "DTH" ...). Its rows are count slabs of the
 * list every group shares, starting where the previous group's rows end; key is shown beside the
 * name (the number of rows).
 */
public class CommissionGroup extends BaseModel {

    private String name;
    private String key;
    private int count;
    private List slabs;

    public CommissionGroup(String name, String key, int count, List slabs) {
        this.name = name;
        this.key = key;
        this.count = count;
        this.slabs = slabs;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public List getSlabs() {
        return slabs;
    }
}
