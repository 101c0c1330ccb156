package unnamed;

/**
 * The reply to a recharge or transfer request, as RechargeHandler parses it from
 * {"reqid","status","remark","balance","mn","field1","ec"}. The callers read the same fields
 * under other names: the request id as the transaction id, the remark as the message, the error
 * code ("ec", looked up in StatusCodeMessages) as the response, status or error code, and field1
 * (the account holder's name on a verification) as the name.
 */
public class RechargeResponse {

    private String reqId;
    private String status;
    private String remark;
    private String balance;
    private String mn;
    private String field1;
    private String ec;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getName() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getErrorCode() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }
}
