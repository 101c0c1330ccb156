/*
 * Holds one bank from the bank master as strings; the fields are set one by one, and only the name
 * and branch IFSC can be read back, through getName and getIfsc.
 */
package unnamed;

/**
 * A bank of the IPay bank master (BankListManager, BeneficiaryCache.banks): the add form's picker
 * shows its name and writes its branch IFSC.
 */
public class BeneficiaryItem {

    /**
     * The other seven fields have setters only and are not read within this class.
     */
    private String id, bankName, impsEnabled, aepsEnabled, bankSortName, branchIfsc, ifscAlias, bankIin, isDown;

    public String getName() {
        return bankName;
    }

    public String getIfsc() {
        return branchIfsc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setImpsEnabled(String impsEnabled) {
        this.impsEnabled = impsEnabled;
    }

    public void setAepsEnabled(String aepsEnabled) {
        this.aepsEnabled = aepsEnabled;
    }

    public void setBankSortName(String bankSortName) {
        this.bankSortName = bankSortName;
    }

    public void setBranchIfsc(String branchIfsc) {
        this.branchIfsc = branchIfsc;
    }

    public void setIfscAlias(String ifscAlias) {
        this.ifscAlias = ifscAlias;
    }

    public void setBankIin(String bankIin) {
        this.bankIin = bankIin;
    }

    public void setIsDown(String isDown) {
        this.isDown = isDown;
    }
}
