/*
 * Holds a transfer's settings with defaults: mode "IMPS", amount and charge "0", and empty remarks
 * and narration, so a fresh object's getters return these defaults rather than null. The transfer
 * mode has a setter but no getter here.
 */
package unnamed;

public class TransferRequest extends BaseModel {


    private String transferMode = "IMPS";
    private String amount = "0";
    private String charge = "0";
    private String remarks = "";
    private String narration="";

    public String getAmount() {
        return amount;
    }

    public String getCharge() {
        return charge;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setTransferMode(String transferMode) {
        this.transferMode = transferMode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }
}
