package cz.ralronex.tools.gui;

import app.text.AppContext;
import cz.Messages;
import cz.Utils;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * A list cell renderer for listing languages. A Locale is shown
 * by its display language; the language "~" and any other value
 * are shown as the automatic language text.
 */
public class PListLangRenderer extends BasicComboBoxRenderer
implements ListCellRenderer<Object> {

  /** Application context. */
  public AppContext app;

  /** Translator of the automatic language text. */
  public Messages messages;

  /** Constructor for default AppContext's messages. */
  public PListLangRenderer(AppContext app) {
    // A null app throws NullPointerException here.
    this(app, app.messages);
  }

  /**
   * Constructor for custom messages.
   * @param messages for translator
   * @param app The application context
   */
  public PListLangRenderer(AppContext app, Messages messages) {
    super();
    this.app = app;
    this.messages = messages;
  }

  /** StringBuffer reusable candidate. */
  private StringBuffer textBuffer = new StringBuffer();

  /**
   * Provide the translated automatic language text; if the translation
   * fails, the value converted to a string.
   * @param value the fallback value
   */
  private String translate(Object value) {
    String translation;
    try {
      // Every non-Locale value and the "~" language show the same automatic text; the value is
      // used only when the lookup fails.
      translation = messages.translate("Msg.AutoLanguage");
    } catch (Throwable t) {
      translation = "" + value;
    }

    return translation;
  }

  /**
   * Get the renderer component for an element, showing the element's
   * language name.
   * @param list JList
   * @param value Object item
   * @param index Ordinal
   * @param isSelected The is selected
   * @param cellHasFocus Focus indicator
   */
  public Component getListCellRendererComponent(JList list, Object value,
  int index, boolean isSelected, boolean cellHasFocus) {
    String text; //text to renderer
    if (value instanceof Locale) {
      Locale loc = (Locale) value;
      if ("~".equals(loc.getLanguage())) {
        text = translate(value);
      } else {
        // The buffer is reused for each cell, so it is cleared first; it belongs to one renderer
        // on the event thread.
        textBuffer.setLength(0);
        textBuffer.append(loc.getDisplayLanguage(app.getLocale()));
        if (textBuffer.length() > 0) {
          // A display name starting in lower case, such as "čeština", becomes "Čeština (cs)".
          textBuffer.setCharAt(0, Character.toUpperCase(textBuffer.charAt(0)));
        }
        String lng = loc.getLanguage();
        // A Locale with an empty language gives no " ()" suffix.
        if (Utils.hasText(lng, false)) {
          textBuffer.append(" (");
          textBuffer.append(lng);
          textBuffer.append(')');
        }
        text = textBuffer.toString();
      }
    } else {
      text = translate(value);
    }

    return super.getListCellRendererComponent(list, text, index,
        isSelected, cellHasFocus);
  }

} //Class ends here.
