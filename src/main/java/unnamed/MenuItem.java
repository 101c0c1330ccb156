package unnamed;

/**
 * A row of a menu list: its id (also its type, which the click listeners branch on), the icon
 * font glyph and the title.
 */
public class MenuItem {

    private int id;
    private String code;
    private String name;

    public MenuItem(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
