package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide shared state. Every field is a single static instance that any caller mutates in
 * place, with no locking. Contents last until the process ends or a caller clears them.
 */
public class AppData {
    /**
     * Raw lists: element types are not checked, so readers must cast to what writers stored.
     */
    public static List list0 = new ArrayList();
    public static List list1 = new ArrayList();
    public static List list10 = new ArrayList();
    public static List list11 = new ArrayList();
    public static List list12 = new ArrayList();
    public static List list13 = new ArrayList();
    public static ContactInfo2 contactInfo = new ContactInfo2();
    public static List list14 = new ArrayList();
    public static List list15 = new ArrayList();
    public static List list16 = new ArrayList();
    public static List list17 = new ArrayList();
    public static List list18 = new ArrayList();
    public static OtpData ruleCache = new OtpData();
    public static List list19 = new ArrayList();
    public static List list2 = new ArrayList();
    public static List list20 = new ArrayList();
    public static List list21 = new ArrayList();
    public static List list22 = new ArrayList();
    public static List list23 = new ArrayList();
    public static RechargeDetails itemCache = new RechargeDetails();
    public static BalanceReport itemStore = new BalanceReport();
    public static List list24 = new ArrayList();
    public static List list25 = new ArrayList();
    public static List list3 = new ArrayList();
    public static List list4 = new ArrayList();
    public static List list5 = new ArrayList();
    public static List list6 = new ArrayList();
    public static List list7 = new ArrayList();
    public static List list8 = new ArrayList();
    public static List list9 = new ArrayList();
}
