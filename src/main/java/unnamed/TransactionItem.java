/*
 * Builds an immutable record once from seven strings and only exposes them afterwards; nothing is
 * validated, parsed or converted.
 */
package unnamed;

/**
 * One IPay transfer of the sender's history (BeneficiaryCache.transactions). The date is
 * yyyy-MM-dd'T'HH:mm:ss or "null".
 */
public class TransactionItem {

    private String name, mobile, account, amount, reference, status, date;

    /**
     * Every parameter is a String, so arguments passed in the wrong order compile and land
     * silently in the wrong fields. The order is name, mobile, account, amount, reference, status,
     * date.
     */
    public TransactionItem(String name, String mobile, String account, String amount, String reference,
                           String status, String date) {
        this.name = name;
        this.mobile = mobile;
        this.account = account;
        this.amount = amount;
        this.reference = reference;
        this.status = status;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
