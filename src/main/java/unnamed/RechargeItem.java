/*
 * Holds one downline recharge as display-ready strings. Every value arrives through the
 * constructor and is only read back through the getters, so an item never changes after it is
 * built.
 */
package unnamed;

/**
 * One recharge of a downline user (AppData.transactions). The name reads "Name ( id )" and the time
 * "yyyy-MM-dd'T'HH:mm:ss" or "null".
 */
public class RechargeItem extends BaseModel {

    /**
     * These defaults never survive, because the only constructor assigns every field. Passing null
     * stores null rather than "" or "0".
     */
    private String name = "";
    private String amount = "0";
    private String number = "";
    private String charged = "0";
    private String status = "";
    private String provider = "";
    private String type = "";
    private String txnId = "";
    private String reqId = "";
    private String opTxnId = "";
    /**
     * The default is the text "null", not a Java null, matching how a missing time arrives.
     */
    private String time = "null";

    /**
     * Arguments are positional and all Strings, so swapping two, such as txnId and reqId, compiles
     * and silently mislabels the row.
     */
    public RechargeItem(String name, String amount, String number, String charged, String status, String provider,
                        String type, String txnId, String reqId, String opTxnId, String time) {
        this.name = name;
        this.amount = amount;
        this.number = number;
        this.charged = charged;
        this.status = status;
        this.provider = provider;
        this.type = type;
        this.txnId = txnId;
        this.reqId = reqId;
        this.opTxnId = opTxnId;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }

    public String getCharged() {
        return charged;
    }

    public String getStatus() {
        return status;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getOpTxnId() {
        return opTxnId;
    }

    public String getTime() {
        return time;
    }
}
