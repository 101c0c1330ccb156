/*
 * Carries one provider report row as ten text fields, each marked @Expose so that a Gson instance
 * excluding unannotated fields still maps them. The date formatter and parsedDate carry no
 * @Expose. Values are kept exactly as received, and nothing here converts them.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.google.gson.annotations.Expose;

public class ProviderReportRow extends BaseModel {

    /**
     * Kept as text. A value such as "yyyy-MM-ddTHH:mm:ss" in shape can be parsed with dateFormat,
     * but this class never parses it itself.
     */
    @Expose
    private String timestamp;

    @Expose
    private String provider;

    @Expose
    private String mobile;

    /**
     * Stored as text, not a number, so totals must parse each row's amount first.
     */
    @Expose
    private String amount;

    @Expose
    private String opId;

    @Expose
    private String txnStatus;

    @Expose
    private String code;

    @Expose
    private String label;

    @Expose
    private String requestId;

    @Expose
    private String transactionId;

    /**
     * Pattern expects "yyyy-MM-ddTHH:mm:ss" with no zone or fractional seconds. SimpleDateFormat
     * is not thread-safe, so this instance must stay with one thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Starts null, and no method in this class assigns it.
     */
    Date parsedDate = null;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
