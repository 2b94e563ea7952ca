package cz.ralronex.tools;

import app.text.AppContext;

import javax.swing.JFrame;

/**
 * Opens a help dialog without a page in a new frame.
 */
public final class HelpDialogRunner implements Runnable {

    /**
     * A fresh, never-shown frame serves as owner, and the null URL sends loadPage down its failure
     * path.
     */
    public final void run() {
        final HelpDialog dlg = new HelpDialog(new JFrame(), null, AppContext.getInstance());
        dlg.setVisible(true);
    }
}
