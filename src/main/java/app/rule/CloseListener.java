/*
 * Single-method callback that PipaJsBridge and PipaTemplateLoader carry for close notifications.
 */
package app.rule;

public interface CloseListener {
    void onClose();
}
