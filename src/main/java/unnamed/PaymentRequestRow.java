package unnamed;

/**
 * One row of the payment request list. Every field starts null, so each getter returns null until
 * its setter runs.
 */
public class PaymentRequestRow extends BaseModel {

    /**
     * Fields are stored as given. No format check is made on the request id, user name or name.
     */
    private String requestId      = null;
    private String username       = null;
    private String name           = null;

    /**
     * These fields are also unchecked. amount is kept as text, exactly as received.
     */
    private String paymentMode    = null;
    private String reference      = null;
    private String timestamp      = null;
    private String type           = null;
    private String amount         = null;

    private String mobile         = null;
    private String bank           = null;
    private String accountNo      = null;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTimestamp() {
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
