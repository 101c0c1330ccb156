package unnamed;

/**
 * One row of the recharge and DMR wallet histories (AppData.historyItems): the signed amount
 * ("-10.00" is a debit), the balance after it, its status, a summary line, the time as
 * "yyyy-MM-dd'T'HH:mm:ss" or "null", the complaint button text ("Complain" while a complaint can
 * be raised) and the transaction id.
 */
public class TransactionItem2 extends BaseModel {

    private String amount = "0";
    private String balance = "0";
    private String status = "";
    private String summary = "";
    private String dateTime = "null";
    private String complainText = "";
    private String transactionId = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getComplainText() {
        return complainText;
    }

    public void setComplainText(String complainText) {
        this.complainText = complainText;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
