package unnamed;

/**
 * Write-only holder: every field has a setter and none has a getter, so values can only be read
 * through the annotated fields themselves.
 */
public class RemitterRegistrationRequest {

    @cue
    @cug(a = "TransactionRefNo")
    private String transactionRefNo;
    @cue
    @cug(a = "QueryRefNo")
    private String queryRefNo;
    @cue
    @cug(a = "ProductCode")
    private String productCode;
    @cue
    @cug(a = "Name")
    private String name;
    @cue
    @cug(a = "FirstName")
    private String firstName;
    /**
     * MiddleName and MotherMaidenName are typed Object rather than String. Their setters take any
     * value, including null.
     */
    @cue
    @cug(a = "MiddleName")
    private Object middleName;
    @cue
    @cug(a = "LastName")
    private String lastName;
    @cue
    @cug(a = "Gender")
    private String gender;
    @cue
    @cug(a = "Mobile")
    private String mobile;
    @cue
    @cug(a = "Email")
    private String email;
    @cue
    @cug(a = "Address1")
    private String address1;
    @cue
    @cug(a = "Address2")
    private String address2;
    @cue
    @cug(a = "MotherMaidenName")
    private Object motherMaidenName;
    @cue
    @cug(a = "City")
    private String city;
    @cue
    @cug(a = "State")
    private String state;
    @cue
    @cug(a = "PinCode")
    private String pinCode;
    @cue
    @cug(a = "DateOfBirth")
    private String dateOfBirth;
    @cue
    @cug(a = "TransactionStatus")
    private String transactionStatus;
    /**
     * AvailLimit is kept as text like every other field; nothing here parses or range-checks it.
     */
    @cue
    @cug(a = "AvailLimit")
    private String availLimit;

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


}
