/*
 * A plain bean for one downline user, keeping every value as text.
 */
package unnamed;

/**
 * One user of the downline list, whose fields all start null. Setters store values as given, null
 * included.
 */
public class DownlineUser extends BaseModel {

    private String username = null;
    private String name     = null;
    private String balance  = null;
    /**
     * userId is kept separately from username. Neither field is checked for format.
     */
    private String userId   = null;
    private String notes    = null;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * notes can be written but has no getter here, so nothing in this class reads it back.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }
}
