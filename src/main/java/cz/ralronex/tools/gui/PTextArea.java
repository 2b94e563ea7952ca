package cz.ralronex.tools.gui;

import app.text.AppContext;
import cz.SearchQuery;
import cz.Utils;
import cz.ralronex.tools.gui.selections.GeneralDialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * A textarea enhancer with undo and find ability.
 */
public class PTextArea extends JTextArea {

  private static final Logger logger = Logger.getLogger(PTextArea.class.getName());

  /** Application context. */
  public AppContext app;

  /** Undo context */
  public UndoManager undoManager;

  /** last used search */
  public SearchQuery lastSearch = null;

  /**
   * Create an empty text-area.
   * @param app The application context, used by the find dialog.
   */
  public PTextArea(AppContext app){
    // Null as the document makes JTextArea create its default document, which the undo listener
    // below needs.
    super(null, null, 0, 0);

    initEditing(app);
  }

  /**
   * Provide an undoable edit of the default model. Provide the text undo
   * and shortcuts (CTRL-Z undo, CTRL-Y redo, Ctrl+F find,
   * F3 find next).
   * @param app The application context(for find usage).
   */
  private void initEditing(final AppContext app) {
    this.app = app;
    setTabSize(6);

    undoManager = new UndoManager();

    Document doc = getDocument();
    // Listen for undo and redo events
    doc.addUndoableEditListener(
      new UndoableEditListener() {
        public void undoableEditHappened(UndoableEditEvent e) {
          // Every edit goes to the manager, including the ones made by undo and redo themselves.
          undoManager.addEdit(e.getEdit());
        }
      }
    );

    // Create an undo action and add it to the text component
    getActionMap().put("Undo",
      new AbstractAction("Undo") {
        public void actionPerformed(ActionEvent e) {
          undo();
        }
      }
    );

    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.Event.CTRL_MASK), "Undo");

    // Create a redo action and add it to the text component
    getActionMap().put("Redo",
      new AbstractAction("Redo") {
        public void actionPerformed(ActionEvent e) {
          redo();
        }
      }
    );

    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.Event.CTRL_MASK), "Redo");

    // Find dialog
    getActionMap().put("Find",
      new AbstractAction("Find") {
        public void actionPerformed(ActionEvent e) {
          findNext(null);
        }
      }
    );

    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.Event.CTRL_MASK), "Find");

    // Find Next
    getActionMap().put("FindNext",
      new AbstractAction("Find") {
        public void actionPerformed(ActionEvent e)
          { findNext(lastSearch); }
      }
    );

    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0 ), "FindNext");
  }


  /**
  * Get a row height, as given by the JTextArea.
  */
  public int getRowHeight() {
    return super.getRowHeight();
  }


  /** Redo hist. change, manage both internal state and log info */
  public final void redo() {
    try {
      if (undoManager.canRedo()) {
        undoManager.redo();
      }
    } catch (CannotRedoException ce) {
      logger.log(Level.WARNING, "Warning", ce);
    }
  }

  /** Undo hist. change, manage both internal state and log info */
  public final void undo() {
    try {
      if (undoManager.canUndo()) {
        undoManager.undo();
      }
    } catch (CannotRedoException ce) {
      logger.log(Level.WARNING, "Warning", ce);
    }
  }

  /** Override superclass to clear the Undo buffer. */
  public void setText(String t) {
    super.setText(t);
    // The new text is recorded as an edit first and then discarded, so undo cannot go back past
    // setText.
    undoManager.discardAllEdits();
  }

  /**
   * Open a find dialog for the last search. Returns the dialog result,
   * null for an incorrect or cancelled entry.
   * @param app the application context
   */
  public final SearchQuery openFindDialog(AppContext app) {
    if (lastSearch == null) {
      // The query is created before the dialog, so the dialog edits it in place and it stays for
      // later searches.
      lastSearch = new SearchQuery();
    }

    FindBeanPanel panel = new FindBeanPanel(app);
    GeneralDialog dialog = new GeneralDialog(lastSearch, app, panel);

    return (SearchQuery) dialog.result;
  }

  /** Searching a text; opens a dialog if no search is given */
  public final void findNext(SearchQuery search) {
    if (search == null) {
      // A dialog that is cancelled or not valid returns null and nothing is searched.
      search = openFindDialog(app);
    }

    if (search == null) {
      return;
    }

    // We do it
    lastSearch = search;
    Point selection = search.find(super.getText(), this.getSelectionEnd());
    if (selection != null) {
      select(selection.x, selection.y);
    } else {
      // A search with no match leaves the selection unchanged and only beeps.
      Utils.playBeep();
    }
  }

  /**
  * Searching a text; uses the last search if {@code oldSearch} is true,
  * otherwise opens a dialog.
  **/
  public final void findAgain(boolean oldSearch) {
    // With no previous search, true opens the dialog too.
    findNext((oldSearch) ? lastSearch : null);
  }

} // Class ends here.
