package cz.ralronex.tools.gui;

import app.text.AppContext;
import cz.Messages;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A list cell renderer that translates String items by a resource
 * key prefix and can show an icon for each item.<p>
 * 
 * It can be used for JList as well as for JComboBox. By default no icon
 * is set up, so one renderer instance can be used in more combo or
 * list boxes.
 */
public class PListRenderer extends BasicComboBoxRenderer
     implements ListCellRenderer<Object>, ItemListener {

  /** Key resource name prefix. */
  public String keyPrefix;

  /** Application context. */
  public AppContext app;

  /** Translator of the item texts. */
  public Messages messages;

  /**
   * Maps items to icons; null means no icons, so one renderer can serve several boxes.
   */
  public Map icons = null;

  /** Constructor for default AppContext's messages and a default 
   * resource key prefix ".ComboBox.". */
  public PListRenderer(AppContext app) {
    this(app, app.messages);
  }

  /**
   * Constructor for the default resource key prefix ".ComboBox.".
   * @param messages for translator
   * @param app The application context
   */
  public PListRenderer(AppContext app, Messages messages) {
    this(app, messages, ".ComboBox.");
  }

  /**
   * Main constructor.
   * @param messages used for the items translation
   * @param app The application context
   * @param prefix A prefix for each string item
   */
  public PListRenderer(AppContext app, Messages messages, String prefix) {
    super();
    this.app = app;
    this.messages = messages;
    // A null prefix falls back to the default ".ComboBox.".
    this.keyPrefix = (prefix != null) ? prefix : ".ComboBox.";
  }

  /**
   * Provide a translated string of an object value.
   * @param value for which wanted a string
   */
  public String getItemText(Object value) {
    // default implementation
    String text;
    // Only String items are translated, by the key prefix plus the item, as ".ComboBox.red"; other
    // values use String.valueOf.
    if (value instanceof String)
      text = messages.translate( keyPrefix + value );
    else 
      text = String.valueOf(value);
    return text;
  }

  /**
   * Get the renderer component for an element. If the translation fails,
   * the element converted to a string is shown.
   */
  public Component getListCellRendererComponent(JList list, Object value,
  int index, boolean isSelected, boolean cellHasFocus) {
    String text; //text to renderer

    try { 
      text = getItemText(value);
    } catch (Throwable t) { 
      text = "" + value; 
      // A missing resource is an expected case and falls back quietly; other failures are reported
      // but still render.
      if (! (t instanceof java.util.MissingResourceException) )
         app.report("A Rendering Bug", t);
    }

    //Set an icon
    Component c = super.getListCellRendererComponent(list, text, index,
        isSelected, cellHasFocus);
    if (icons != null && c instanceof JLabel)
      ((JLabel)c).setIcon((Icon)icons.get(value));
    return c;
  }

  /**
   * Register this renderer as an item listener of the combo.
   * @param combo the combo box to listen to
   */
  public final void attachTo(JComboBox combo) {
    combo.addItemListener(this);
  }

  /**
   * An event from the combo-box. Shows the icon and the translated
   * item text as the tool tip of the combo.
   */
  public void itemStateChanged(ItemEvent e) {
    // The source must be a JComponent, or the cast throws ClassCastException.
    JComponent source = (JComponent) e.getSource();

    final String desc = "alt=";
    // Deselection events and items without an icon or description leave the current tool tip as it
    // is.
    if (e.getStateChange() == ItemEvent.SELECTED && icons != null) {
      ImageIcon ico = (ImageIcon)icons.get(e.getItem());
      if (ico != null) {
        String imageUrl = ico.getDescription();
        if (imageUrl != null) {
          StringBuilder text = (new StringBuilder()).append("<html><img src=")
          .append('"').append(imageUrl).append('"');
          text.append(' ').append(desc).append('"').append(e.getItem())
          .append('"').append(" border=1");
          text.append(" width=").append(ico.getIconWidth());
          text.append(" height=").append(ico.getIconHeight());
          text.append(">&nbsp;&nbsp;");
          // The item goes into the HTML as it stands, without escaping.
          String info;
          try {
            info = messages.translate(keyPrefix + e.getItem());
          } catch (MissingResourceException ex) {
            info = "" + e.getItem();
          }
          text.append(info).append("&nbsp;</html>");
          source.setToolTipText(text.toString());
        }
      }
    }
  }


} //Class ends here.
