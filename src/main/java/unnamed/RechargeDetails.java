/*
 * Mutable holder for a recharge: one transaction's operator, mobile number, money figures, status
 * and reference, plus a day summary for the report screen. Every value is a String, so callers
 * parse numbers themselves, and every field starts non-null, so a getter returns its default until
 * a setter replaces it.
 */
package unnamed;

public class RechargeDetails extends BaseModel {

    /**
     * Operator code and mobile number default to empty; every other field of this group defaults
     * to the string 0.0, status and date included.
     */
    private String operatorCode  = "";
    private String mobileNumber  = "";
    /**
     * Money figures are stored as text exactly as set; nothing here parses, rounds or checks them,
     * and a setter accepts any string, null included.
     */
    private String amount        = "0.0";
    private String commission    = "0.0";
    private String balance       = "0.0";
    private String tax           = "0.0";
    private String total         = "0.0";
    private String status        = "0.0";
    private String referenceId   = "0.0";
    private String remark        = "0.0";
    private String note          = "0.0";
    private String date          = "0.0";

    /**
     * Accessors are plain pass-throughs with no validation or side effects.
     */
    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCommission() {
        return commission;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getTax() {
        return tax;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotal() {
        return total;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * Status holds whatever string the caller sets, with no fixed set of values checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The reference id also defaults to 0.0, not to empty, so an unset id is not blank.
     */
    public String getReferenceId() {
        return referenceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The day summary of the report screen (RechargeReportHandler): balance available, the
     * recharge total, the success and failed amounts, the amount deducted and the counts.
     */
    private String balanceAvailable = "0";
    /**
     * Like balanceAvailable, these summary fields default to 0 without a decimal part, unlike the
     * transaction fields.
     */
    private String totalRecharge = "0";
    private String pass = "0";
    private String count = "0";
    private String fail = "0";
    private String totalAmount = "0";
    private String passCount = "0";
    private String failCount = "0";
    private String pendingCount = "0";

    /**
     * The summary balance is separate from the transaction's balance field above.
     */
    public String getBalanceAvailable() {
        return balanceAvailable;
    }

    public void setBalanceAvailable(String balanceAvailable) {
        this.balanceAvailable = balanceAvailable;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFail() {
        return fail;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The pass, fail and pending counts are separate fields; nothing here checks that they add up
     * to count.
     */
    public String getPassCount() {
        return passCount;
    }

    public void setPassCount(String passCount) {
        this.passCount = passCount;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public String getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(String pendingCount) {
        this.pendingCount = pendingCount;
    }
}
