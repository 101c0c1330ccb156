package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the money-transfer (DMR) screens, filled by their loaders and read by the
 * lists and forms, like AppData. beneficiaries, transactions and banks belong to IPay; remitters
 * (the beneficiaries of the RBL sender), remitterPages and beneficiaryReceipt to RBL. limits is
 * the amount range of a transfer, with the messages shown outside it.
 */
public class BeneficiaryCache {

    public static List beneficiaries = new ArrayList();
    public static List transactions = new ArrayList();
    public static List banks = new ArrayList();
    public static List remitters = new ArrayList();
    public static List remitterPages = new ArrayList();
    public static RefundReceipt beneficiaryReceipt = new RefundReceipt();
    public static Limits limits = new Limits();
    public static Module instance = new Module("Money Transfer", "DMR Balance");

    /**
     * The money-transfer module the IPay entry screen opens: its toolbar title and the title over
     * the balance.
     */
    public static class Module {

        private final String title;
        private final String subtitle;

        public Module(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }
    }

    public static class Limits {

        private String minAmount;
        private String maxAmount;
        private String minAmountMessage;
        private String maxAmountMessage;

        public Limits() {
        }

        public Limits(String minAmount, String maxAmount, String minAmountMessage, String maxAmountMessage) {
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.minAmountMessage = minAmountMessage;
            this.maxAmountMessage = maxAmountMessage;
        }

        public String minAmount() {
            return minAmount;
        }

        public String maxAmount() {
            return maxAmount;
        }

        public String minAmountMessage() {
            return minAmountMessage;
        }

        public String maxAmountMessage() {
            return maxAmountMessage;
        }
    }
}
