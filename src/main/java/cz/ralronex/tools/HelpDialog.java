/*
 * Shows help pages in a non-modal dialog, with a read-only editor pane for the page and previous
 * and next buttons. Construction stores the context, creates a PageHistory on it, builds the
 * components, sizes the window and loads the first URL. Both buttons share one listener, and each
 * click asks the history to move in the direction of the clicked button, handing it the editor
 * pane. Load and navigation failures are reported through the context, and navigation failures
 * also show an error box.
 */
package cz.ralronex.tools;

import app.text.AppContext;
import cz.PageHistory;
import cz.Utils;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * Simple hypertext help dialog.
 */

public class HelpDialog extends JDialog {

    /**
     * Receives navigation failures when no context is set to report them.
     */
    private static final Logger logger = Logger.getLogger(HelpDialog.class.getName());

    private AppContext localizer;
    private PageHistory navigator;

    private JButton nextButton;
    private JButton prevButton;
    private JEditorPane editorPane;
    private JScrollPane scrollPane;

    public HelpDialog(JFrame owner, URL url, AppContext context) {
        // false makes the dialog non-modal, so showing it does not block the caller.
        super(owner, false);
        initialize(url, context);
    }

    public HelpDialog(Dialog owner, URL url, AppContext context) {
        super(owner, false);
        initialize(url, context);
    }

    /**
     * buildLayout must run before loadPage, which uses the editor pane and both buttons created
     * there.
     */
    private void initialize(URL url, AppContext context) {
        localizer = context;
        navigator = new PageHistory(localizer);
        buildLayout();
        Utils.setWindowSize(this, 550, 470);
        loadPage(url);
    }

    private void loadPage(URL url) {
        try {
            try {
                editorPane.setPage(url);
                // Runs only after setPage succeeds, so a page that fails to load is not added to
                // the history.
                navigator.record(url);
            } catch (IOException ex) {
                // An I/O failure is reported with level 2 and leaves the pane's previous content
                // as it is.
                localizer.report("Can't show help: " + url, ex, (byte) 2);
            }
        } catch (Throwable ex) {
            // Any other failure is reported with level 8 and replaced by a plain text notice
            // naming the URL.
            localizer.report("Can't show help: " + url, ex, (byte) 8);
            editorPane.setText("Help is not available.\n (" + url + ")");
        }

        // The title and tooltips are set even when loading failed, in the context's locale.
        setTitle(Utils.getLocalizedString("f.Help", localizer.getLocale()));
        prevButton.setToolTipText(Utils.getLocalizedString(".Button.Prev.TIP", localizer.getLocale()));
        nextButton.setToolTipText(Utils.getLocalizedString(".Button.Next.TIP", localizer.getLocale()));
    }

    private void buildLayout() {
        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        prevButton = new JButton();
        nextButton = new JButton();

        final ActionListener pageMover = new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Both handlers pass e.getSource() == nextButton as the direction, so the prev
                // button moves back and the next button moves forward.
                if(e.getSource() == prevButton) {
                    moveBetweenPages(e);
                } else if(e.getSource() == nextButton) {
                    navigatePage(e);
                }
            }
        };

        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        editorPane.setEditable(false);
        scrollPane.setViewportView(editorPane);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // Rows 1 and 2 hold no components and take no space, so the pane sits directly under the
        // buttons and spans all columns.
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 10, 10, 10);
        getContentPane().add(scrollPane, c);

        prevButton.setIcon(Utils.loadCoreIcon("bLeft.gif"));
        // Clicking a non-focusable button leaves keyboard focus where it was.
        prevButton.setFocusable(false);
        prevButton.setMargin(new Insets(0, 14, 0, 14));
        prevButton.addActionListener(pageMover);

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 10, 0, 0);
        getContentPane().add(prevButton, c);

        nextButton.setIcon(Utils.loadCoreIcon("bRight.gif"));
        nextButton.setFocusable(false);
        nextButton.setMargin(new Insets(0, 14, 0, 14));
        nextButton.addActionListener(pageMover);

        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        // This weight absorbs the spare row width, so both WEST-anchored buttons stay together at
        // the left.
        c.weightx = 1.0;
        c.insets = new Insets(2, 2, 0, 10);
        getContentPane().add(nextButton, c);
        pack();
    }

    /**
     * Does nothing when no history exists, and turns any failure into a report and an error box.
     */
    private void navigatePage(ActionEvent e) {
        try {
            if(navigator != null) {
                navigator.move(e.getSource() == nextButton, editorPane);
            }
        }
        catch (Throwable ex) {
            final String message = "Can't move Next/Prev page";
            if(localizer != null) {
                localizer.report(message, ex);
            } else {
                logger.log(Level.WARNING, "Warning", ex);
            }
            // A null parent centres the error box on the screen, not on this dialog.
            JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void moveBetweenPages(ActionEvent e) {
        try {
            if(navigator != null) {
                navigator.move(e.getSource()==nextButton, editorPane);
            }
        }
        catch (Throwable ex) {
            final String msg = "Can't move Next/Prev page";
            if(localizer != null) {
                localizer.report(msg, ex);
            } else {
                logger.log(Level.WARNING, "Warning", ex);
            }
            JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns as soon as the dialog is shown, because the dialog is non-modal.
     */
    public static void showHelp(Dialog owner, URL url, AppContext localizer) {
        HelpDialog dialog = new HelpDialog(owner, url, localizer);
        dialog.setVisible(true);
    }
}
