package unnamed;

import java.util.List;

/**
 * One operator's commission: a percentage or a flat rupee value. With slabs, its amount ranges
 * (CommissionRange: from, to, percent flag, value) are slabCount entries of the page list every
 * slab shares, following those of the slabs before it.
 */
public class CommissionSlab extends BaseModel {

    private String name;
    private boolean percent;
    private String value;
    private int slabCount;
    private List pages;

    public CommissionSlab(String name, boolean percent, String value, int slabCount, List pages) {
        this.name = name;
        this.percent = percent;
        this.value = value;
        this.slabCount = slabCount;
        this.pages = pages;
    }

    public String getName() {
        return name;
    }

    public boolean isPercent() {
        return percent;
    }

    public String getValue() {
        return value;
    }

    public boolean hasSlabs() {
        return slabCount > 0;
    }

    public int getSlabCount() {
        return slabCount;
    }

    public List getPages() {
        return pages;
    }
}
