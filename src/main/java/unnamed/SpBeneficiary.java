package unnamed;

/**
 * One SP beneficiary from the beneficiary list. Unlike BeneficiaryValidation, these fields start
 * as null, so callers must handle null until each setter has run.
 */
public class SpBeneficiary extends BaseModel {
    private String nickName;
    private String beneficiaryCode;
    private String accountNumber;
    private String accountType;
    private String ifsc;
    private String bankName;

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBeneficiaryCode() {
        return this.beneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    /**
     * The account number stays text exactly as set; nothing here parses or checks it.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
