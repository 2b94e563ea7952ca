/*
 * Pairs a thumbnail view with a single-selection, sortable table of a directory's files, side by
 * side in a split pane. The constructor loads the directory and file list into a new Album, builds
 * the table model over that album, and selects the first row if there is one. Each selection
 * change repaints the thumbnail and stores the selected entry as the application's currentPicture.
 * Mouse and key listeners and focus requests made on the panel are passed on to the table, and
 * getAllFiles copies every row into a new FileList.
 */
package cz.ralronex.ppSee.guiWidgets;

import app.text.Album;
import app.text.AppContext;
import app.text.ConfigBase;
import app.text.FileEntry;
import app.text.FileList;
import app.text.GenerateTask;
import app.text.ItemSource;
import app.text.SettingKeys;
import app.text.SortState;
import cz.ralronex.ppSee.ListRenderer;
import cz.ralronex.ppSee.ListTableModel;
import cz.ralronex.ppSee.PPSee;
import cz.ralronex.ppSee.ThumbViewer;
import cz.ralronex.tools.gui.PTable;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/** Source list class */
public class FileListView extends JPanel implements ItemSource,ListSelectionListener
{
    
    
    public AppContext      context;
    public PPSee application;
    
    /** Content of the source list */
    public Album album;
    
    /**
     * Default renderer for cells of ListTableModel.columnClass; it is created in setupTable.
     */
    public ListRenderer renderer;
    
    private JPanel      thumbPanel;
    private JScrollPane tableScroll;
    private JSplitPane  splitPane;
    private JLabel      thumbViewer;
    private PTable      table;
    
    
    /** Create a new instance and load a directory content.
     *
     */
    public FileListView( AppContext context, File directory, FileList fileList)
    {
        this.context = context;
        this.application = (PPSee) context.window;
        this.album = new Album(this.application);
        // The album is filled before setupTable builds the table model on top of it.
        this.album.load(directory, fileList, this);
        
        initComponents();
        // Single selection, as getCurrentItem reads exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is registered before setupTable installs the model, so later selection
        // changes reach valueChanged.
        table.getSelectionModel().addListSelectionListener(this);
        setupTable();
        
        int count = table.getRowCount();
        
        if (count > 0) {
            
            // Row 0's value is the entry that selectValueByFlag selects; valueChanged is then
            // called directly, with a null event it does not read, so the thumbnail and
            // currentPicture are set at once.
            Object item= table.getValueAt(0,0);
            table.selectValueByFlag(item);
            
            valueChanged(null);
            table.requestFocus();
        }
    }

    /** Setup the table */
    private void setupTable(){
        
        // The table model wraps the same table and album, with the application's messages object.
        table.setModel(new ListTableModel(this.table, this.album, this.application.getMessages() ));
        
        // Global table renderer (basic)
        renderer = new ListRenderer(false);
        
        // Every cell of ListTableModel.columnClass is drawn by this one renderer.
        table.setDefaultRenderer(ListTableModel.columnClass, renderer);
        
        
        // Sort state listener 
        table.setSorter(this.album);
        
        // Visible columns
        String columns = this.context.settings.getString(SettingKeys.VISIBLE_COLUMNS);
        // Visible columns follow the string stored under the VISIBLE_COLUMNS setting.
        table.setVisibleColumns(columns);
    }

    
    /** Repaint a thumb on the screen */
    public void valueChanged(ListSelectionEvent e){
        
        // The event is never read, so any caller can pass null; the thumbnail repaints and
        // currentPicture follows the selected row.
        this.thumbViewer.repaint();
        this.application.currentPicture = getCurrentItem();
    }
    
    /** Return the selected FileEntry */
    public final FileEntry getCurrentItem(){
        TableModel model = this.table.getModel();
        // Reads column 0 of the selected row from the model; when no row is selected,
        // getSelectedRow gives -1 and that value is passed to the model unchanged.
        int row = this.table.getSelectedRow();
        FileEntry result = (FileEntry) model.getValueAt(row,0);
        
        return result;
    }
    
    /** Select a FileEntry and repaint a thumb panel */
    public final void selectInfo(FileEntry item){
        
        // Selects the entry's row, then updates the thumbnail and currentPicture the same way a
        // selection event would.
        table.selectValueByFlag(item);
        valueChanged(null);
        
    }
    
    public void setEnabled(boolean enabled) {
        
        super.setEnabled(enabled);
        // Enabling or disabling the panel does the same to the table.
        this.table.setEnabled(enabled);
        
    }
    
    public final void setSelectable(boolean flag){
        // Sets the table's scrollOnSelect flag.
        this.table.scrollOnSelect = flag;
    }
    
    /** Return an own array of a FileEntry */
    public final FileList getAllFiles(){
        
        TableModel model = this.table.getModel();
        // Builds a new list sized to the row count and fills it in row order from column -1 of
        // each row; what column -1 yields is up to the model.
        FileList result = new FileList(model.getRowCount());
        
        for(int i=0; i< model.getRowCount(); i++) {
            FileEntry item = (FileEntry) model.getValueAt(i,-1);
            result.add(item);
        }
        return result;
    }

    /** Apply the application setting  */
    public final void applySetting(ConfigBase setting){
                
        // Make sort
        SortState sortState = this.table.sortState;
        // Applies the setting to the table's current sort state; null is passed as the third
        // argument.
        GenerateTask.apply(sortState, setting, null);
        
    }    
    
    /** Delegate a Mouse Listener to the table */
    public void addMouseListener(MouseListener mouseListener){        
        this.table.addMouseListener(mouseListener);
    }    
    
    /** Delegate a Key Listener to the table */
    public void addKeyListener(KeyListener keyListener){        
        this.table.addKeyListener(keyListener);
    }
    
    /** Transfer focus to the Table component */
    public void requestFocus(){
        super.requestFocus();
        // After the panel's own request, focus moves on to the table so that key input lands
        // there.
        this.table.requestFocus();
    }    
    
    private void initComponents() {
        
        splitPane = new javax.swing.JSplitPane();
        tableScroll = new javax.swing.JScrollPane();
        table = new PTable();
        thumbPanel = new javax.swing.JPanel();
        // The thumbnail viewer is given this view when it is constructed.
        thumbViewer = new ThumbViewer(this);
        
        setLayout(new java.awt.BorderLayout());
        
        // A resize weight of 0.8 gives 80 percent of any extra width to the left component, the
        // thumbnail panel.
        splitPane.setResizeWeight(0.8);
        tableScroll.setViewportView(table);
        
        splitPane.setRightComponent(tableScroll);
        
        thumbPanel.setLayout(new java.awt.GridLayout(1, 0));
       
        thumbViewer.setHorizontalAlignment(SwingConstants.CENTER);
        thumbViewer.setHorizontalTextPosition(SwingConstants.CENTER);
        thumbPanel.add(thumbViewer);
        
        splitPane.setLeftComponent(thumbPanel);
        
        add(splitPane, java.awt.BorderLayout.CENTER);

    }
}
