/*
 * Holds one sender record from a JSON reply. Gson fills the private fields straight from keys such
 * as "Name" or "AvailLimit" by reflection, without calling the setters, so the setters only serve
 * code that builds a sender by hand. A key missing from the reply leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The sender of a QueryRegistration reply, read with Gson. The RBL parser reads the name, gender,
 * mobile and available limit through the getters at the end; the other fields have setters only.
 */
public class RblSender {

    @Expose
    @SerializedName("TransactionRefNo")
    private String transactionRefNo;
    @Expose
    @SerializedName("QueryRefNo")
    private String queryRefNo;
    @Expose
    @SerializedName("ProductCode")
    private String productCode;
    /**
     * This is the single full name as sent, separate from FirstName and LastName; getName returns
     * it unchanged and never joins the parts.
     */
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    /**
     * MiddleName and MotherMaidenName are typed Object rather than String. Their setters take any
     * value, including null.
     */
    @Expose
    @SerializedName("MiddleName")
    private Object middleName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("Gender")
    private String gender;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Address1")
    private String address1;
    @Expose
    @SerializedName("Address2")
    private String address2;
    @Expose
    @SerializedName("MotherMaidenName")
    private Object motherMaidenName;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("PinCode")
    private String pinCode;
    @Expose
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    /**
     * No getter reads the transaction status, so it is stored but unused by the parser.
     */
    @Expose
    @SerializedName("TransactionStatus")
    private String transactionStatus;
    /**
     * AvailLimit is kept as text like every other field; nothing here parses or range-checks it.
     */
    @Expose
    @SerializedName("AvailLimit")
    private String availLimit;

    /**
     * Gson may store a string, a number, a map or null here, depending on the JSON value, so
     * readers must check the runtime type.
     */
    public void setMiddleName(Object middleName) {
        this.middleName = middleName;
    }

    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setMotherMaidenName(Object motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }

    public void setQueryRefNo(String queryRefNo) {
        this.queryRefNo = queryRefNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setAvailLimit(String availLimit) {
        this.availLimit = availLimit;
    }



    /**
     * Returns null when the reply had no "Name" key.
     */
    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Callers get raw text; any conversion to a number, and its failure on odd input, is theirs.
     */
    public String getAvailLimit() {
        return availLimit;
    }
}
