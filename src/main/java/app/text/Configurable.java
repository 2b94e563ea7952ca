package app.text;

import java.awt.Container;

/**
 * A window with containers outside its component tree, such as popup menus.
 */
public interface Configurable {
    /**
     * The containers that a walk of the window's component tree does not reach.
     */
    Container[] getContainers();
}
