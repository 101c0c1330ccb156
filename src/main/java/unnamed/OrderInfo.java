package unnamed;

/**
 * Order result holder. Unlike ContactInfo2, these fields start as null, so callers must handle
 * null until each setter has run.
 */
public class OrderInfo extends BaseModel {
    private String orderId;
    private String orderDate;
    private String amount;
    private String status;
    private String message;
    private String reference;

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getAmount() {
        return this.amount;
    }

    /**
     * The amount stays text exactly as set; nothing here parses or checks it.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReference() {
        return this.reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
