/*
 * A plain data holder with no logic of its own: each setter stores its argument exactly as given,
 * without trimming or checking it, and each getter returns the stored value unchanged. Nothing
 * ties the fields together, and no call order is needed.
 */
package unnamed;

/**
 * The beneficiary and bank details of a remittance reply. Every field starts as an empty string,
 * so getters return "" rather than null until a setter is given null.
 */
public class BeneficiaryValidation extends BaseModel {
    /**
     * These initialisers run at construction, so a new instance can be read in full before any
     * reply value is set.
     */
    private String beneficiaryName = "";
    private String accountNo = "";
    private String ifsc = "";
    private String bankName = "";
    private String branchName = "";
    private String bankAddress = "";
    private String bankState = "";
    private String bankCity = "";
    private String message = "";

    public String getBeneficiaryName() {
        return this.beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIfsc() {
        return ifsc;
    }

    /**
     * Setting the IFSC does not touch bankName, branchName or the address fields; whoever fills
     * this object must set each of them separately.
     */
    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return this.branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBankAddress() {
        return this.bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankState() {
        return this.bankState;
    }

    public void setBankState(String bankState) {
        this.bankState = bankState;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * message is stored apart from the bank details and is not derived from them.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
