package unnamed;

/**
 * One amount range of a commission slab. from, to and percent are boxed and start null. Unboxing
 * them before a setter runs throws NullPointerException.
 */
public class CommissionRange {

    private Integer from;
    private Integer to;
    private String value;
    private Boolean percent;

    public Integer getFrom() {
        return from;
    }

    public void setPercent(Boolean percent) {
        this.percent = percent;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getTo() {
        return to;
    }

    public void setTo(Integer to) {
        this.to = to;
    }

    public Boolean getPercent() {
        return percent;
    }

    public String getValue() {
        return value;
    }
}
