/*
 * Callbacks a binder peer uses to read visibility and to report foreground and background
 * transitions.
 */
package app.cast2;

import android.os.IInterface;

import wrappers.WrappedObject;

public interface AppVisibilityListener extends IInterface {
    WrappedObject getVisibility();

    void onAppEnteredBackground();

    void onAppEnteredForeground();
}
