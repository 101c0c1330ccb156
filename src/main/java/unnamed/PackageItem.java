package unnamed;

/**
 * A commission package a new user can be given, as PackageLoader reads it ({"id","name"}).
 */
public class PackageItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
