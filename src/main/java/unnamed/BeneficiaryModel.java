package unnamed;

/**
 * A beneficiary of the IPay sender, as the remitter lookup lists it (BeneficiaryCache.beneficiaries).
 * Status "1" is an active beneficiary; any other status still waits for its OTP.
 */
public class BeneficiaryModel {

    private String id, name, account, ifsc, bank, status;

    public BeneficiaryModel(String id, String name, String account, String ifsc, String bank, String status) {
        this.id = id;
        this.name = name;
        this.account = account;
        this.ifsc = ifsc;
        this.bank = bank;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBank() {
        return bank;
    }

    public String getStatus() {
        return status;
    }
}
