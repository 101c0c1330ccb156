package unnamed;

/**
 * 
 * Holder class to pass common Instances.
 * 
 */
public class AppHolder {

	/**
	 * Each instance is created once, when AppHolder is first initialized, and is then shared by
	 * every caller.
	 */
	public static InputValidator inputValidator = new InputValidator();

	public static StatusCodeMessages statusMessages = new StatusCodeMessages();

	public static NetworkChecker networkChecker = new NetworkChecker();
	public static SettingsStore settingsStore = new SettingsStore();
	public static LoggerHelper loggerHelper = new LoggerHelper();

	/**
	 * The other names the screens use for the network checker and the validator.
	 */
	public static NetworkChecker instance = networkChecker;
	public static NetworkChecker INSTANCE = networkChecker;
	public static NetworkChecker bdmInstance = networkChecker;
	public static NetworkChecker connectionDetector = networkChecker;
	public static NetworkChecker connectionChecker = networkChecker;
	public static NetworkChecker connectivity = networkChecker;
	public static NetworkChecker network = networkChecker;
	public static NetworkChecker networkHelper = networkChecker;
	public static InputValidator validator = inputValidator;
	public static InputValidator dateValidator = inputValidator;

}
