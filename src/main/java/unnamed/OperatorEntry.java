package unnamed;

/**
 * An operator of the catalogue in AppData.operators: its code (the operator the recharge request
 * names, also read as its id), name, service type ("Prepaid", "Postpaid", "DTH", "Data Card",
 * "Electricity", "Gas"), active flag ("true"/"false"), icon, the label of its bill number, and
 * for bill payments the type ("dropdown"/"textbox") and default text of up to two extra fields.
 * The screens read the same fields under several names.
 */
public class OperatorEntry {

    private String code;
    private String name;
    private String serviceType;
    private String active;
    private String icon;
    private String label;
    private String firstField;
    private String firstType;
    private String firstDefault;
    private String secondField;
    private String secondType;
    private String secondDefault;

    public OperatorEntry(String code, String name, String serviceType, String active, String icon, String label,
                         String firstField, String firstType, String firstDefault,
                         String secondField, String secondType, String secondDefault) {
        this.code = code;
        this.name = name;
        this.serviceType = serviceType;
        this.active = active;
        this.icon = icon;
        this.label = label;
        this.firstField = firstField;
        this.firstType = firstType;
        this.firstDefault = firstDefault;
        this.secondField = secondField;
        this.secondType = secondType;
        this.secondDefault = secondDefault;
    }

    public String getCode() {
        return code;
    }

    public String getOpcode() {
        return code;
    }

    public String getId() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getCategory() {
        return serviceType;
    }

    public String getType() {
        return serviceType;
    }

    public String getOperator() {
        return serviceType;
    }

    public String getActive() {
        return active;
    }

    public String getActiveFlag() {
        return active;
    }

    public String getEnabled() {
        return active;
    }

    public String isActive() {
        return active;
    }

    public String getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String hasFirstField() {
        return firstField;
    }

    public String getFirstType() {
        return firstType;
    }

    public String getFirstDefault() {
        return firstDefault;
    }

    public String hasSecondField() {
        return secondField;
    }

    public String getSecondType() {
        return secondType;
    }

    public String getSecondDefault() {
        return secondDefault;
    }
}
