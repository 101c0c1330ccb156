package unnamed;

/**
 * A payment mode as PaymentModeLoader reads it ({"id","paymentmode"}). The lookups read the mode
 * name as the key and the id as the value.
 */
public class PaymentMode {

    private String id;
    private String paymentMode;

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getName() {
        return paymentMode;
    }

    public String getKey() {
        return paymentMode;
    }

    public String getValue() {
        return id;
    }
}
