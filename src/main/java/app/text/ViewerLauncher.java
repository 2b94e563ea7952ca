package app.text;

import cz.ralronex.tools.Help;

import java.awt.Desktop;
import java.io.File;

/**
 * Shows a written page: in the desktop's browser where there is one, else in a help window.
 */
public final class ViewerLauncher {

    private final AppContext context;

    public ViewerLauncher(AppContext context) {
        this.context = context;
    }

    public void open(File page) throws Exception {
        // Desktop.browse throws where browsing isn't supported, so support is checked first and
        // the help window is the fallback.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(page.toURI());
        } else {
            Help.showAt(ViewerLauncher.class, context, page.toURI().toURL());
        }
    }
}
