/*
 * Keeps the app's shared data in static fields, so one screen can fill a list and another can read
 * it without passing it along. Every field starts as an empty list or a fresh model object when
 * the class loads. None is final, so callers can both mutate and reassign them. Nothing here
 * orders access: a reader sees whatever the last writer left, or an empty list if no writer has
 * run yet.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class AppData {
    /**
     * list0 to list25 and the other raw List fields hold Object elements, so every reader casts
     * each element to the type its writer stored.
     */
    public static List list0 = new ArrayList();
    public static List list1 = new ArrayList();
    public static List list10 = new ArrayList();
    public static List list11 = new ArrayList();
    public static List list12 = new ArrayList();
    public static List list13 = new ArrayList();
    /**
     * A single instance is created at load, and unless some caller reassigns the field, every
     * reader sees the same object; the same holds for otpData, rechargeDetails and balanceReport.
     */
    public static BeneficiaryValidation beneficiaryValidation = new BeneficiaryValidation();
    public static List list14 = new ArrayList();
    public static List list15 = new ArrayList();
    public static List list16 = new ArrayList();
    public static List list17 = new ArrayList();
    public static List list18 = new ArrayList();
    public static OtpData otpData = new OtpData();
    public static List list19 = new ArrayList();
    public static List list2 = new ArrayList();
    public static List list20 = new ArrayList();
    public static List list21 = new ArrayList();
    public static List list22 = new ArrayList();
    public static List list23 = new ArrayList();
    public static RechargeDetails rechargeDetails = new RechargeDetails();
    public static BalanceReport balanceReport = new BalanceReport();
    public static List list24 = new ArrayList();
    public static List list25 = new ArrayList();
    public static List list3 = new ArrayList();
    public static List list4 = new ArrayList();
    public static List list5 = new ArrayList();
    public static List list6 = new ArrayList();
    public static List list7 = new ArrayList();
    public static List list8 = new ArrayList();
    public static List list9 = new ArrayList();

    /**
     * Named lists. Where a reader calls a getter on an element without a cast, the list names its
     * element type. operators and operatorInfos both hold the operator catalogue; bankItems,
     * operatorIds, operatorAliases and circleAliases are name-to-code lookups (getKey is the name,
     * getValue the code).
     */
    public static List<OperatorEntry> operators = new ArrayList<OperatorEntry>();
    public static List<OperatorEntry> operatorInfos = new ArrayList<OperatorEntry>();
    public static List operatorList = new ArrayList();
    public static List<NameIdPair> operatorIds = new ArrayList<NameIdPair>();
    public static List<NameIdPair> operatorAliases = new ArrayList<NameIdPair>();
    public static List<NameIdPair> circleAliases = new ArrayList<NameIdPair>();
    public static List<NameIdPair> bankItems = new ArrayList<NameIdPair>();
    /**
     * firstOptions and secondOptions are separate lists of the same element type; filling one
     * leaves the other untouched.
     */
    public static List<OperatorOption> firstOptions = new ArrayList<OperatorOption>();
    public static List<OperatorOption> secondOptions = new ArrayList<OperatorOption>();
    public static List<MenuItem> menuItems = new ArrayList<MenuItem>();
    public static List menuList = new ArrayList();
    public static List<PaymentMode> paymentModes = new ArrayList<PaymentMode>();
    /**
     * banks, bankList and bankDetails share the BankItem element type but are three independent
     * lists, so adding to one does not show in the others.
     */
    public static List<BankItem> banks = new ArrayList<BankItem>();
    public static List<BankItem> bankList = new ArrayList<BankItem>();
    public static List<BankItem> bankDetails = new ArrayList<BankItem>();
    public static List<BillDetails> billDetails = new ArrayList<BillDetails>();
    public static List bankAccountList = new ArrayList();
    public static List bills = new ArrayList();
    public static List<PackageItem> packages = new ArrayList<PackageItem>();
    public static List packageList = new ArrayList();
    /**
     * userTypes is typed as NameIdPair while userTypeList beside it is raw.
     */
    public static List<NameIdPair> userTypes = new ArrayList<NameIdPair>();
    public static List userTypeList = new ArrayList();
    public static List commissionGroups = new ArrayList();
    public static List users = new ArrayList();
    public static List paymentRequests = new ArrayList();
    public static List paymentList = new ArrayList();
    public static List paymentItems = new ArrayList();
    public static List notifications = new ArrayList();
    public static List transactions = new ArrayList();
    public static List transferList = new ArrayList();
    public static List historyItems = new ArrayList();
    public static List accountItems = new ArrayList();
    public static List accounts = new ArrayList();
    /**
     * spBeneficiaries is typed while beneficiaries is raw, so a reader of the raw one gets Object
     * elements.
     */
    public static List<SpBeneficiary> spBeneficiaries = new ArrayList<SpBeneficiary>();
    public static List beneficiaries = new ArrayList();
    public static List downloadItems = new ArrayList();
    public static List downloadList = new ArrayList();
}
