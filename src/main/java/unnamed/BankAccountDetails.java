package unnamed;

import com.google.gson.annotations.Expose;

public class BankAccountDetails extends BaseModel {

    @Expose
    private String accountHolder;

    @Expose
    private String accountNumber;

    @Expose
    private String ifscCode;

    @Expose
    private String bankName;

    @Expose
    private String branchName;

    /**
     * Setters here do no validation, so format checks on the account number, IFSC or UPI id rest
     * with callers.
     */
    @Expose
    private String upiId;

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }
}
