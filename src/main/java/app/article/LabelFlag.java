/*
 * Holds a label and an enabled flag, both fixed in the constructor.
 */
package app.article;

public final class LabelFlag {
    public final boolean enabled;
    public final String label;

    public LabelFlag(String str, boolean z) {
        this.label = str;
        this.enabled = z;
    }
}
