/*
 * Gson model for a reply that carries a transaction reference number, an acknowledgement number
 * and a beneficiary code. Only @Expose fields are mapped, under the exact JSON names shown. The
 * ack number has a setter but no getter in this class.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundReceipt {
    @Expose
    @SerializedName("TransactionRefNo")
    private String transactionRefNo;

    @Expose
    @SerializedName("AckNo")
    private String ackNo;

    @Expose
    @SerializedName("BeneficiaryCode")
    private String beneficiaryCode;

    public String getTransactionRefNo() {
        return transactionRefNo;
    }

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setAckNo(String ackNo) {
        this.ackNo = ackNo;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }
}
