/*
 * Gson model for one transfer history entry, which RefundViewHolder reads to decide on a refund
 * claim, fill the refund screen and build share text. The JSON keys mix capitalised names
 * (BankAccountNumber, UTR, AckNo, BeneficiaryCode) with lowercase ones (status, amount, timestamp,
 * tranid, transfertype), and each annotation must match exactly. The amount and timestamp stay as
 * strings, and the timestamp is formatted only when shown or shared. The UTR has a setter but no
 * getter here.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRecord {

    @Expose
    @SerializedName("BankAccountNumber")
    private String bankAccountNumber;
    @Expose
    @SerializedName("BankIfscode")
    private String bankIfscode;
    @Expose
    @SerializedName("BankName")
    private String bankName;
    @Expose
    @SerializedName("UTR")
    private String utr;
    /**
     * RefundViewHolder compares this with "CLAIMREFUND" and calls equals on it directly, so a
     * missing status makes the refund tap fail.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("tranid")
    private String tranid;
    @Expose
    @SerializedName("AckNo")
    private String ackNo;
    /**
     * The Java name transferType maps to the lowercase key "transfertype".
     */
    @Expose
    @SerializedName("transfertype")
    private String transferType;
    /**
     * An empty value, a null, or the text "null" all send a CLAIMREFUND row down the direct-claim
     * path in RefundViewHolder.
     */
    @Expose
    @SerializedName("BeneficiaryCode")
    private String beneficiaryCode;

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankIfscode() {
        return bankIfscode;
    }

    public void setBankIfscode(String bankIfscode) {
        this.bankIfscode = bankIfscode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStatus() {
        return status;
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }

    public String getAmount() {
        return amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTranid() {
        return tranid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAckNo() {
        return ackNo;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

}
