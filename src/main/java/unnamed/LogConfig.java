package unnamed;

/**
 * The app's log mode, set once at launch from AppConstants.MODE.
 */
public class LogConfig {

    public static boolean mode;
}
