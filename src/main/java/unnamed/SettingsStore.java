package unnamed;

/**
 * Shared through AppHolder.settingsStore; no caller reads anything from it.
 */
public class SettingsStore {
}
