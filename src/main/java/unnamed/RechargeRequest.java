/*
 * A request model whose type defaults to IMPS, amount and count to "0", and mobile and token to
 * empty. Its setters only write, with no checks.
 */
package unnamed;

public class RechargeRequest extends BaseModel {
    private String type = "IMPS";
    private String amountValue = "0";
    private String count = "0";
    private String mobile = "";
    private String token = "";

    public void setType(String IMPS) {
        this.type = IMPS;
    }

    public void setAmountValue(String value) {
        this.amountValue = value;
    }

    public void setCount(String Value) {
        this.count = Value;
    }

    public void setMobile(String number) {
        this.mobile = number;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
