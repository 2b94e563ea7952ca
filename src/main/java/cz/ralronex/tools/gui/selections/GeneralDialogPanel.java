/*
 * Base for SizedItem dialog panels; it keeps the application context and sets the cursor of the
 * GeneralDialog found above it in the component tree.
 */
package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.SizedItem;

import java.awt.Cursor;

import javax.swing.JPanel;

/**
 * general dialog panel
 */

public abstract class GeneralDialogPanel extends JPanel implements SizedItem {
    public AppContext context;
    public GeneralDialogPanel(AppContext appContext) {
        context = appContext;
    }


    public final GeneralDialog getDialog() {
        return GeneralDialog.dialogOf(this);
    }

    public final void setWaitCursor() {
        setDialogCursor(Cursor.WAIT_CURSOR);
    }

    
    public final void setDefaultCursor() {
        setDialogCursor(Cursor.DEFAULT_CURSOR);
    }
   
    /**
     * Requires the panel to be inside a GeneralDialog already; otherwise getDialog returns null.
     */
    public final void setDialogCursor(int type) {
        getDialog().setCursor(Cursor.getPredefinedCursor(type));
    }

}
