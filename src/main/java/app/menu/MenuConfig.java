/*
 * Holds a context and a fresh empty item list per instance, both exposed as public fields.
 */
package app.menu;

import android.content.Context;

import java.util.ArrayList;

public final class MenuConfig {
    public final Context context;
    public final ArrayList items;

    public MenuConfig(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }
}
