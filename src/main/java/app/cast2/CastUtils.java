package app.cast2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.lorlevex.epochtv.R;

/**
 * Puts the Cast button into an options menu (TopNewsFragment's toolbar).
 */
public final class CastUtils {

    private CastUtils() {
    }

    /**
     * Adds a media route item to the menu and hands it to the Cast framework, which wires its
     * route selector and device dialog. A failure of the Cast runtime leaves the item out.
     */
    public static void addCastButton(Context context, Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.media_route_menu_item, Menu.NONE, R.string.media_route_menu_title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionProvider(item, new MediaRouteActionProvider(context));
        try {
            CastButtonFactory.setUpMediaRouteButton(context.getApplicationContext(), menu, R.id.media_route_menu_item);
        } catch (RuntimeException e) {
            menu.removeItem(R.id.media_route_menu_item);
        }
    }
}
