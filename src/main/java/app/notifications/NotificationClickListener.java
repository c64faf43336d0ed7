package app.notifications;

/**
 * The screen that hosts a NotificationListAdapter and handles its taps and long presses
 * (NotificationsFragment).
 */
public interface NotificationClickListener {
}
