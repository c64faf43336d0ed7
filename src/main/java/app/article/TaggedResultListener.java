/*
 * Holds a payload and an integer kind as an r0_2 implementation, adding no behavior.
 */
package app.article;

import androidx.fragment.app.r0_2;

public final class TaggedResultListener implements r0_2 {
    public final int kind;
    public final Object payload;

    public TaggedResultListener(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
