package app.notifications;

/**
 * The screen that hosts a NotificationTermsAdapter and takes its on/off toggles
 * (NotificationSettingsFragment).
 */
public interface TermsToggleCallback {
}
