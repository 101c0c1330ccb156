/*
 * Holds one payment row that is filled by setters and read by getters whose names differ from the
 * JSON keys. For example, setPrid feeds getPaymentId and setAmt feeds getAmount. Each field stays
 * null until its setter runs.
 */
package unnamed;

/**
 * One payment request of the user, as PaymentRequestLoader reads it
 * ({"prid","amt","paymentmode","paymentmodeid","paymentinfo","timestamp","type","status"}).
 */
public class PaymentItem {

    private String prid;
    private String amt;
    private String paymentMode;
    private String paymentModeId;
    private String paymentInfo;
    private String timestamp;
    private String type;
    private String status;

    /**
     * Named for the payment id but backed by prid, which only setPrid fills.
     */
    public String getPaymentId() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    /**
     * The amount stays as text exactly as received, with no numeric check, so any arithmetic must
     * parse it first.
     */
    public String getAmount() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * The request time, ISO (yyyy-MM-dd'T'HH:mm:ss) or "null".
     */
    public String getTime() {
        // Returned as stored with no parsing, so callers must handle the literal text "null"
        // themselves.
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Statement rows (DmrRequestSender) also carry the balance after the row and its fee; their
     * date is the timestamp.
     */
    private String balance;
    private String fee;

    public String getDate() {
        return timestamp;
    }

    /**
     * Starts null and stays null unless setBalance is called on this row.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Like the balance, this is null until setFee runs.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
