/*
 * Shows a block of text in a modal, read-only dialog of 450 by 350 pixels. The constructor builds
 * the components, sizes the window, loads the text with the caret at the start, then registers the
 * dialog with the context's messages object and sets a translated title. Closing the window from
 * its frame and pressing OK both go through closeDialog, which hides and disposes the dialog. The
 * second button copies either the selected text or, when nothing is selected, all of it to the
 * clipboard.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.AppContext;
import app.text.LicenceListener;
import cz.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/** Dialog for Bsh messages */
public class BshMessages extends javax.swing.JDialog implements LicenceListener
{
    /**
     * Application context; its window becomes the dialog owner, and its messages object registers
     * the dialog and translates the title.
     */
    private AppContext context;
    
    private final Font titleFont = new Font("Lucida Sans", Font.PLAIN, 12);
    private final Dimension buttonSize = new Dimension(50,21);
    
    private JButton clipboardButton;
    private JButton okButton;
    private JPanel buttonPanel;
    private JLabel titleLabel;
    private JPanel textPanel;
    private JScrollPane scrollPane;
    private JTextArea textArea;
    
    
    public BshMessages(String text, AppContext context)
    {
        // The context window is cast to Frame to serve as owner, so a window of another type fails
        // here with ClassCastException; the true flag makes the dialog modal, blocking input to
        // the owner while it is shown.
        super((Frame) context.window, true);
        this.context=context;
        
        // Components must exist before the text is set, because textArea is only created inside
        // initComponents.
        initComponents();
        applySize();
        
        textArea.setText(text);
        // Setting the text leaves the caret after it; moving the caret back to offset 0 makes the
        // scroll pane start at the top of the text.
        textArea.select(0,0);
        
        this.context.messages.register(this);
        setTitle(this.context.messages.translate("MsgInfo"));
    }
    
    private void applySize() {
        Utils.setWindowSize(this, 450, 350);
    }
    
    public final String getTypeName(){
        return "BshMsg";
    }
    
    private void initComponents()
    {
        titleLabel = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        clipboardButton = new JButton();
        textPanel = new JPanel();
        scrollPane = new JScrollPane();
        textArea = new JTextArea();
        
        getContentPane().setLayout(new GridBagLayout());
        
        addWindowListener(new WindowAdapter()
        {
            public final void windowClosing(WindowEvent evt)
            {
                closeDialog();
            }
            
        });
        
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
        titleLabel.setForeground(new Color(0, 0, 153));
        titleLabel.setText("Bsh Messages:");
        titleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Title row: cell 0,0 spanning the whole row, anchored left, with a 10 pixel top inset and
        // a 20 pixel left inset.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(10, 20, 0, 0);
        getContentPane().add(titleLabel, gridBagConstraints1);
        
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                onOkClicked();
            }
            
        });
        
        buttonPanel.add(okButton);
        
        clipboardButton.setText("To Clipboard");
        clipboardButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent evt)
            {
                copySelection();
            }
        });
        
        buttonPanel.add(clipboardButton);
        
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        // Row 16 only needs to be greater than the text panel's row 1 so the buttons sit below the
        // text; GridBagLayout gives empty rows in between no height.
        gridBagConstraints3.gridy = 16;
        gridBagConstraints3.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.insets = new Insets(15, 10, 10, 10);
        getContentPane().add(buttonPanel, gridBagConstraints3);
        
        textPanel.setLayout(new GridBagLayout());
        
        textArea.setBackground(new Color(236, 246, 239));
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setTabSize(4);
        textArea.setWrapStyleWord(true);
        scrollPane.setViewportView(textArea);
        
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        // The single cell fills both directions with full weights, so the scroll pane grows and
        // shrinks with the text panel.
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
        textPanel.add(scrollPane, gridBagConstraints5);
        
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        // Row 1 is the only cell in the content pane with a vertical weight, so all extra dialog
        // height goes to the text.
        getContentPane().add(textPanel, gridBagConstraints6);
    }
    
    private void copySelection(){
        // With no selection getSelectedText gives null, which fails the Utils.isNotEmpty check, so
        // the whole text is copied instead.
        String selection = textArea.getSelectedText();
        if(!Utils.isNotEmpty(selection)) selection = textArea.getText();
        Utils.copyToClipboard(selection);
        
    }
    
    private void onOkClicked(){
        closeDialog();
    }
    
    private void closeDialog() {
        // The dialog is hidden first; dispose then releases its native window resources.
        setVisible(false);
        dispose();
    }
    
}
