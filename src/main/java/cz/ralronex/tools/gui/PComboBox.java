package cz.ralronex.tools.gui;

import cz.Utils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * An editable combo box that forwards item events to its own listeners
 * later through the event queue.
 * <p>
 * Events raised while the box updates itself, while an event is still
 * pending or while {@code suppressEvents} is set are ignored, and so are
 * the deselect events, so that a change forwards the select event of the
 * new item.
 */
public class PComboBox extends JComboBox implements ItemListener {
  /**
   * Null until the first listener is added; notifyListeners only runs after that, so it never
   * meets a null list.
   */
  public ArrayList listeners = null;
  public ItemEvent pendingEvent = null;
  public boolean updating = false;
  public boolean suppressEvents = false;

  public PComboBox() {
    super();
    setEditable(true);
  }

  /**
   * The selected item as a text. A String item is trimmed,
   * any other item is converted by {@code "" + item}.
   *
   * @return the text of the selected item
   */
  public final String getSelectedString()  {
    Object o = super.getSelectedItem();
    return (o instanceof String) ?
         ((String) o).trim() : "" + o;
  }

  /**
   * Set the new text to an editable combo. No events are sent
   * after you change the text. The value "" is used for null.
   * @param text to set
   */
  public final void setText(String text) {
    // The flag makes itemStateChanged drop the events the editor raises while the text is set
    // here.
    updating = true;
    super.getEditor().setItem(text==null ? "" : text);
    updating = false;
  }

  /**
   * {@inheritDoc}. The following modification is provided:
   * Other equal items behind the first position are removed and the item
   * is inserted at the first position unless it is there already.
   * Then the item is shown as the text. A null item is ignored.
   * @param object the item
   */
  public void addItem(Object object) {
    if (object == null) return;
    updating = true;

    // Runs down to index 1 so removals don't shift the indices still to be checked; index 0 is
    // left to the check below.
    for (int i = getItemCount()-1; i>0; i--) {
      if (object.equals(getItemAt(i))) {
        removeItemAt(i);
      }
    }

    // An item already at index 0 is not inserted again, so the list keeps one copy of it.
    if (!Utils.equalsDeep(getItemAt(0), object)) {
      insertItemAt(object, 0);
    }

    if (!object.toString().equals(getSelectedString())) {
      setText(object.toString());
    }

    updating = false;
  }

  /**
   * Register an item state-change listener. The listener is notified
   * later through the event queue.
   * @param l listener
   */
  public void addItemListener(ItemListener l) {
    if (listeners == null) {
      listeners = new ArrayList(0);
      // This box joins the superclass listeners once only, on the first registration; later
      // listeners just join the list.
      super.addItemListener(this);
    }
    listeners.add(l);
  }

  /**
   * Item change notifier. Ignores the event if we are in the notification
   * process.
   *
   * @param e the event
   */
  public  void itemStateChanged(ItemEvent e) {
    // Only one event is queued at a time; later events are dropped until the queued run has
    // notified the listeners.
    if (pendingEvent != null) return;
    if (updating) return;
    if (suppressEvents) return;
    if (e.getStateChange() == ItemEvent.DESELECTED) return;

    pendingEvent = e;
    // Stays set until the queued run ends, so changes made by the listeners themselves raise no
    // new events.
    updating = true;
    SwingUtilities.invokeLater(
      new Runnable() {
        public final void run() {
          // Clearing the fields after the loop keeps the events raised during notification
          // ignored.
          notifyListeners();
          pendingEvent = null;
          updating = false;
        }
      }
    );
  }

  private void notifyListeners()  {
    if (pendingEvent == null) return;
    for (int i =0; i< listeners.size(); i++) {
      ItemListener l = (ItemListener) listeners.get(i);
      l.itemStateChanged(pendingEvent);
    }
  }

} //Class ends here.
