package cz.ralronex.tools.gui;

import app.text.AppContext;
import app.text.DataTableModel;
import app.text.DefaultSortState;
import app.text.SortState;
import cz.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table with an optional column-header sort, column hiding
 * by a bit mask and selection of the cell under a right click.
 */
public class PTable extends JTable implements MouseListener {

  private static final Logger logger = Logger.getLogger(PTable.class.getName());

  /** If true then selecting a value scrolls the table to its row. */
  public boolean scrollOnSelect = false;

  /** Sort state. NULL means sorter is unused. */
  public SortState sortState = null;

  /** The listener connected from outside the component */
  public ListSelectionListener selectionListener = null;

  /** Common constructor */
  public PTable() {
    super();
    // Requires a header, which the JTable constructor supplies.
    adjustHeaderHeight();

    listenMouse();
  }

  /** Install the sort state to the view and the model. */
  public final void installSorter(AppContext app) {
     // The model must be a DataTableModel, or the cast fails.
     DefaultSortState state = new DefaultSortState((DataTableModel) this.getModel(), app);
     setSorter(state);
     // Starts with sort mode 0 on model column 0.
     state.selectIndex(0, (byte) 0);
  }

  /**
   * Install an unique sort state object to the view and the model.
   */
  public final void setSorter(SortState sortState) {
    this.sortState = sortState;

    setColumnSelectionAllowed(false);
    // Set default table header cell renderer.
    getTableHeader().setDefaultRenderer(new HeaderRenderer(this.sortState));

    // Install a MouseListener handling header mouse clicks.
    getTableHeader().addMouseListener(
      new MouseAdapter() {
        public final void mouseClicked(MouseEvent e) {
          int index = getColumnModel().getColumnIndexAtX(e.getX());
          // A click outside the columns gives index -1, and converting -1 throws.
          int modelIndex = convertColumnIndexToModel(index);

          // If the left button has been clicked, change the sorting state
          // for the respective column.
          if (
            (e.getClickCount() == 1) &&
            ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) &&
            isEnabled()
          ) {
            // We have to remember a previous selected value
            // in order to re-select it after sorting.
            Object oldValueSelected = null;

            if (getRowSelectionAllowed()) {
              int row = getSelectedRow();
              if (row >= 0) {
                // Column -1 asks the model for the row object, so the same row can be found again
                // after sorting.
                oldValueSelected = getValueAt(row, -1);
              }
            }

            // Change the sorting state.
            PTable.this.sortState.selectIndex(modelIndex,
                    (byte) 2);

            if (oldValueSelected != null) {
              // Selection follows scrollOnSelect, as selectValueByFlag does.
              selectValueByFlag(oldValueSelected);
            }

            getTableHeader().repaint();
          }
        }
      }
    );
  }

  /**
   * An UI mode change (theme). Updates the UI of the header
   * renderer too.
   */
  public void updateUI() {
    super.updateUI();

    // .updates a header component
    Object  o = (getTableHeader() == null) ? null : getTableHeader().getDefaultRenderer();
    if (o instanceof Component) {
      SwingUtilities.updateComponentTreeUI((Component) o);
    }
  }

  /** Public listener has an extra event from this listener */
  public void columnSelectionChanged(ListSelectionEvent e) {
    super.columnSelectionChanged(e);
    if (selectionListener != null) {
      selectionListener.valueChanged(e);
    }
  }

  /**
   * Select a value (more better: row description) in a table.
   * Verry usefull for an old item reselect after the col. sort change.
   * Multiple occurences of an item value is allowed in this situation.
   * The last matching row is selected.
   */
  public final boolean selectValue(Object value) {
    return selectValueByFlag(value);
  }

  /**
   * Select a value (more better: row description) in a table.
   * Verry useful for an old item reselect after the col. sort change.
   * Scrolls to the row if {@code scrollOnSelect} is set.
   * Multiple occurences of an item value is allowed in this situation.
   * The last matching row is selected.
   */
  public final boolean selectValueByFlag(Object value) {
    return selectMatching(value, scrollOnSelect);
  }

  /**
   * Select a value (more good: row description) in a table.
   * Without column selection the value is compared with the model
   * column -1, otherwise with all columns.
   * Multiple occurences of an item value is allowed in this situation.
   * The last matching row is selected.
   * @see #selectValueByFlag(Object)
   * @param value object to match
   * @param forceScroll on true cause scrolling to the selection
   * @return true if was something selected
   */
  public final boolean selectMatching(Object value, boolean forceScroll) {
    int col=-1, row;
    boolean done = false;

    if (value == null) {
      clearSelection();
    } else try {
      boolean rowWise = !getColumnSelectionAllowed();
      // A row at index 0 that matches is still found, because the loop stops before the row
      // decreases.

      selection:
        for (row = getRowCount()-1; row >=0; row--) {
          if (rowWise) {
            if (value.equals(getValueAt(row, col))) {
              done = true;
              break selection;
            }
          } else {
            // col keeps the matching column; with no match col ends at -1.
            for (col = getColumnCount()-1; col>=0; col--) {
              if (value.equals(getValueAt(row, col))) {
                done = true;
                break selection;
              }
            }
          }
        }

      if (!done) {
        clearSelection();
      } else {
        if (forceScroll) scrollToRow(row);
        changeSelection(row, col, false, false);
      }
    } catch (Throwable t) {
      // Any failure, such as a model without column -1, is logged and returns false.
      logger.log(Level.WARNING, "Warning", t);
      done = false;
    }

    return done;
  }

  /** Scroll a table to an indicated row, if necessary */
  public final void scrollToRow(int row) {
    Rectangle cellBounds = getCellRect(row, 0 , true);
    int cellY = cellBounds.y;
    // The table must sit in a JScrollPane, or sPane is null and this throws.
    JScrollPane sPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
    JViewport viewport = sPane.getViewport();
    int vpHeight = viewport.getSize().height;
    int vpY = viewport.getViewPosition().y;
    if (cellY < vpY || cellY + getRowHeight() + getRowMargin() > vpY + vpHeight) {
      // Scrolls only when the row is outside the viewport, putting that row at the top.
      viewport.setViewPosition(new Point(0, cellY));
    }
  }

  /**
   Display or conceal a table column. The column is <B>not<B> deleted,
   only its width is set to zero. */
  public final void setColumnVisible(int modelColumn, boolean visible) {
    // A model column that is not in the view gives -1, and getColumn(-1) throws.
    int viewColumn = convertColumnIndexToView(modelColumn);
    TableColumn col = columnModel.getColumn(viewColumn);
    // Hiding sets the minimum first, so a maximum of 0 is never below the minimum.
    col.setMinWidth  (visible ? 15 : 0);
    col.setMaxWidth  (visible ? Integer.MAX_VALUE : 0);
    col.setPreferredWidth(visible ? 50 : 0);
  }


  /** True if the column is visible, false otherwise.
  Compatible wit the  <CODE>setColumnVisible</CODE> method */
  public final boolean isColumnVisible(int modelColumn) {
    int viewColumn = convertColumnIndexToView(modelColumn);
    if (viewColumn < 0) {
      return false;
    }

    TableColumn col = columnModel.getColumn(viewColumn);

    // Hidden means a maximum width of 0, as set by setColumnVisible.
    if (col.getMaxWidth() > 0) {
      return true;
    }
    return false;
  }

  /** Compatible wit the getVisibleMaskBinary method.
  The argument is a binary string of the mask of hidden columns.
  */
  public final void setVisibleColumns(String visibleId) throws NumberFormatException {
    int mask = parseVisibleMask(visibleId);
    applyVisibleMask(mask);
  }

  /**
  Hide the columns whose bit is set in the mask (bit i for model column i)
  and show the others. Uses the setColumnVisible() method.
  */
  public final void applyVisibleMask(int mask) {
    boolean hidden;
    // Uses bits 0 to 30 only; for a column past 31 the shifted bit becomes 0 and the column is
    // shown.
    for (int mp = 1, i = 0; i <  columnModel.getColumnCount(); i++) {
      hidden = (mask & mp) > 0;
      if (hidden != isColumnVisible(i)) {
        // Shows or hides only where the state differs, so a visible column keeps its width.
        setColumnVisible(i, !hidden);
      }
      mp <<= 1;
    }
  }

  /** Compatible wit the applyVisibleMask method.
  The result has a bit set for each hidden column (bit i for model column i).
  */
  public final int getVisibleMask() {
    int mask = 0;
    for (int mp = 1, i = 0; i <  columnModel.getColumnCount(); i++) {
      if (!isColumnVisible(i)) {
        mask|= mp;
      }
      mp <<= 1;
    }

    return mask;
  }

  /** The mask of hidden columns as a binary string. */
  public final String getVisibleMaskBinary() {
    // The string starts with column 0: a mask of 5 (binary 101) hides columns 0 and 2 and gives
    // "101"; a mask of 6 gives "011".
    return Utils.reverseString(Integer.toString(getVisibleMask(), 2));
  }

  /** Parse a binary string made by getVisibleMaskBinary;
   * an invalid string throws a NumberFormatException. */
  public static int parseVisibleMask(String visibleId) throws NumberFormatException {
    // This reverses the string back, so getVisibleMaskBinary and this method are inverses.
    return Integer.parseInt(Utils.reverseString(visibleId), 2);
  }

  /** Set the header height to 21 pixels. */
  private void adjustHeaderHeight() {
    Dimension d = getTableHeader().getPreferredSize();
    d.height = 21;
    getTableHeader().setPreferredSize(d);
  }

  /** Reject data and reinit current view with data from model */
  public final void refreshData() {
    // ~reject any data from the view and redraw with new data
    TableModel tm = getModel();

    if (tm instanceof AbstractTableModel) {
      ((AbstractTableModel) tm).fireTableDataChanged();
    } else if (tm instanceof AbstractTModel) {
      ((AbstractTModel) tm).refresh(null);
    }
  }

  /**
   * Register this table as its own mouse listener.
   */
  public final void listenMouse() {
    addMouseListener( this );
  }

  //interface MouseListener

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * On a right click, selects the row and the column under the pointer,
   * if they are not selected yet (a click outside the cells does nothing).
   */
  public void mousePressed(MouseEvent e) {
    if (!isEnabled()) return;
    // Only a single right click selects; other clicks keep the JTable behaviour.
    if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3)  {
      int row = rowAtPoint(e.getPoint());
      int column = columnAtPoint(e.getPoint());

      if ((row >= 0) && (!getSelectionModel().isSelectedIndex(row))) {
          getSelectionModel().setSelectionInterval(row, row);
      }

      if ((column >= 0) && (!isColumnSelected(column))) {
        setColumnSelectionInterval(column, column);
      }
    }
  }

  public void mouseReleased(MouseEvent e) {
  }

  /**
  * A listener implementation. An event of type 1000 only repaints
  * the header.
  */

  public void tableChanged(TableModelEvent e) {
    // Type 1000 only changes the header; the rows stay as they are and are not reloaded.
    if (e.getType() == 1000) {
      getTableHeader().repaint();
    } else {
      super.tableChanged(e);
    }
  }

} // Class ends here.
