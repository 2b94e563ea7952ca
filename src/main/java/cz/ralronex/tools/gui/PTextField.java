/*
 * Text field whose setText also clears the selection, which puts the caret at offset 0.
 */
package cz.ralronex.tools.gui;

import javax.swing.JTextField;

public class PTextField extends JTextField {
    @Override
    public void setText(String text) {
        super.setText(text);
        super.select(0, 0);
    }
}
