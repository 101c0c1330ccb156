/*
 * Holds one fetched bill as strings: amount, due date, maximum amount, status text and two flags.
 * The bill screen reads only the first entry of AppData.billDetails and shows a flag as Yes only
 * when it is exactly "true".
 */
package unnamed;

import com.google.gson.annotations.Expose;

public class BillDetails extends BaseModel {

    /**
     * Expose marks the fields Gson reads and writes when it is built to exclude fields without the
     * mark; a plain Gson ignores it.
     */
    @Expose
    private String billAmount;

    /**
     * The bill screen reads this as yyyyMMdd and hides it when empty or "NA".
     */
    @Expose
    private String dueDate;

    @Expose
    private String maxBillAmount;

    @Expose
    private String statusMessage;

    @Expose
    private String acceptPayment;

    /**
     * Setters here do no validation, so format checks on the due date, amounts or flags rest with
     * callers.
     */
    @Expose
    private String acceptPartPay;

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getMaxBillAmount() {
        return maxBillAmount;
    }

    public void setMaxBillAmount(String maxBillAmount) {
        this.maxBillAmount = maxBillAmount;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getAcceptPayment() {
        return acceptPayment;
    }

    public void setAcceptPayment(String acceptPayment) {
        this.acceptPayment = acceptPayment;
    }

    public String getAcceptPartPay() {
        return acceptPartPay;
    }

    public void setAcceptPartPay(String acceptPartPay) {
        this.acceptPartPay = acceptPartPay;
    }
}
