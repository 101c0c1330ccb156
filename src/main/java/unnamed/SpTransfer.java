/*
 * Carries one transfer record from the list parser to whatever shows it. Each of the ten fields
 * has a getter that returns exactly what its setter last stored, with no logic in between.
 */
package unnamed;

/**
 * One SP transfer of the transaction list, kept as plain strings. Every field starts as null and
 * stays null until its setter is called; nothing here validates or converts values.
 */
public class SpTransfer extends BaseModel {
    private String agentTransId;
    private String mrTransId;
    private String topupTransId;
    /**
     * The date and time stay unparsed, in whatever format the reply carried.
     */
    private String transDateTime;
    /**
     * The amount is kept as the received text, for example "150.00", so any sum or comparison
     * needs the caller to parse it first.
     */
    private String amount;
    /**
     * Free text that callers compare; no set of allowed values is enforced here.
     */
    private String status;
    /**
     * Kept as text, so a check must compare the string itself; no boolean is derived from it.
     */
    private String reinitiate;
    private String benefAccNo;
    /**
     * Another id beside the three transaction ids above; none of the ids is linked to or checked
     * against another here.
     */
    private String originalTransId;
    private String remarks;

    public String getAgentTransId() {
        return this.agentTransId;
    }

    public void setAgentTransId(String agentTransId) {
        this.agentTransId = agentTransId;
    }

    public String getMrTransId() {
        return this.mrTransId;
    }

    public void setMrTransId(String mrTransId) {
        this.mrTransId = mrTransId;
    }

    public String getTopupTransId() {
        return this.topupTransId;
    }

    /**
     * The topup transaction id is stored as text, exactly as received.
     */
    public void setTopupTransId(String topupTransId) {
        this.topupTransId = topupTransId;
    }

    public String getTransDateTime() {
        return this.transDateTime;
    }

    public void setTransDateTime(String transDateTime) {
        this.transDateTime = transDateTime;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReinitiate() {
        return this.reinitiate;
    }

    public void setReinitiate(String reinitiate) {
        this.reinitiate = reinitiate;
    }

    public String getBenefAccNo() {
        return this.benefAccNo;
    }

    public void setBenefAccNo(String benefAccNo) {
        this.benefAccNo = benefAccNo;
    }

    public String getOriginalTransId() {
        return this.originalTransId;
    }

    public void setOriginalTransId(String originalTransId) {
        this.originalTransId = originalTransId;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
