/*
 * Provides the body of a rename dialog: a title label above a text field, exposed through the
 * SizedItem methods. setValue() loads the current name and builds a localized title from it.
 * getValue() returns the edited name only when InputValidator accepts it.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.InputValidator;
import app.text.SizedItem;
import cz.Utils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Quick panel for Pane rename file
 */
public class RenameQuickPanel extends JPanel implements SizedItem {

    private AppContext context;
    private JLabel titleLabel;
    private JTextField nameField;

    /**
     * Constructor
     */
    public RenameQuickPanel(AppContext context) {
        this.context = context;
        buildUi();
    }

    @Override
    public final void setValue(Object value) {
        // Selecting all the text means the first keystroke replaces the old name.
        nameField.setText(Utils.toStringOrNull(value));
        nameField.selectAll();
        // The title is built from the field's text after conversion, so it shows the same string
        // the field holds.
        String title = context.messages.getMessage("dialog.rename.title", nameField.getText());
        titleLabel.setText(title);
    }

    @Override
    public final Object getValue() {
        // null signals a name that InputValidator rejected.
        return isNameValid() ? nameField.getText() : null;
    }

    @Override
    public final String getTitleKey() {
        return "dialog.rename";
    }

    @Override
    public final Dimension getDialogSize() {
        // The same 350 × 130 preferred size that buildUi() fixes.
        return getPreferredSize();
    }

    private boolean isNameValid() {
        return InputValidator.isValid(nameField.getText(), context);
    }

    private void buildUi() {
        titleLabel = new JLabel();
        nameField = new JTextField();

        setLayout(new GridBagLayout());
        setPreferredSize(new java.awt.Dimension(350, 130));
        // Placeholder until setValue() sets the localized title.
        titleLabel.setText("Rename File");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        add(titleLabel, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 20, 10);
        add(nameField, gridBagConstraints);
    }

}
