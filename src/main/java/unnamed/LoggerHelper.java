package unnamed;

/**
 * Shared through AppHolder.loggerHelper; no caller reads anything from it.
 */
public class LoggerHelper {
}
