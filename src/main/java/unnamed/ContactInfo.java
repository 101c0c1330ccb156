package unnamed;

/**
 * Contact holder whose fields all start null. Setters store values as given, null included.
 */
public class ContactInfo extends BaseModel {

    private String name     = null;
    private String phone    = null;
    private String email    = null;
    private String address  = null;
    private String notes    = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
