/*
 * Resolves operator, circle and payment-mode values through linear key-value scans of lists held
 * in static AppData fields. It also maps fixed operator names to code strings, reads the device
 * ID, and validates year-month-day date strings. The lookups are static and read shared AppData
 * state, which must already be filled; findPlanValue alone refills its list, from SessionManager,
 * when that list is empty. getDeviceId and isValidDate are instance methods, and isValidDate pairs
 * a regular expression with explicit day-of-month checks.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * An instance is needed only for getDeviceId and isValidDate; every lookup method is static.
 */
public class RechargeUtils {    Context context;   public RechargeUtils(Context context) {
          this.context = context;
  }


    /**
     * The scan never breaks and overwrites aOperator on each hit, so later entries are compared
     * against the translated value. With aliases ("A","B") then ("B","C"), input "A" returns "C".
     * With no hit, or a null or empty list, the input comes back unchanged.
     */
    public static String translateOperator(Context context, String aOperator) {
          if (AppData.operatorAliases != null && AppData.operatorAliases.size() > 0) {
                          for (int i = 0; i < AppData.operatorAliases.size(); i++) {
                                    if (AppData.operatorAliases.get(i).getKey().equals(aOperator)) {
                                                    aOperator = AppData.operatorAliases.get(i).getValue();
                              }
                  }
                      }
          return aOperator;
  }


    /**
     * An entry applies only when its getOperator equals the circle, its key equals the operator,
     * and its flag is exactly the string "true" (case-sensitive). As in translateOperator, a hit
     * replaces aOperator, so a later entry keyed on the new code can replace it again.
     */
    public static String translateByCircle(Context context, String aOperator, String aCircle) {
          if (AppData.operatorInfos != null && AppData.operatorInfos.size() > 0) {
                          for (int i = 0; i < AppData.operatorInfos.size(); i++) {
                                    if (AppData.operatorInfos.get(i).getOperator().equals(aCircle)) {
                                                    if (AppData.operatorInfos.get(i).getKey().equals(aOperator)) {
                                                                        if (AppData.operatorInfos.get(i).getActiveFlag().equals("true")) {
                                                                                                aOperator = AppData.operatorInfos.get(i).getCode();
                                                            }
                                          }
                              }
                  }
                      }
          return aOperator;
  }


    /**
     * Follows the same pattern for circles: it returns the input unchanged when nothing matches,
     * and chained aliases resolve in list order.
     */
    public static String translateDisplayName(Context context, String aCircle) {
          if (AppData.circleAliases != null && AppData.circleAliases.size() > 0) {
                          for (int i = 0; i < AppData.circleAliases.size(); i++) {
                                    if (AppData.circleAliases.get(i).getKey().equals(aCircle)) {
                                                    aCircle = AppData.circleAliases.get(i).getValue();
                              }
                  }
                      }
          return aCircle;
  }


    /**
     * Returns null when no entry matches. The key never changes during the scan, so with duplicate
     * keys the last matching entry's value wins.
     */
    public static String findPlanValue(Context context, String key) {
          String value = null;
          // The local variable and AppData.paymentModes refer to the same list at this point.
          List paymentModes = AppData.paymentModes;
          if (paymentModes != null && AppData.paymentModes.size() > 0) {
                          for (int i = 0; i < AppData.paymentModes.size(); i++) {
                                    if (AppData.paymentModes.get(i).getKey().equals(key)) {
                                                    value = AppData.paymentModes.get(i).getValue();
                              }
                  }
                      } else {
                                  // The fetched list is stored in the shared AppData field, so
                                  // later calls take the in-memory branch. If the fetch yields
                                  // null or an empty list, every call fetches again.
                                  SessionManager sessionManager = new SessionManager(context);
                                  AppData.paymentModes = sessionManager.fetchPaymentModes();
                                  // The flag is cleared whether or not the fetch returned
                                  // anything.
                                  AppConstants.loadPaymentModesFlag = false;
                                  if (AppData.paymentModes != null && AppData.paymentModes.size() > 0) {
                                                  for (int i = 0; i < AppData.paymentModes.size(); i++) {
                                                              if (AppData.paymentModes.get(i).getKey().equals(key)) {
                                                                              value = AppData.paymentModes.get(i).getValue();
                                                          }
                                            }
                                      }
                          }
          return value;
  }


    /**
     * Searches AppData.bankItems and returns null when nothing matches; the last matching entry
     * wins.
     */
    public static String findCircleCode(Context context, String aCircle) {
          String circleCode = null;
          if (AppData.bankItems != null && AppData.bankItems.size() > 0) {
                          for (int i = 0; i < AppData.bankItems.size(); i++) {
                                    if (AppData.bankItems.get(i).getKey().equals(aCircle)) {
                                                    circleCode = AppData.bankItems.get(i).getValue();
                              }
                  }
                      }
          return circleCode;
  }


    /**
     * Unlike the other lookups, a miss or an empty list yields "0" rather than null.
     */
    public static String findOperatorId(Context context, String aOperator) {
          String operatorId = "0";
          if (AppData.operatorIds != null && AppData.operatorIds.size() > 0) {
                          for (int i = 0; i < AppData.operatorIds.size(); i++) {
                                    if (AppData.operatorIds.get(i).getKey().equals(aOperator)) {
                                                    operatorId = AppData.operatorIds.get(i).getValue();
                              }
                  }
                      }
          return operatorId;
  }


    /**
     * Comparisons are exact and case-sensitive, so "AirTel" gives "1" while "Airtel" falls through
     * to null. A null name throws NullPointerException because equals is called on it.
     */
    public static String getOperatorCode(Context context, String aOperatorName) {
          if (aOperatorName.equals("Loop Mobile")) {
                    return "7";
        } else if (aOperatorName.equals("S Tel")) {
                    return "9";
        } else if (aOperatorName.equals("Docomo Special")) {
                    return "31";
        } else if (aOperatorName.equals("Videocon")) {
                    return "14";
        } else if (aOperatorName.equals("T24 Special")) {
                    return "96";
        } else if (aOperatorName.equals("MTNL DL Special")) {
                    return "55";
        } else if (aOperatorName.equals("Virgin CDMA")) {
                    return "28";
        } else if (aOperatorName.equals("MTS")) {
                    return "16";
        } else if (aOperatorName.equals("Reliance CDMA")) {
                    return "29";
        } else if (aOperatorName.equals("MTNL")) {
                    return "8";
        } else if (aOperatorName.equals("Vodafone")) {
                    return "5";
        } else if (aOperatorName.equals("BSNL CDMA")) {
                    return "84";
        } else if (aOperatorName.equals("Videocon Special")) {
                    return "30";
        } else if (aOperatorName.equals("Spice")) {
                    return "10";
        } else if (aOperatorName.equals("Tata")) {
                    return "6";
        } else if (aOperatorName.equals("MTNL DL Topup")) {
                    return "54";
        } else if (aOperatorName.equals("BSNL")) {
                    return "2";
        } else if (aOperatorName.equals("T24")) {
                    return "90";
        } else if (aOperatorName.equals("MTS Blaze Prepaid")) {
                    return "51";
        } else if (aOperatorName.equals("Virgin GSM")) {
                    return "27";
        } else if (aOperatorName.equals("AirCel")) {
                    return "11";
        } else if (aOperatorName.equals("AirTel")) {
                    return "1";
        } else if (aOperatorName.equals("Tata Indicom Prepaid")) {
                    return "63";
        } else if (aOperatorName.equals("Uninor")) {
                    return "12";
        } else if (aOperatorName.equals("BSNL Special")) {
                    return "32";
        } else if (aOperatorName.equals("Docomo")) {
                    return "13";
        } else if (aOperatorName.equals("Uninor Special")) {
                    return "46";
        } else if (aOperatorName.equals("Reliance GSM")) {
                    return "3";
        } else if (aOperatorName.equals("Docomo CDMA")) {
                    return "65";
        } else if (aOperatorName.equals("MTNL Mumbai Special")) {
                    return "57";
        } else if (aOperatorName.equals("Idea")) {
                    return "4";
        } else if (aOperatorName.equals("Virgin GSM Special")) {
                    return "95";
        } else {
                    return null;
        }
  }


    /**
     * A single static field, reassigned on every getDeviceId call.
     */
    private static TelephonyManager telephonyManager;
      /**
       * TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission; without it the
       * platform throws SecurityException.
       */
      public String getDeviceId(Context context) {
          telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          return telephonyManager.getDeviceId();
  }


    private Pattern datePattern;
      private Matcher dateMatcher;
      /**
       * The year group 1 spans 1900 to 2099. Group 3 is month 1 to 12 and group 4 is day 1 to 31,
       * each with an optional leading zero, separated by hyphens.
       */
      private static final String DATE_PATTERN =
                  "((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";


    public boolean isValidDate(String date) {
          boolean result = false;
          // The pattern is recompiled on every call and the two instance fields are replaced each
          // time. A null date throws NullPointerException when the matcher is built.
          datePattern = Pattern.compile(DATE_PATTERN);
          dateMatcher = datePattern.matcher(date);
          // matches() requires the whole string to fit. reset() and find() then rescan from the
          // start, which finds the same full match and its groups.
          if (dateMatcher.matches()) {
                          dateMatcher.reset();
                          if (dateMatcher.find()) {
                                                String year, month, day;
                                                // group 2 is the century inside the year group
                                                year = dateMatcher.group(1);
                                                month = dateMatcher.group(3);
                                                day = dateMatcher.group(4);
                                                // parseInt cannot throw here because group 1 is
                                                // always four digits.
                                                int keyyear = Integer.parseInt(year);
                                                // Day 31 is rejected for months 4, 6, 9 and 11 in
                                                // one- or two-digit form, and "11" has no
                                                // zero-padded variant. Day 30 in these months falls
                                                // through to the final else and passes.
                                                if (day.equals("31") &&
                                                                                (month.equals("4") || month.equals("6") || month.equals("9") ||
                                                                                                                 month.equals("11") || month.equals("04") || month
                                                                                                                                                  .equals("06") || month.equals("09"))) {
                                                                          result = false; // only 1,3,5,7,8,10,12 has 31 days
                                                      } else if (month.equals("2") || month.equals("02")) {
                                                                          //leap year
                                                                if (keyyear % 4 == 0 && (keyyear % 100 != 0 || keyyear % 400 == 0)) {
                                                                                            // Here a year divisible by 4 counts as a leap
                                                                                            // year unless it is a century not divisible by
                                                                                            // 400. For example, 2024-02-29 passes, while
                                                                                            // 2023-02-29 is rejected in the else branch below.
                                                                                            if (day.equals("30") || day.equals("31")) {
                                                                                                                    // In a leap February, day 29 is the highest day that
                                                                                                                    // passes.
                                                                                                                    result = false;
                                                                              } else {
                                                                                                                    result = true;
                                                                              }
                                                                          } else {
                                                                                            // Day 29 is rejected here too. For example, year
                                                                                            // 1900 divides by 100 but not by 400, so month 2 day
                                                                                            // 29 fails, while year 2000 passes.
                                                                                            if (day.equals("29") || day.equals("30") || day.equals("31")) {
                                                                                                                    result = false;
                                                                              } else {
                                                                                                                    result = true;
                                                                              }
                                                                          }
                                                      } else {
                                                                          // Every other month has 31 days, and the regex
                                                                          // already caps days at 31, so no further check is
                                                                          // needed.
                                                                          result = true;
                                                      }
                                  }
                          else {
                                                result = false;
                                                return result;
                                  }
                  }
                      else {
                                  // Reached when the whole string does not fit the pattern, such
                                  // as slashes instead of hyphens, surrounding spaces, or a year
                                  // outside 1900 to 2099.
                                  result = false;
                                  return result;
                      }
          return result;
  }
}
