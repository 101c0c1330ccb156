package unnamed;

/**
 * The login OTP read from an SMS (AppData.otpData). The value is null until a code arrives.
 */
public class OtpData {

    private String otp;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getValue() {
        return otp;
    }
}
