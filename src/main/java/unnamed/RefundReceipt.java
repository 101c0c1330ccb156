package unnamed;

/**
 * ackNo can be set but has no getter. Only transactionRefNo and beneficiaryCode can be read back
 * from this class.
 */
public class RefundReceipt {
    @cue
    @cug(a = "TransactionRefNo")
    private String transactionRefNo;

    @cue
    @cug(a = "AckNo")
    private String ackNo;

    @cue
    @cug(a = "BeneficiaryCode")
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
