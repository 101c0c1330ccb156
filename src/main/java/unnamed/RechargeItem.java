package unnamed;

/**
 * One recharge of a downline user (AppData.transactions): a() "Name ( id )", b() amount,
 * c() number, d() amount charged, e() status, f() provider, g() service type, h() transaction id,
 * i() request id, j() operator transaction id, k() time as "yyyy-MM-dd'T'HH:mm:ss" or "null".
 */
public class RechargeItem extends BaseModel {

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
    private String time = "null";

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

    public String a() {
        return name;
    }

    public String b() {
        return amount;
    }

    public String c() {
        return number;
    }

    public String d() {
        return charged;
    }

    public String e() {
        return status;
    }

    public String f() {
        return provider;
    }

    public String g() {
        return type;
    }

    public String h() {
        return txnId;
    }

    public String i() {
        return reqId;
    }

    public String j() {
        return opTxnId;
    }

    public String k() {
        return time;
    }
}
