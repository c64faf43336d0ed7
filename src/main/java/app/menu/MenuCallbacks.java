package app.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * A screen's share of a toolbar menu: it inflates its items and handles their taps. The toolbar of
 * this AppCompat version has no menu host of its own, so {@link #attach} fills the toolbar's menu
 * from the callbacks and routes item taps to them.
 */
public interface MenuCallbacks {

    void onCreateMenu(Menu menu, MenuInflater inflater);

    void onMenuItemSelected(MenuItem item);

    void onPrepareMenu();

    void onMenuClosed();

    /**
     * Rebuilds the toolbar menu from the callbacks at once and sends every item tap to them; a tap
     * counts as handled.
     */
    static void attach(Toolbar toolbar, MenuCallbacks callbacks) {
        Menu menu = toolbar.getMenu();
        menu.clear();
        callbacks.onCreateMenu(menu, new MenuInflater(toolbar.getContext()));
        callbacks.onPrepareMenu();
        toolbar.setOnMenuItemClickListener(item -> {
            callbacks.onMenuItemSelected(item);
            return true;
        });
    }
}
