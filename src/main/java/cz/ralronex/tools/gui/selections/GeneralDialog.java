/*
 * Modal dialog that hosts a Labeled panel above a row of buttons and returns the panel's value.
 * The constructor builds the layout, seeds the panel with setValue, sizes and titles the dialog,
 * then blocks in setVisible until closeWith hides it, so callers read result right after
 * construction. OK, Enter in the panel and a double-click on the panel all go through confirm,
 * which closes only when the panel gives a non-null value; Cancel, Escape and the window close
 * button store null. chooseCharset and chooseLocale wrap this for table panels.
 */
package cz.ralronex.tools.gui.selections;

import app.text.AppContext;
import app.text.Labeled;
import app.text.LicenceListener;
import app.text.LocaleNamer;
import app.text.SizedItem;
import cz.Utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Dialog for relatively general settings of a property of a certain type.
 * Universal construction, configurator object is transferred.
 */
public class GeneralDialog extends JDialog implements LicenceListener {
    /**
     * Column of the last extra button in the button row; OK sits at column 0, so the first added
     * button gets column 1.
     */
    private int buttonCount = 0;
    private JPanel contentPanel;
    private AppContext context;
    public JButton cancelButton;
    public JButton okButton;
    /**
     * Stays null unless closeWith receives a value; callers cast it to the type their panel
     * returns.
     */
    public Object result = null;
    private Labeled panel;

    public GeneralDialog(Object value, AppContext context, Labeled panel) {
        super(ownerFrame(context), true);

        this.context = context;
        this.panel = panel;
        buildLayout();
        // Needs the grid layout set in buildLayout; taking column 1 here puts Cancel right after
        // OK.
        addCancelButton();   

        panel.setValue(value);
        // Makes Enter press OK through the root pane.
        getRootPane().setDefaultButton(okButton);
        Utils.bindEscapeAction(getRootPane(), new AbstractAction("actionName") {
            public void actionPerformed(ActionEvent e) {
                closeWith(null);
            }
        });

        
        // The button texts are message keys set earlier; styleButton replaces each with its
        // localized string, so it must run after both buttons exist.
        styleButton(okButton);
        styleButton(cancelButton);
        
        // Panels implementing SizedItem give their own size and title key; all others get 400 by
        // 450 and a generic title.
        if (panel instanceof SizedItem) {
            SizedItem sized = (SizedItem) panel;
            Dimension size = sized.getDialogSize();
            Utils.setWindowSize(this, size.width, size.height);
            setTitle(this.context.messages.translate(sized.getTitleKey()));
        } else {
            Utils.setWindowSize(this, 400, 450);
            setTitle(Utils.getLocalizedString("f.Selection", context.getLocale()));
        }

        // Modal, so this returns only once the dialog is hidden.
        setVisible(true);
        
    }

    /**
     * Null when there is no context or its window is not a Frame, which gives an ownerless dialog.
     */
    public static Frame ownerFrame(AppContext context) {
        return (context != null && context.window instanceof Frame)
                ? (Frame) context.window
                : null;
    }
    private void styleButton(JButton button) {
        button.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        button.setText(Utils.getLocalizedString(button.getText(), context.getLocale()));
    }

    /**
     * An unknown, illegal or null name makes forName throw, so the table panel is given null as
     * its starting value.
     */
    public static Charset chooseCharset(String charsetName, AppContext context) {
        Charset cs;
        try {
            cs = Charset.forName(charsetName);
        } catch (Throwable t) {
            cs = null;
        }

        TablePanel panel = new TablePanel(context, new ModelCharset(context));
        GeneralDialog dlg = new GeneralDialog(cs, context, panel);
        return (Charset)dlg.result;
    }

    /** The chosen locale, or null on Cancel */
    public static Locale chooseLocale(Locale locale, AppContext context, LocaleNamer namer) {
        TablePanel panel = new TablePanel(context, new ModelLocale(context, namer));
        GeneralDialog dlg = new GeneralDialog(locale, context, panel);
        return (Locale) dlg.result;
    }

    public final String getDialogTitle() {
        return "Selection Dialog";
    }


 
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }


    /**
     * A null value, such as DFormatPanel's for an invalid pattern, leaves the dialog open.
     */
    private void confirm() {
        Object o = panel.getValue();
        if (o != null)
            closeWith(o);
    }

 
    /**
     * Null when c is not inside a GeneralDialog, so addDialogButton needs a component already
     * placed in one.
     */
    public static GeneralDialog dialogOf(JComponent c) {
        return (GeneralDialog) SwingUtilities.getAncestorOfClass(GeneralDialog.class, c);
    }


    public static JButton addDialogButton(JComponent c) {
        return dialogOf(c).addButton();
    }


    public final void addCancelButton() {
        cancelButton = addButton();
        cancelButton.setIcon(Utils.loadCoreIcon("b_canc.gif"));
        cancelButton.setText("b.Cancel");
        cancelButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                closeWith(null);
            }
        });
    }


    public final JButton addButton() {
        JButton result = new JButton();
        // Not focusable, so clicking it leaves keyboard focus in the panel.
        result.setFocusable(false);

        GridBagConstraints gbcon;
        gbcon = new GridBagConstraints();
        gbcon.gridx = ++buttonCount;
        gbcon.gridy = 3;
        gbcon.anchor = GridBagConstraints.WEST;
        gbcon.weightx = 1.0;
        gbcon.insets = new Insets(0, 2, 5, 2);
        getContentPane().add(result, gbcon);
        return result;
    }




    /**
     * The result is stored before hiding, because hiding is what lets the blocked constructor
     * return to its caller.
     */
    public final void closeWith(Object o) {
        result = o;
        setVisible(false);
        dispose();
    }


    private void buildLayout() {
        okButton = new JButton();
        // The panel must be a JPanel; any other Labeled type fails this cast.
        contentPanel = (JPanel) panel;
        DialogListener listener = new DialogListener();

        getContentPane().setLayout(new GridBagLayout());

        addWindowListener(listener);
        okButton.setIcon(Utils.loadCoreIcon("b_ok.gif"));
        okButton.setText("b.OK");
        okButton.addActionListener(listener);
        GridBagConstraints gbcon;
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 3;
        gbcon.anchor = GridBagConstraints.EAST;
        gbcon.weightx = 1.0;
        gbcon.insets = new Insets(0, 2, 5, 2);
        getContentPane().add(okButton, gbcon);
        // Key and mouse events count only when the panel itself is their source, not one of its
        // children.
        contentPanel.addKeyListener(listener);
        contentPanel.addMouseListener(listener);
        gbcon = new GridBagConstraints();
        gbcon.gridx = 0;
        gbcon.gridy = 1;
        gbcon.gridwidth = GridBagConstraints.REMAINDER;
        gbcon.fill = GridBagConstraints.BOTH;
        gbcon.weightx = 1.0;
        gbcon.weighty = 1.0;
        gbcon.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(contentPanel, gbcon);
    }


    private void onEnterKey(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            confirm();
        }
    }


    private void onDoubleClick(MouseEvent e) {
        // Exactly two clicks are needed, so a triple click does not confirm again.
        if (e.getClickCount() == 2)
            confirm();
    }


    private void onOkPressed() {
        confirm();
    }


    private void onCancel() {
        closeWith(null);
    }


    /**
     * One object serves as the action, key, mouse and window listener, filtering each event by its
     * source.
     */
    private final class DialogListener
            implements ActionListener, KeyListener, MouseListener, WindowListener {

        private DialogListener() {
        }

        public final void actionPerformed(ActionEvent e) {
            if (e.getSource() == okButton) {
                onOkPressed();
            }
        }

        public final void keyPressed(KeyEvent e) {
            if (e.getSource() == contentPanel) {
                onEnterKey(e);
            }
        }

        public final void keyReleased(KeyEvent e) {
        }

        public final void keyTyped(KeyEvent e) {
        }

        public final void mouseClicked(MouseEvent e) {
            if (e.getSource() == contentPanel) {
                onDoubleClick(e);
            }
        }

        public final void mouseEntered(MouseEvent e) {
        }

        public final void mouseExited(MouseEvent e) {
        }

        public final void mousePressed(MouseEvent e) {
        }

        public final void mouseReleased(MouseEvent e) {
        }

        public final void windowActivated(WindowEvent e) {
        }

        public final void windowClosed(WindowEvent e) {
        }

        /**
         * Closing from the title bar behaves like Cancel and leaves result null.
         */
        public final void windowClosing(WindowEvent e) {
            if (e.getSource() == GeneralDialog.this) {
                onCancel();
            }
        }

        public final void windowDeactivated(WindowEvent e) {
        }

        public final void windowDeiconified(WindowEvent e) {
        }

        public final void windowIconified(WindowEvent e) {
        }

        public final void windowOpened(WindowEvent e) {
        }

    }
}
