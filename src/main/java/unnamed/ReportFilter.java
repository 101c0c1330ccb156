package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.google.gson.annotations.Expose;

public class ReportFilter extends BaseModel {

    @Expose
    private String startDate;

    @Expose
    private String endDate;

    @Expose
    private String fromDate;

    @Expose
    private String toDate;

    @Expose
    private String status;

    @Expose
    private String type;

    @Expose
    private String code;

    @Expose
    private String label;

    @Expose
    private String region;

    @Expose
    private String owner;

    /**
     * Pattern expects "yyyy-MM-ddTHH:mm:ss" with no zone or fractional seconds. SimpleDateFormat
     * is not thread-safe, so this instance must stay with one thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    Date parsedDate = null;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegion() {
        return region;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getOwner() {
        return owner;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
