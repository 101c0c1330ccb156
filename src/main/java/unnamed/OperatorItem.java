package unnamed;

/**
 * A row of an operator spinner: the text it shows (also the value the selection listeners read
 * back) and the address of its icon. The first row is a prompt with an empty icon.
 */
public class OperatorItem {

    private String name;
    private String imageUrl;

    public OperatorItem(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return name;
    }

    public String getValue() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
