/*
 * Callbacks that MenuClickListener delivers for the refresh and close icons.
 */
package menu;

public interface MenuActionListener {

    void onRefresh();

    void onClose();

}
