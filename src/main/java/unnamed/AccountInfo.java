package unnamed;

/**
 * Account and plan details kept as plain strings. Every field starts as null and stays null until
 * its setter is called; nothing here validates or converts values.
 */
public class AccountInfo extends BaseModel {
    private String accountId;
    private String accountName;
    private String balance;
    private String operator;
    private String circle;
    private String plan;
    private String validity;
    private String tariff;
    private String expiry;
    private String remarks;

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBalance() {
        return this.balance;
    }

    /**
     * Balance is stored as text, so any arithmetic needs the caller to parse it and handle a null
     * or non-numeric value.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCircle() {
        return this.circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getPlan() {
        return this.plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getValidity() {
        return this.validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getTariff() {
        return this.tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
