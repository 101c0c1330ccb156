package unnamed;

/**
 * The day summary of the balance report, as BalanceReportHandler parses it into AppData.balanceReport.
 */
public class BalanceReport {

    private String user;
    private String rolename;
    private String openingBal;
    private String addBalance;
    private String balTransfer;
    private String addOldRefund;
    private String commission;
    private String surcharge;
    private String totalRecharge;
    private String closingBalance;
    private String expectedClosing;
    private String diff;

    public void setUser(String user) {
        this.user = user;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setOpeningBal(String openingBal) {
        this.openingBal = openingBal;
    }

    public void setAddBalance(String addBalance) {
        this.addBalance = addBalance;
    }

    public void setBalTransfer(String balTransfer) {
        this.balTransfer = balTransfer;
    }

    public void setAddOldRefund(String addOldRefund) {
        this.addOldRefund = addOldRefund;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public void setClosingBalance(String closingBalance) {
        this.closingBalance = closingBalance;
    }

    public void setExpectedClosing(String expectedClosing) {
        this.expectedClosing = expectedClosing;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    /**
     * The report screen's detail rows: the role, credited / debited (balance added and
     * transferred), opening and closing balance, the user, the commission earned, the recharge
     * total and the difference between the closing balance and the expected one.
     */
    public String getRoleName() {
        return rolename;
    }

    public String getCreditedDebited() {
        return addBalance + " / " + balTransfer;
    }

    public String getOpeningBalance() {
        return openingBal;
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    public String getUser() {
        return user;
    }

    public String getCommission() {
        return commission;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public String getDifference() {
        return diff;
    }
}
