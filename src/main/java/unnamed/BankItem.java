package unnamed;

/**
 * A bank: its name and IFSC (the bank lists of the transfer and payment screens), and for the
 * company's own accounts also the account name, number and branch.
 */
public class BankItem {

    private String bankName;
    private String ifsc;
    private String accountName;
    private String accountNo;
    private String branch;

    public String getBank() {
        return bankName;
    }

    public String getName() {
        return bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getCode() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBranch() {
        return branch;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    /**
     * A tap on a row of the bank details list; the row only shows the account, so nothing changes.
     */
    public void select() {
    }
}
