package unnamed;

/**
 * Payee account and contact holder. Every field starts null, so each getter returns null until its
 * setter runs.
 */
public class BeneficiaryDetails extends BaseModel {

    /**
     * Account and routing fields are stored as given. No format check is made on the account
     * number or IFSC.
     */
    private String accountNumber  = null;
    private String bankName       = null;
    private String ifsc           = null;

    /**
     * Address fields are also unchecked. pincode is kept as text, so leading zeros survive.
     */
    private String holderName     = null;
    private String branch         = null;
    private String city           = null;
    private String state          = null;
    private String pincode        = null;

    private String mobile         = null;
    private String email          = null;
    private String remark         = null;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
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

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
