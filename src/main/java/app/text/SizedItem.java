/*
 * Declares a labeled item that supplies a dialog size and a title key.
 */
package app.text;

import java.awt.Dimension;

public interface SizedItem extends Labeled
{
    public Dimension getDialogSize();
    public String getTitleKey();
}
