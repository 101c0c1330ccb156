package unnamed;

/**
 * One choice of a bill operator's extra dropdown field (AppData.firstOptions, secondOptions): the
 * operator it belongs to and the text shown and sent.
 */
public class OperatorOption {

    private String operatorId;
    private String value;

    public OperatorOption(String operatorId, String value) {
        this.operatorId = operatorId;
        this.value = value;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getValue() {
        return value;
    }
}
