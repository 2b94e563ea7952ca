/*
 * Shows HTML help pages in a frame and keeps at most one window per class key in a static map, so
 * a repeated request reuses and raises the same window. A window loads a language-specific start
 * page and falls back to the language-neutral one. Every page that loads is recorded in a
 * PageHistory, which the previous and next buttons step through. Link handling comes from
 * bindHyperlinks, which works with any editor pane. Closing the window removes it from the map and
 * disposes it, so the next request builds a new one.
 */
package cz.ralronex.tools;

import app.text.AppContext;
import app.text.PrintUtils;
import cz.PageHistory;
import cz.Utils;

import java.awt.print.PrinterException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * My Help Window
 * 
 */

public class Help extends javax.swing.JFrame {
    
    private static final Logger LOG = Logger.getLogger(Help.class.getName());    
    /**
     * Open windows, keyed by the Class given to showAt; unregister is the only place an entry is
     * removed.
     */
    private static HashMap instances = new HashMap(1);
    private AppContext localizer;
    /**
     * Registration key of this window, also used to resolve its help resources.
     */
    private Class helpClass = null;
    
    /**
     * Pages loaded by loadPage and by link clicks are recorded here, and navigate moves through
     * them.
     */
    private PageHistory navigator;
    
    /**
     * @return Help Window for the given object.
     */
    static public Help showFor(Object forWhich, AppContext localizer) {
        // The key is the runtime class, so every instance of one class shares a single window.
        return show(forWhich.getClass(), localizer);
    }
    
    
    /**
     * @return Show Help Window
     * @param forWhich Class whose help is shown.
     */
    static public Help show(Class forWhich, AppContext localizer) {
        // A null URL makes loadPage pick the index page for the localizer's locale.
        return showAt(forWhich, localizer, null);
    }
    
    
    
    /**
     * Shows the Help Window for the given class, optionally starting at the given URL.
     */
    static public Help showAt(Class dialogId, AppContext localizer, URL url) {
        // If a window already exists for the key, the url argument is ignored and the window keeps
        // its current page.
        Help instance = (Help)instances.get(dialogId);
        if (instance==null) {
            instance = new Help(dialogId, localizer, url);
            instances.put(dialogId, instance);
        }
        instance.setVisible(true);
        // Restores a minimized window before it is brought to the front.
        instance.setState(java.awt.Frame.NORMAL);
        instance.toFront();
        return instance;
    }
    
    
    /**
     * @param dialogId helpFor.getClass() as parameter
     */
    static public URL helpUrl(Class dialogId, Locale locale) {
        // A null locale gives the neutral index; Locale.FRENCH gives "/html/index_fr.html".
        String urlPth = locale == null 
            ? "/html/index.html"
            : "/html/index_" + locale.getLanguage() + ".html";
        URL url = Utils.getResourceUrl(dialogId, urlPth);
        return url;
    }
    
    
    
    /** Creates new form Help */
    private Help(Class dialogId, AppContext localizer, URL rootPage) {
        // Falls back to the shared context, so the later report and getLocale calls always have a
        // localizer.
        this.localizer = localizer!=null ? localizer : AppContext.getInstance();
        this.helpClass = dialogId;
        navigator = new PageHistory(this.localizer);
        setWindowIcon();
        // Must run before bindHyperlinks and loadPage, because both use editorPane and the
        // buttons, which are null until here.
        initComponents();
        bindHyperlinks(editorPane, navigator, this.localizer);
        Utils.setWindowSize(this, 700, 470);
        loadPage(rootPage);
    }

    
    /**
     * Text from the given URL will be loaded do the editor panel
     */
    private void loadPage(URL url) {

        try {
            // The inner try retries with the neutral page when the localized page fails with an
            // IOException. The outer catch handles every other failure, including a failing retry.
            try {
                // url is reassigned so that the outer error message names the page that was really
                // attempted.
                if (url == null) url = helpUrl(helpClass, localizer.getLocale());
                editorPane.setPage(url);
                // A page is recorded only after setPage succeeds.
                navigator.record(url);
            } catch (java.io.IOException ioe) {
                // Info o nedostupnosti helpu pro konkrétní jazyk
                url = helpUrl(helpClass, null);
                editorPane.setPage(url);
                navigator.record(url);
            }

        } catch (Throwable ex) {
            // The pane then shows plain fallback text that includes the failing URL.
            localizer.report("Can't show help: "+url, ex, (byte) 8);
            editorPane.setText("Help is not available.\n ("+url+")");
        }

        // The title and tooltips are set after every load, whether or not it succeeded.
        setTitle(Utils.getLocalizedString("f.Help", localizer.getLocale()));
        prevButton.setToolTipText(Utils.getLocalizedString(".Button.Prev.TIP", localizer.getLocale()));
        nextButton.setToolTipText(Utils.getLocalizedString(".Button.Next.TIP", localizer.getLocale()));
    }
 
    
    private void unregister() {
        // Removing the key first means the next showAt builds a fresh window instead of returning
        // this disposed one.
        instances.remove(helpClass);
        dispose();
    }
    
    
    private void setWindowIcon() {
        // The icon is resolved against Core, not the help class, so every help window gets the
        // same icon.
        final ImageIcon imageIcon = new ImageIcon(Utils.getResourceUrl(Core.class, "/pictures/help.gif"));
        setIconImage(imageIcon.getImage());
    }
    
    
    /**
     * Adds Hyper link to given editor panel.
     */
     static public void bindHyperlinks(final JEditorPane editorPane
            , final PageHistory pageFlipper, final AppContext localizer) {

        editorPane.addHyperlinkListener(new HyperlinkListener() {
            public final void hyperlinkUpdate(HyperlinkEvent e) {
                // Only ACTIVATED events are handled; hover enter and exit events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // Frame-target links go to the HTMLDocument so the right frame loads. Any
                    // other link replaces the whole page in the pane.
                    if (!(e instanceof HTMLFrameHyperlinkEvent)) {
                        try {
                            // Concatenating with "" turns a null URL into the text "null", so
                            // toLowerCase cannot throw.
                            String lowerText = ("" + e.getURL()).toLowerCase();
                            if (lowerText.startsWith("mailto:")) {
                                String title = Utils.getLocalizedString("m.email", localizer.getLocale()); 
                                // Strips the seven-character "mailto:" prefix and shows the
                                // remaining address in a dialog with a single OK choice; the link
                                // is not opened.
                                String email = e.getURL().toString().substring("mailto:".length());
                                String ok = Utils.getLocalizedString("b.OK", localizer.getLocale()); 
                                JOptionPane.showOptionDialog (null, email, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{ok}, ok);
                            } else {
                                // If setPage throws, the catch below reports the error and the
                                // page is not recorded. pageFlipper may be null for callers that
                                // keep no history.
                                editorPane.setPage(e.getURL());
                                if (pageFlipper!=null) pageFlipper.record(e.getURL());
                            }
                        } catch (java.io.IOException ex) {
                            localizer.report("Can't open URL", ex);
                        }
                    } else {
                        ((HTMLDocument)editorPane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent)e);
                        // For frames, the event itself is recorded rather than a URL.
                        if (pageFlipper!=null) pageFlipper.record(e);
                    }
                }
            }
        });
    }

 
    
/**
 * Puts the editor in row 2, spanning all columns and taking all extra space, with the three
 * buttons in row 1. One HelpListener serves both the button actions and the window events.
 */
private final void initComponents() {
  scrollPane = new javax.swing.JScrollPane();
  editorPane = new javax.swing.JEditorPane();
  prevButton = new javax.swing.JButton();
  nextButton = new javax.swing.JButton();
  printButton = new javax.swing.JButton();
  HelpListener listener = new HelpListener();
  
  getContentPane().setLayout(new java.awt.GridBagLayout());
  
  addWindowListener(listener);
  
  scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  // A read-only JEditorPane fires hyperlink activation events; an editable one would not.
  editorPane.setEditable(false);
  scrollPane.setViewportView(editorPane);
  
  java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 2;
  gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 10);
  getContentPane().add(scrollPane, gridBagConstraints);
  
  prevButton.setIcon(Utils.loadCoreIcon("bLeft.gif"));
  // A non-focusable button leaves keyboard focus in the editor pane when clicked.
  prevButton.setFocusable(false);
  prevButton.setMargin(new java.awt.Insets(0, 14, 0, 14));
  prevButton.addActionListener(listener);
  java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
  gridBagConstraints1.gridx = 0;
  gridBagConstraints1.gridy = 1;
  gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
  gridBagConstraints1.insets = new java.awt.Insets(2, 10, 0, 0);
  getContentPane().add(prevButton, gridBagConstraints1);
  
  nextButton.setIcon(Utils.loadCoreIcon("bRight.gif"));
  nextButton.setFocusable(false);
  nextButton.setMargin(new java.awt.Insets(0, 14, 0, 14));
  nextButton.addActionListener(listener);
  java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
  gridBagConstraints2.gridx = 1;
  gridBagConstraints2.gridy = 1;
  gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
  gridBagConstraints2.insets = new java.awt.Insets(2, 2, 0, 10);
  getContentPane().add(nextButton, gridBagConstraints2);
  
  printButton.setIcon(Utils.loadCoreIcon("print.gif"));
  printButton.setToolTipText("Print");
  printButton.setFocusable(false);
  printButton.setMargin(new java.awt.Insets(0, 14, 0, 14));
  printButton.addActionListener(listener);
  java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
  gridBagConstraints3.gridx = 2;
  gridBagConstraints3.gridy = 1;
  gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
  // This last button takes all spare width, so the three buttons stay packed to the left.
  gridBagConstraints3.weightx = 1.0;
  gridBagConstraints3.insets = new java.awt.Insets(2, 2, 0, 10);
  getContentPane().add(printButton, gridBagConstraints3);
}
    
   
    
    
  private void printPage() {
    try {
      PrintUtils.printComponent(editorPane);
    } catch (PrinterException e) {
      JOptionPane.showMessageDialog(null, "Tisk skončil chybou");
    }
  }

   
    
  // Přelistování stránek
  private void navigate(java.awt.event.ActionEvent evt) {
    try {
      // The move goes forward only when the source is nextButton; any other source, meaning
      // prevButton, goes back.
      if (navigator!=null) navigator.move(evt.getSource()== nextButton, editorPane);
    } catch (Throwable ex) {
      String msg = "Can't move Next/Prev page";
      if (localizer!=null) localizer.report(msg, ex);
      else LOG.log(Level.WARNING, "Warning", ex);
      JOptionPane.showMessageDialog(null, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  
  
  private void onClose() {
    unregister();
  }

    

/**
 * Routes each action by comparing its source with the three buttons; a source that matches none is
 * ignored.
 */
private final class HelpListener implements java.awt.event.ActionListener, java.awt.event.WindowListener{

    private HelpListener() {
    }

public final void actionPerformed(java.awt.event.ActionEvent e) {
	if (e.getSource() == prevButton) {
		navigate(e);
		return;
	}

	if (e.getSource() == nextButton) {
		navigate(e);
		return;
	}

	if (e.getSource() == printButton) {
		printPage();
		return;
	}
}

public final void windowActivated(java.awt.event.WindowEvent e) {
}

public final void windowClosed(java.awt.event.WindowEvent e) {
}

public final void windowClosing(java.awt.event.WindowEvent e) {
	// Only the closing of this frame unregisters it.
	if (e.getSource() == Help.this) {
		onClose();
	}
}

public final void windowDeactivated(java.awt.event.WindowEvent e) {
}

public final void windowDeiconified(java.awt.event.WindowEvent e) {
}

public final void windowIconified(java.awt.event.WindowEvent e) {
}

public final void windowOpened(java.awt.event.WindowEvent e) {
}

}

// Variables declaration - do not modify
private javax.swing.JEditorPane editorPane;
/**
 * Assigned in initComponents and null before it runs.
 */
private javax.swing.JButton nextButton;
private javax.swing.JButton prevButton;
private javax.swing.JButton printButton;
private javax.swing.JScrollPane scrollPane;
  
}
