/*
 * Gson model for a beneficiary entry: name, bank name, branch, city, IFSC, account number, type,
 * code, status, and the original transaction reference and ack numbers. Only @Expose fields are
 * mapped, under the exact JSON names in each @SerializedName. Bank branch, bank city and
 * beneficiary type have setters but no getters, so nothing here can read them back.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemitterDetails {

    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("BankName")
    private String bankName;
    @Expose
    @SerializedName("BankBranch")
    private String bankBranch;
    @Expose
    @SerializedName("BankCity")
    private String bankCity;
    /**
     * The JSON key is spelled "BankIfscode". Renaming the Java field keeps parsing intact, but
     * changing the annotation value changes which key is read.
     */
    @Expose
    @SerializedName("BankIfscode")
    private String bankIfscode;
    @Expose
    @SerializedName("BankAccountNumber")
    private String bankAccountNumber;
    @Expose
    @SerializedName("BeneficiaryType")
    private String beneficiaryType;
    @Expose
    @SerializedName("BeneficiaryCode")
    private String beneficiaryCode;
    /**
     * Kept as the raw string from the server; this class does not restrict its values.
     */
    @Expose
    @SerializedName("Status")
    private String status;
    /**
     * The original reference and ack numbers are held as strings and are not parsed.
     */
    @Expose
    @SerializedName("OrgTransRefNum")
    private String orgTransRefNum;
    @Expose
    @SerializedName("OrgAckNo")
    private String orgAckNo;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }


    public String getBankIfscode() {
        return bankIfscode;
    }


    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }


    public String getBankAccountNumber() {
        return bankAccountNumber;
    }
    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setBankIfscode(String bankIfscode) {
        this.bankIfscode = bankIfscode;
    }

    public String getStatus() {
        return status;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getOrgTransRefNum() {
        return orgTransRefNum;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }

    public String getOrgAckNo() {
        return orgAckNo;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOrgTransRefNum(String orgTransRefNum) {
        this.orgTransRefNum = orgTransRefNum;
    }

    public void setOrgAckNo(String orgAckNo) {
        this.orgAckNo = orgAckNo;
    }
}
