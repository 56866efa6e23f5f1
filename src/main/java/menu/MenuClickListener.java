/*
 * Routes clicks on the menu's icons to the listener that the FloatMenu currently stores.
 */
package menu;

import android.view.View;

import org.cocos2dx.game.webview.view.FloatMenu;

/**
 * Type 0 is the refresh icon, 1 the close icon. With no listener set a click does nothing.
 */
public class MenuClickListener implements View.OnClickListener {

    public final FloatMenu menu;
    public final int type;

    public MenuClickListener(FloatMenu menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Read at click time rather than at construction, so a later setOnMenuActionListener call,
        // even with null, affects icons that already carry this listener.
        MenuActionListener listener = menu.onMenuActionListener;
        if (listener == null) return;
        if (type == 0) {
            listener.onRefresh();
        } else {
            listener.onClose();
        }
    }

}
