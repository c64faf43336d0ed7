/*
 * Declares an integer setting that exposes its current value and a default.
 */
package app.player;

public interface IntSetting {
    void setValue(int value);
    int getValue();
    int getDefault();
}
