/*
 * Edits a SearchQuery through a label, a text field and a match-case check box. setValue copies
 * the query's text and flag into the controls, and getValue writes them back into that same query
 * object and returns it. setValue must therefore come before getValue.
 */
package cz.ralronex.tools.gui;

import app.text.AppContext;
import app.text.Labeled;
import cz.SearchQuery;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a search query in place.
 */
public class FindBeanPanel extends JPanel implements Labeled {

    private final JTextField textField = new JTextField(20);
    private final JCheckBox matchCaseBox = new JCheckBox("Match case");
    private SearchQuery query;

    public FindBeanPanel(AppContext context) {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        add(new JLabel("Find:"), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(textField, c);
        c.gridy = 1;
        add(matchCaseBox, c);
    }

    public void setValue(Object value) {
        query = (SearchQuery) value;
        textField.setText(query.text);
        textField.selectAll();
        matchCaseBox.setSelected(query.matchCase);
    }

    /** The edited query, or null for an empty text */
    public Object getValue() {
        // Only a zero-length text returns null, and the stored query is then left as it was;
        // spaces alone count as text.
        if (textField.getText().length() == 0) {
            return null;
        }
        query.text = textField.getText();
        query.matchCase = matchCaseBox.isSelected();
        return query;
    }
}
