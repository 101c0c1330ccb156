package unnamed;

/**
 * A name and its code, for example ("MDealer", "Master Distributor") in the user-type list. The
 * lookup tables in AppData read the name as the key and the code as the value.
 */
public class NameIdPair {

    private String code;
    private String name;

    public NameIdPair(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getValue() {
        return code;
    }
}
