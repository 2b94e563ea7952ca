package cz.ralronex.tools.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;

/**
 * A spinner that passes its mouse listeners to its buttons too.
 */
public class PSpinner extends JSpinner {

  public PSpinner() {
    super();
  }
   
  public PSpinner(SpinnerModel model) {
    super(model);
  }
  
  /**
   * Add a new mouse listener. Forward it to the subcomponents
   * in addition to default behavior.
   * @param l The added listener
   */ 
  public void addMouseListener(MouseListener l) {
    // listeners are associated to this, but not
    // to implicite plugged-in internal components
    super.addMouseListener(l);
    // Only the JButton children present now get the listener; buttons added later, such as by a UI
    // change, do not.
    for (int i = getComponentCount() - 1; i >= 0; i--) {
      Component c = getComponent(i);
      if (c instanceof JButton) {
        ((JButton)c).addMouseListener(l);
      }      
    }  
  }

  /**
   * Take a button and return the spinner that contains it.
   * @param button a button of the spinner
   * @return the spinner or null
   */
  public static PSpinner getSpinnerOf(JButton button) {
    PSpinner spinner = null;
    // Returns null for a button that is not inside a PSpinner.
    Container ancestor = SwingUtilities.getAncestorOfClass(PSpinner.class, button);
    if (ancestor instanceof PSpinner) spinner = (PSpinner) ancestor;
    return spinner;
  }
  
} //Class ends here.
