/*
 * Plain holder for one sender row: an id used for the row's server request, the message shown as
 * its name, and a created-date string the adapter reformats.
 */
package unnamed;

public class SenderModel {

    /**
     * id alone has no default and stays null until setId.
     */
    private String  id;
    private String  name        = "";
    private String  message     = "Hello";
    private String  mobile      = "";
    private String  createdDate = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
