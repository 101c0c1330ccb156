package unnamed;

/**
 * Checks the text of form fields: the Aadhaar number and PAN of the KYC forms, and dates as
 * yyyy-m-d (the same rule as RechargeUtils.isValidDate).
 */
public class InputValidator {

    private static final String AADHAAR_PATTERN = "[0-9]{12}";

    private static final String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]";

    /**
     * The Aadhaar number: twelve digits.
     */
    public static boolean isValidAadhaar(String number) {
        return number != null && number.matches(AADHAAR_PATTERN);
    }

    /**
     * The PAN: five capital letters, four digits and a capital letter, e.g. "ABCDE1234F".
     */
    public static boolean isValidPan(String pan) {
        return pan != null && pan.matches(PAN_PATTERN);
    }

    public boolean isValidDate(String date) {
        return new RechargeUtils(null).isValidDate(date);
    }
}
