/*
 * Creates one instance each of five helper classes at class load and exposes them as static fields
 * for shared use.
 */
package unnamed;

/**
 * 
 * Holder class to pass common Instances.
 * 
 */
public class AppHolder {

	public static InputValidator inputValidator = new InputValidator();

	public static StatusCodeMessages statusMessages = new StatusCodeMessages();

	public static NetworkChecker networkChecker = new NetworkChecker();
	public static SettingsStore settingsStore = new SettingsStore();
	public static LoggerHelper loggerHelper = new LoggerHelper();

}
