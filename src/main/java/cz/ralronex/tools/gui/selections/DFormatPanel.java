/*
 * Panel for editing a SimpleDateFormat pattern. The pattern field and a date spinner feed
 * updateSample, which formats the spinner date with the pattern in the context locale and shows
 * the text, or shows an undefined marker when the pattern fails. Edits, focus loss, spinner
 * changes and wheel turns all trigger that update; keystrokes do so through a deferred call.
 * formatValid records the last outcome, and getValue hands out the pattern only while it is true,
 * so a hosting GeneralDialog stays open on a broken pattern. The spinner date is kept in a static
 * field so the next panel starts with it.
 */
package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.Labeled;
import cz.Messages;
import cz.Utils;
import cz.ralronex.tools.Core;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DFormatPanel extends JPanel implements Labeled {

    private JLabel sampleLabel;
    private JTextField sampleField;
    private JTextField formatField;
    private JScrollPane helpScroll;
    private JTextPane helpPane;
    private JSpinner dateSpinner;
    private JLabel exampleLabel;
    private JButton applyButton;
    private JSeparator separator;
    private JLabel formatLabel;
    /**
     * Shared by all instances: the spinner date remembered at the last getValue call, used to
     * start the next panel.
     */
    public static Date lastDate = null;
    public AppContext context;
    /**
     * Result of the latest updateSample; stays false until the first update runs.
     */
    public boolean formatValid = false;

    /**
     * Creates a new DFormatPanel. See setValue () for initialization, getValue () for result.
     */
    public DFormatPanel(AppContext appContext) {
        context = appContext;
        initComponents();

        // Fixed display pattern for the spinner's own editor, separate from the pattern being
        // edited.
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "yyyy/MM/dd HH:mm:ss"));
        if (lastDate == null) lastDate = new Date();
        dateSpinner.setValue(lastDate);
        Utils.showHelp("dformat.htm#characters", Core.class, helpPane, context);
        // Localizes the labels built in initComponents, so it must come after that call.
        new Messages(this, Core.class, false).localize(appContext.getLocale());
        // Deferred so that it runs after the hosting GeneralDialog has called setValue, which
        // happens before the modal dialog starts pumping events; the first sample then reflects
        // the given pattern.
        scheduleUpdate();
    }


    // ################ Interfaces ############################

    // @see app.text.Labeled#setValue(java.lang.Object)

    public final void setValue(Object value) {
        // Values that are not Strings are turned into text by string concatenation; no update
        // happens here, because the update queued by the constructor renders the sample once the
        // dialog is shown.
        formatField.setText(value instanceof String ? (String) value : "" + value);
    }


    // @see app.text.Labeled#getValue()

    public final Object getValue() {
        // Stores the spinner date for later panels even when the result is null; a null result
        // tells GeneralDialog.confirm to keep the dialog open.
        lastDate = (Date) dateSpinner.getValue();
        return formatValid ? formatField.getText() : null;
    }


    // ################ Methods ############################

    public final void updateSample() {
        // Any failure, such as an illegal pattern letter like q that makes the SimpleDateFormat
        // constructor throw, clears formatValid, reports the error and shows the localized
        // undefined text.
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatField.getText(), context.getLocale());
            Date date = (Date) dateSpinner.getValue();
            sampleField.setText(format.format(date));
            formatValid = true;
        } catch (Throwable t) {
            formatValid = false;
            context.report("Date Formatting Bug", t, (byte) 2);
            sampleField.setText(Utils.getLocalizedString("m.undefined", context.getLocale()));
        }
    }

    private void initComponents() {
        formatLabel = new JLabel();
        formatField = new JTextField();
        sampleLabel = new JLabel();
        helpScroll = new JScrollPane();
        helpPane = new JTextPane();
        separator = new JSeparator();
        exampleLabel = new JLabel();
        sampleField = new JTextField();
        dateSpinner = new JSpinner();
        applyButton = new JButton();

        // Grid rows used: 1 pattern, 2 separator, 5 example output, 6 sample date with Apply, and
        // 9 help text, which is the only row given spare height through weighty.
        setLayout(new GridBagLayout());

        formatLabel.setText("Date Format:");
        GridBagConstraints gbcon;
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 1;
        gbcon.anchor = GridBagConstraints.EAST;
        gbcon.insets = new Insets(20, 5, 20, 2);
        add(formatLabel, gbcon);

        formatField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                onFieldBlur();
            }
        });

        // keyTyped fires before the character reaches the document, so the sample is recomputed
        // later rather than now.
        formatField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                scheduleUpdate();
            }
        });

        gbcon = new GridBagConstraints();
        gbcon.gridx = 1;
        gbcon.gridy = 1;
        gbcon.gridwidth = GridBagConstraints.REMAINDER;
        gbcon.fill = GridBagConstraints.HORIZONTAL;
        gbcon.anchor = GridBagConstraints.WEST;
        gbcon.weightx = 1.0;
        gbcon.insets = new Insets(20, 0, 20, 40);
        add(formatField, gbcon);

        sampleLabel.setText("Sample Date:");
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 6;
        gbcon.anchor = GridBagConstraints.EAST;
        gbcon.insets = new Insets(2, 5, 2, 2);
        add(sampleLabel, gbcon);

        // The help pane is transparent and borderless, so only the etched scroll border frames it.
        helpScroll.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        helpPane.setBorder(null);
        helpPane.setOpaque(false);
        helpScroll.setViewportView(helpPane);

        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 9;
        gbcon.gridwidth = GridBagConstraints.REMAINDER;
        gbcon.fill = GridBagConstraints.BOTH;
        gbcon.weightx = 1.0;
        gbcon.weighty = 1.0;
        gbcon.insets = new Insets(20, 5, 5, 5);
        add(helpScroll, gbcon);

        separator.setMinimumSize(new Dimension(2, 2));
        separator.setPreferredSize(new Dimension(2, 2));
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 2;
        gbcon.gridwidth = GridBagConstraints.REMAINDER;
        gbcon.fill = GridBagConstraints.HORIZONTAL;
        gbcon.insets = new Insets(0, 10, 15, 40);
        add(separator, gbcon);

        exampleLabel.setText("Example:");
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 5;
        gbcon.anchor = GridBagConstraints.EAST;
        gbcon.insets = new Insets(2, 5, 2, 2);
        add(exampleLabel, gbcon);

        sampleField.setEditable(false);
        sampleField.setBorder(new BevelBorder(BevelBorder.LOWERED));
        gbcon = new GridBagConstraints();
        gbcon.gridx = 1;
        gbcon.gridy = 5;
        gbcon.gridwidth = GridBagConstraints.REMAINDER;
        gbcon.fill = GridBagConstraints.HORIZONTAL;
        gbcon.insets = new Insets(2, 0, 2, 40);
        add(sampleField, gbcon);

        // Date model with no start or end bound; every value change formats the sample again
        // through onDateChanged.
        dateSpinner.setModel(new SpinnerDateModel());
        dateSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                onDateChanged();
            }
        });

        dateSpinner.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                onSpinnerBlur();
            }
        });
        dateSpinner.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                scheduleUpdate();
            }
        });
        // Wheel turns go to the shared helper first, then the sample is refreshed.
        dateSpinner.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                onWheel(e);
            }
        });
        gbcon = new GridBagConstraints();
        gbcon.gridx = 1;
        gbcon.gridy = 6;
        gbcon.fill = GridBagConstraints.HORIZONTAL;
        gbcon.weightx = 1.0;
        gbcon.insets = new Insets(2, 0, 2, 2);
        add(dateSpinner, gbcon);

        applyButton.setText("Apply");
        applyButton.setMargin(new Insets(1, 10, 1, 10));
        gbcon = new GridBagConstraints();
        gbcon.gridx = 2;
        gbcon.gridy = 6;
        gbcon.insets = new Insets(2, 0, 2, 40);
        add(applyButton, gbcon);
    }

    /**
     * Queues the update on the event thread behind pending events, such as the insertion of a
     * just-typed character; once there, it pauses 70 ms before formatting, which holds that thread
     * for the length of the pause.
     */
    private void scheduleUpdate() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Utils.sleepQuietly(70L);
                updateSample();
            }
        });
    }

    private void onDateChanged() {
        updateSample();
    }

    private void onWheel(MouseWheelEvent e) {
        Utils.handleSpinnerWheel(e, context.streamCloser);
        updateSample();
    }

    private void onSpinnerBlur() {
        updateSample();
    }

    private void onFieldBlur() {
        updateSample();
    }

    // ################ static Methods ############################

    /**
     * Format Processing
     */
    public static void editFieldFormat(JTextField field, AppContext context) {
        // Leaves the field untouched when the dialog is cancelled or closed, because chooseFormat
        // then returns null.
        String format;
        if ((format = chooseFormat(field.getText(), context)) != null) {
            field.setText(format);
        }
    }

    /**
     * chooses format Fields
     */
    public static String chooseFormat(String format, AppContext context) {
        // GeneralDialog is modal and its constructor returns only after the dialog closes, so
        // result is final by the time it is read here.
        DFormatPanel panel = new DFormatPanel(context);
        GeneralDialog dialog = new GeneralDialog(format, context, panel);
        return (String) dialog.result;
    }

}
