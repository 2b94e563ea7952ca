/*
 * Builds the main picture-browsing window and starts the program. The constructor reads the
 * settings file, builds the shared AppContext, and then creates the album, the folder tree, the
 * list and thumbnail tables, the picture pane and two timers before laying out the window and
 * wiring its listeners. A folder reaches the views through openFolder or reloadFolder and then
 * folderChanged, which gives the album's loader a status callback and refreshes both table models.
 * An entry becomes current through showEntry and setCurrent, which update the picture, EXIF and
 * histogram panels. The syncing flag is raised while one view's selection is copied into the
 * other, so the selection listeners do not pick the current entry again.
 */
package cz.ralronex.ppSee;

import app.text.Album;
import app.text.AppContext;
import app.text.CacheSlot;
import app.text.Configurable;
import app.text.DefaultConfig;
import app.text.FileEntry;
import app.text.FileList;
import app.text.FolderScanner;
import app.text.ItemRegistry;
import app.text.ItemSource;
import app.text.LookAndFeelManager;
import app.text.SettingKeys;
import app.text.TemplateWriter;
import app.text.Text;
import cz.Messages;
import cz.PathConstants;
import cz.StreamCloser;
import cz.Utils;
import cz.ralronex.ppSee.catalogGen.MenuGenPanel;
import cz.ralronex.ppSee.guiWidgets.CopyPanel;
import cz.ralronex.ppSee.guiWidgets.ExifViewer;
import cz.ralronex.ppSee.guiWidgets.GeneralSetupRoot;
import cz.ralronex.ppSee.guiWidgets.PHistogram;
import cz.ralronex.ppSee.guiWidgets.RenameQuickPanel;
import cz.ralronex.ppSee.guiWidgets.RenameSeriesPanel;
import cz.ralronex.ppSee.guiWidgets.TextDialog;
import cz.ralronex.ppSee.tree.DirTree;
import cz.ralronex.ppSee.tree.DirTreeSelectionEvent;
import cz.ralronex.tools.Help;
import cz.ralronex.tools.PException;
import cz.ralronex.tools.gui.PFileChooser;
import cz.ralronex.tools.gui.PTable;
import cz.ralronex.tools.gui.SplashScreen;
import cz.ralronex.tools.gui.selections.GeneralDialog;
import cz.ralronex.tools.longAction.Status;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The main window: the folder tree, the views of the folder (list, thumbnails, picture), the
 * histogram and EXIF panels, the setup card, and the start of the program.
 */
public class PPSee extends JFrame implements ItemSource, Configurable {

    /** View modes: the file list, the thumbnails, the picture */
    public static final int LIST = 0;
    public static final int THUMBNAILS = 1;
    public static final int PICTURE = 3;
    /**
     * Milliseconds between slide show steps; each tick of slideTimer moves to the album's next
     * entry.
     */
    private static final int SLIDE_DELAY = 3000;
    /** Row height of the thumbnails: the thumbnail box and a line of text */
    private static final int THUMBNAIL_ROW = CacheSlot.THUMBNAIL_SIZE.height + 28;

    /**
     * Shared settings, messages and error reporting, handed to the dialogs and panels this window
     * creates.
     */
    public final AppContext context;
    public final ItemRegistry registry;
    public final Album album;
    public final DirTree dirTree;
    /** The current entry, also the current picture */
    public volatile FileEntry currentPicture = null;
    /**
     * One of LIST, THUMBNAILS or PICTURE, set by showView; volatile, so a read on another thread
     * sees the latest write.
     */
    public volatile int viewMode = LIST;
    /** The scroll pane of the picture */
    public Component view;
    /**
     * The setup panel now in cards, or null before the first showSetup; it is kept so showSetup
     * can remove it before adding a new one.
     */
    public Component setupCard = null;

    private final LookAndFeelManager lookAndFeel;
    /**
     * The list view; its rows follow album list 0, as getItemAt(0, row) in the selection listener
     * shows.
     */
    private final PTable table = new PTable();
    private final ListTableModel listModel;
    private final JTable thumbTable = new JTable();
    /**
     * Model of the thumbnail grid; each cell holds one entry of album list 1, filled row by row.
     */
    private final PictureTableModel thumbModel;
    private final ScrollablePicture picture;
    private final PHistogram histogram;
    private final ExifViewer exifViewer = new ExifViewer();
    private final JPanel cards = new JPanel(new CardLayout());
    private final JPanel mainCard = new JPanel(new BorderLayout());
    /**
     * CardLayout whose keys "list", "thumbs" and "picture" must match the names used by showView.
     */
    private final JPanel views = new JPanel(new CardLayout());
    private final JToolBar toolBar = new JToolBar();
    private final JLabel statusLabel = new JLabel(" ");
    private final JLabel selectionLabel = new JLabel(" ");
    /**
     * Its checked state is what isFitToView returns; every zoom action unchecks it.
     */
    private final JCheckBoxMenuItem fitItem = new JCheckBoxMenuItem("Fit to window", true);
    private final JCheckBoxMenuItem hiddenItem = new JCheckBoxMenuItem("Show hidden files");
    /**
     * Runs the slide show and stops itself when there is no next entry.
     */
    private final Timer slideTimer;
    /** Repaints the picture while its full image is being read */
    private final Timer loadTimer;
    /**
     * True while showEntry or folderChanged changes a table selection itself; the selection
     * listeners then do not make an entry current.
     */
    private boolean syncing = false;
    /** The settings of the last page catalogue, for the next one */
    private TemplateWriter catalogSettings = null;

    public PPSee() {
        super("PPSee");
        // The settings start as a fresh DefaultConfig and are filled from the settings file when
        // one is found; a read failure is reported at level 4 (WARNING) and start-up goes on with
        // the settings as they stand.
        DefaultConfig settings = new DefaultConfig();
        File iniFile = Utils.getIniFile(this, false);
        if (iniFile != null) {
            try {
                settings.load(iniFile);
            } catch (Exception e) {
                new StreamCloser().report("Can't read the settings " + iniFile, e, (byte) 4);
            }
        }
        // The context is built before anything that calls getMessages or reads context; the
        // Messages gets this frame as its root but localizeNow is false, so nothing is translated
        // yet.
        context = new AppContext(this, settings, new Messages(this, PPSee.class, false), new StreamCloser());
        GeneralSetupRoot.loadSetting(context);
        setLocale(context.getLocale());
        lookAndFeel = new LookAndFeelManager(settings.getString(SettingKeys.LOOK_AND_FEEL), context);

        registry = new ItemRegistry();
        album = new Album(this);
        // The tree gets the single filter string from the settings, and this window becomes its
        // selection listener, so a chosen folder reaches onFileSelected.
        dirTree = new DirTree(null, new String[] {settings.getString(SettingKeys.FILTERS)});
        dirTree.selectionListener = this;

        listModel = new ListTableModel(table, album, getMessages());
        table.setModel(listModel);
        table.setDefaultRenderer(ListTableModel.columnClass, new ListRenderer());
        // The album sorts the list, so the order of list 0 is the album's and not only the
        // table's.
        table.setSorter(album);
        table.setVisibleColumns(settings.getString(SettingKeys.VISIBLE_COLUMNS));
        // Several rows may be selected, and the selected rows are the marked entries.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        thumbModel = new PictureTableModel(thumbTable, album);
        thumbTable.setModel(thumbModel);
        // The thumbnail table has no header, rows tall enough for a thumbnail and its text line,
        // and one selected cell at a time.
        thumbTable.setDefaultRenderer(PictureTableModel.cellClass, new ThumbRenderer());
        thumbTable.setTableHeader(null);
        thumbTable.setRowHeight(THUMBNAIL_ROW);
        thumbTable.setCellSelectionEnabled(true);
        thumbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        picture = new ScrollablePicture(this, 16);
        view = new JScrollPane(picture);
        // findViewport is called only after the picture is wrapped in the JScrollPane, so by then
        // a viewport parent exists.
        picture.findViewport();
        histogram = new PHistogram(this);

        // The listener names slideTimer, which is assigned by the time the first tick runs; at the
        // last entry neighbourItem gives null and the show stops.
        slideTimer = new Timer(SLIDE_DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FileEntry next = album.neighbourItem(currentPicture, true);
                if (next == null) {
                    slideTimer.stop();
                } else {
                    showEntry(next);
                }
            }
        });
        // Every 250 ms the views are repainted while a picture is loading; refreshViews stops this
        // timer once nothing is left to wait for.
        loadTimer = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshViews();
            }
        });

        // The toolbar buttons are created in buildWindow, so applyToolbarVisibility must run after
        // it to set their fonts.
        buildWindow();
        listen();
        applyToolbarVisibility();
        // Closing does nothing by itself, so the window listener can run exit, which saves the
        // settings, before System.exit ends the program.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
                System.exit(0);
            }
        });
        setSize(1000, 700);
        setLocationRelativeTo(null);
    }

    private void buildWindow() {
        JTabbedPane panels = new JTabbedPane();
        panels.addTab("Histogram", histogram);
        panels.addTab("EXIF", exifViewer);
        // The folder tree sits above the histogram and EXIF tabs; a resize weight of 0.6 gives the
        // tree 60 percent of any extra height.
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, dirTree, panels);
        left.setResizeWeight(0.6);

        views.add(new JScrollPane(table), "list");
        views.add(new JScrollPane(thumbTable), "thumbs");
        views.add(view, "picture");
        // The views start 260 pixels from the left, to the right of the tree column.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, views);
        split.setDividerLocation(260);

        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.add(statusLabel, BorderLayout.CENTER);
        statusBar.add(selectionLabel, BorderLayout.EAST);
        mainCard.setName("main");
        mainCard.add(split, BorderLayout.CENTER);
        mainCard.add(statusBar, BorderLayout.SOUTH);
        // For now cards holds only the main card; showSetup adds the setup card beside it.
        cards.add(mainCard, "main");

        toolBar.setFloatable(false);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(cards, BorderLayout.CENTER);

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        // With tool set to true, item also puts a button for the same action on the toolbar.
        item(file, "Open folder...", "control O", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseFolder();
            }
        });
        item(file, "Refresh", "F5", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reloadFolder();
            }
        });
        file.addSeparator();
        item(file, "Properties...", "control P", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showProperties();
            }
        });
        item(file, "Copy...", "F7", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copyMarked();
            }
        });
        item(file, "Rename...", "control R", false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                renameCurrent();
            }
        });
        // While album.loader exists the new panel is only handed to the loader; otherwise it is
        // shown at once with the registry.
        item(file, "Rename series...", null, false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RenameSeriesPanel panel = new RenameSeriesPanel(PPSee.this);
                if (album.loader != null) {
                    album.loader.renamePanel = panel;
                } else {
                    panel.showRename(registry);
                }
            }
        });
        // The catalogue gets the marked entries, or null when none is marked; the dialog starts
        // from the last accepted settings, and only a non-null result replaces them, so a cancel
        // keeps the old ones.
        item(file, "Page catalogue...", null, false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FileList marked = album.copySelected();
                Object result = new GeneralDialog(catalogSettings, context, new MenuGenPanel(marked.size > 0 ? marked : null, context)).result;
                if (result != null) {
                    catalogSettings = (TemplateWriter) result;
                }
            }
        });
        file.addSeparator();
        item(file, "Setup", null, true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSetup();
            }
        });
        file.addSeparator();
        // Does the same as closing the window: exit saves the settings and then the program ends.
        item(file, "Exit", null, false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exit();
                System.exit(0);
            }
        });
        bar.add(file);

        JMenu mark = new JMenu("Mark");
        // Selecting all rows fires the list selection listener, which marks every entry.
        item(mark, "Mark all", "control A", false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.selectAll();
            }
        });
        // Besides the table selection, the album's own selection is cleared, and the marked count
        // is shown again.
        item(mark, "Unmark all", null, false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.clearSelection();
                album.clearSelection();
                updateSelectionText();
            }
        });
        bar.add(mark);

        JMenu viewMenu = new JMenu("View");
        item(viewMenu, "List", "control 1", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showView(LIST);
            }
        });
        item(viewMenu, "Thumbnails", "control 2", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showView(THUMBNAILS);
            }
        });
        item(viewMenu, "Picture", "control 3", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showView(PICTURE);
            }
        });
        viewMenu.addSeparator();
        // Zoom modes 0, 2 and 3 are handed unchanged to picture.zoom.
        item(viewMenu, "Zoom 1:1", "control 0", false, zoom((byte) 0));
        item(viewMenu, "Zoom in", "control ADD", false, zoom((byte) 2));
        item(viewMenu, "Zoom out", "control SUBTRACT", false, zoom((byte) 3));
        // A change of Fit to window only lays out and repaints the picture again.
        fitItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                picture.revalidate();
                picture.repaint();
            }
        });
        viewMenu.add(fitItem);
        viewMenu.addSeparator();
        item(viewMenu, "Slide show", "F9", true, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleSlideShow();
            }
        });
        // The check box starts from the stored setting; a change is stored before the reload, so
        // the folder is read with the new value.
        hiddenItem.setSelected(context.settings.getBoolean(SettingKeys.SHOW_HIDDEN));
        hiddenItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                context.settings.set(SettingKeys.SHOW_HIDDEN, Boolean.valueOf(hiddenItem.isSelected()));
                reloadFolder();
            }
        });
        viewMenu.add(hiddenItem);
        JMenu lafMenu = new JMenu("Look and feel");
        lookAndFeel.populateLookAndFeelMenu(lafMenu);
        viewMenu.add(lafMenu);
        bar.add(viewMenu);

        JMenu go = new JMenu("Go");
        // First and Last ask edgeItem with forward true and false; Previous and Next ask
        // neighbourItem for the entry on either side of the current one.
        item(go, "First picture", "alt HOME", true, step(true, false));
        item(go, "Previous picture", "alt LEFT", true, step(false, true));
        item(go, "Next picture", "alt RIGHT", true, step(true, true));
        item(go, "Last picture", "alt END", true, step(false, false));
        bar.add(go);

        JMenu help = new JMenu("Help");
        item(help, "Help", "F1", false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Help.show(PPSee.class, context);
            }
        });
        item(help, "About", null, false, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showAbout();
            }
        });
        bar.add(help);
        setJMenuBar(bar);
    }

    /** Adds a menu item with its accelerator "modifiers key" (none for null), and optionally a tool button. */
    private void item(JMenu menu, String text, String key, boolean tool, ActionListener action) {
        // KeyStroke.getKeyStroke reads text such as "control O" or "alt LEFT"; a null key leaves
        // the item without an accelerator.
        JMenuItem item = new JMenuItem(text);
        item.setAccelerator(key == null ? null : KeyStroke.getKeyStroke(key));
        item.addActionListener(action);
        menu.add(item);
        if (tool) {
            // The button drops the ellipsis, so "Open folder..." becomes "Open folder"; it shares
            // the menu's listener, so both act alike.
            JButton button = new JButton(text.replace("...", ""));
            // A button that cannot take focus leaves the keyboard focus in the views after a
            // click.
            button.setFocusable(false);
            button.addActionListener(action);
            toolBar.add(button);
        }
    }

    private ActionListener zoom(final byte mode) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Fit to window is unchecked first, so isFitToView reports false once the new zoom
                // is in place.
                fitItem.setSelected(false);
                picture.zoom(mode);
                picture.revalidate();
                picture.repaint();
            }
        };
    }

    /** Next or previous picture, or the first or last one */
    private ActionListener step(final boolean forward, final boolean neighbour) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // neighbour picks the entry next to the current one in the given direction,
                // otherwise the edge entry; a null result, when there is no such entry, does
                // nothing.
                FileEntry entry = neighbour ? album.neighbourItem(currentPicture, forward) : album.edgeItem(forward, 1);
                if (entry != null) {
                    showEntry(entry);
                }
            }
        };
    }

    private void listen() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events sent while the selection is still changing are skipped, so the work runs
                // once the change is complete.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // Every row's selected state is copied onto its entry in list 0, which keeps the
                // album's marks equal to the table selection; rows without an entry are skipped.
                for (int row = table.getRowCount() - 1; row >= 0; row--) {
                    FileEntry entry = album.getItemAt(0, row);
                    if (entry != null) {
                        entry.setSelected(table.isRowSelected(row));
                    }
                }
                updateSelectionText();
                int lead = table.getSelectionModel().getLeadSelectionIndex();
                // The lead row becomes current only if it is itself selected, since a ctrl-click
                // that unselects a row still makes it the lead, and not while syncing, because
                // showEntry has already set the current entry.
                if (!syncing && lead >= 0 && table.isRowSelected(lead)) {
                    setCurrent(album.getItemAt(0, lead));
                }
            }
        });
        // The listener is added to both the row and the column selection models, because moving
        // along one row changes only the column selection.
        ListSelectionListener thumbListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = thumbTable.getSelectedRow();
                int column = thumbTable.getSelectedColumn();
                if (!syncing && !e.getValueIsAdjusting() && row >= 0 && column >= 0) {
                    // A cell without an entry gives null and is ignored.
                    FileEntry entry = (FileEntry) thumbModel.getValueAt(row, column);
                    if (entry != null) {
                        showEntry(entry);
                    }
                }
            }
        };
        thumbTable.getSelectionModel().addListSelectionListener(thumbListener);
        thumbTable.getColumnModel().getSelectionModel().addListSelectionListener(thumbListener);
        // After a click on the list header, where the album sorts, the thumbnail model is
        // refreshed and the list repainted, so both views show the album's order.
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                thumbModel.fireTableDataChanged();
                table.repaint();
            }
        });
        MouseAdapter open = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double click has already made the row current through the
                // selection listener; a folder is opened, a picture shown in the picture view, and
                // any other file is left alone.
                if (e.getClickCount() == 2 && currentPicture != null) {
                    if (currentPicture.directory) {
                        openFolder(currentPicture.getFile());
                    } else if (currentPicture.isImage) {
                        showView(PICTURE);
                    }
                }
            }
        };
        table.addMouseListener(open);
        thumbTable.addMouseListener(open);
    }

    /** Makes the entry current and selects it in the views. */
    public final void showEntry(FileEntry entry) {
        setCurrent(entry);
        // syncing is raised before the tables are changed, so their listeners neither call
        // showEntry again nor make another entry current.
        syncing = true;
        table.selectValue(entry);
        // The thumbnail selection is cleared first, so an entry missing from list 1 leaves no cell
        // selected.
        thumbTable.clearSelection();
        for (int i = album.getListSize(1) - 1; i >= 0; i--) {
            if (album.getItemAt(1, i) == entry) {
                int columns = thumbModel.getColumnCount();
                // List index i maps to row i / columns and column i % columns: with 4 columns,
                // index 9 is row 2, column 1.
                thumbTable.changeSelection(i / columns, i % columns, false, false);
            }
        }
        syncing = false;
        updateSelectionText();
    }

    private void setCurrent(FileEntry entry) {
        // The picture pane, the EXIF panel and the histogram all follow this entry; the load timer
        // restarts to poll until its image has been read.
        currentPicture = entry;
        picture.picture = entry;
        picture.revalidate();
        picture.repaint();
        exifViewer.setInfo(entry);
        histogram.repaint();
        loadTimer.restart();
    }

    /** Repaints the views while the loader fills them. */
    private void refreshViews() {
        thumbTable.repaint();
        table.repaint();
        picture.revalidate();
        picture.repaint();
        exifViewer.setInfo(currentPicture);
        // The timer stops when nothing is current, when the entry is not an image, or when its
        // image is already in album.itemCache.
        if (currentPicture == null || !currentPicture.isImage || album.itemCache.getImage(currentPicture) != null) {
            loadTimer.stop();
        }
    }

    private void updateSelectionText() {
        // Shows for example "3 marked, 1024 bytes " from the album's counters.
        selectionLabel.setText(album.selectedCount + " marked, " + album.selectedBytes + " bytes ");
    }

    public final void showView(int mode) {
        // The card key follows the mode, and any value other than LIST or THUMBNAILS shows the
        // picture card.
        viewMode = mode;
        ((CardLayout) views.getLayout()).show(views, mode == LIST ? "list" : mode == THUMBNAILS ? "thumbs" : "picture");
        // Entering the picture view without a current image asks neighbourItem for the entry after
        // the current one (which may be null) and shows it.
        if (mode == PICTURE && (currentPicture == null || !currentPicture.isImage)) {
            FileEntry first = album.neighbourItem(currentPicture, true);
            if (first != null) {
                showEntry(first);
            }
        }
        picture.revalidate();
        picture.repaint();
    }

    private void toggleSlideShow() {
        if (slideTimer.isRunning()) {
            slideTimer.stop();
        } else {
            // Starting the show switches to the picture view first; the first step follows one
            // SLIDE_DELAY later.
            showView(PICTURE);
            slideTimer.start();
        }
    }

    public final boolean isSlideRunning() {
        return slideTimer.isRunning();
    }

    public final boolean isFitToView() {
        return fitItem.isSelected();
    }

    public final Messages getMessages() {
        return context.messages;
    }

    public final FileEntry getCurrentItem() {
        return currentPicture;
    }

    /** The marked entries, or all when none is marked */
    public final FileList getSelectionOrAll() {
        FileList selection = album.copySelected();
        // The copy of the marked entries is used when it holds any; otherwise all of the album's
        // entries are returned.
        return selection.size > 0 ? selection : album.getItems();
    }

    public final Container[] getContainers() {
        // Always an empty array.
        return new Container[0];
    }

    /** Shows the name of the album in the title. */
    public final void showAlbumName(Text name) {
        // Gives for example "PPSee - /photos - Holiday"; an empty or null name leaves only the
        // folder, and no folder leaves "PPSee - ".
        setTitle("PPSee - " + (album.currentDir == null ? "" : album.currentDir.getPath())
                + (name != null && name.length() > 0 ? " - " + name.text() : ""));
    }

    /** A folder chosen in the tree */
    public final void onFileSelected(DirTreeSelectionEvent event) {
        openFolder(event.file);
    }

    /** Opens the folder in the album and the views. */
    public final void openFolder(File folder) {
        // The slide show stops first; a scan failure is shown, but the views and the tree still
        // follow album.currentDir as the album then holds it.
        slideTimer.stop();
        try {
            album.rescanFolder(folder, true);
        } catch (PException e) {
            context.showError(null, e);
        }
        folderChanged();
        dirTree.selectFile(album.currentDir);
    }

    private void chooseFolder() {
        // The chooser starts in the open folder, or in the user's home directory when none is
        // open.
        String start = album.currentDir != null ? album.currentDir.getPath() : PathConstants.USER_DIR;
        File folder = new PFileChooser(start, null, null, true, context).chooseFile(this);
        if (folder != null) {
            openFolder(folder);
        }
    }

    /** Reads the folder again and refreshes the views. */
    public final void reloadFolder() {
        album.reloadFolder();
        folderChanged();
    }

    private void folderChanged() {
        // The loader may run on another thread, so each of its status messages is moved to the
        // event thread with invokeLater before it changes the label and repaints the views.
        if (album.loader != null) {
            album.loader.status = new Status() {
                public void setMessage(final String text) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            statusLabel.setText(text);
                            refreshViews();
                        }
                    });
                }
            };
        }
        // Refreshing the models changes the table selections; with syncing raised this does not
        // make an entry current, and setCurrent(null) then clears the current entry.
        syncing = true;
        listModel.refresh(null);
        thumbModel.fireTableDataChanged();
        syncing = false;
        setCurrent(null);
        updateSelectionText();
        table.getTableHeader().repaint();
    }

    /** A changed file that is not a picture: the views are refreshed on the event thread. */
    public final void refreshSafely() {
        // invokeLater lets this be called from any thread, as the Swing models and views are
        // changed only on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listModel.refresh(null);
                thumbModel.fireTableDataChanged();
                refreshViews();
            }
        });
    }

    public final void updateHistogram() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // currentPicture is read when the task runs on the event thread, not when
                // updateHistogram was called.
                histogram.setImage(currentPicture);
                histogram.repaint();
            }
        });
    }

    public final boolean isHistogramShown() {
        return histogram.isShowing();
    }

    public final void repaintHistogram() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                histogram.repaint();
            }
        });
    }

    /** Shows the setup card (built anew each time) or the main card. */
    public final void showCard(boolean show, Component card) {
        // With show false the main card is shown and the card argument is not used.
        Utils.showCard(cards, show ? card : mainCard);
    }

    private void showSetup() {
        // The old setup card is removed before a new one is added, so cards holds at most one
        // "setup" card.
        if (setupCard != null) {
            cards.remove(setupCard);
        }
        setupCard = new GeneralSetupRoot(context);
        setupCard.setName("setup");
        cards.add(setupCard, "setup");
        showCard(true, setupCard);
    }

    /** Shows the toolbar unless its size is 0; the size sets the font of its buttons. */
    public final void applyToolbarVisibility() {
        byte size = context.streamCloser.value;
        toolBar.setVisible(size > 0);
        Component[] buttons = toolBar.getComponents();
        for (int i = 0; i < buttons.length; i++) {
            // Font size is 10 + 2 × size points: size 1 gives 12 and size 3 gives 16.
            buttons[i].setFont(buttons[i].getFont().deriveFont(Font.PLAIN, 10f + 2 * size));
        }
        toolBar.revalidate();
    }

    /**
     * Writes the settings to the user's settings file.
     * @param report true shows a failure, false only logs it
     */
    public final void saveConfig(boolean report) {
        // The visible columns and the look and feel are copied into the settings first, so the
        // file holds their current state.
        context.settings.set(SettingKeys.VISIBLE_COLUMNS, table.getVisibleMaskBinary());
        context.settings.set(SettingKeys.LOOK_AND_FEEL, lookAndFeel.currentLookAndFeel);
        File file = Utils.getIniFile(this, true);
        try {
            // The settings folder is created if needed before the file is written; any failure in
            // either step lands in the catch.
            Utils.ensureDirectory(file.getParentFile(), null);
            context.settings.save(file);
        } catch (Exception e) {
            if (report) {
                context.showError("Can't save the settings " + file, e);
            } else {
                context.report("Can't save the settings " + file, e);
            }
        }
    }

    /** The marked entries, or the current one */
    private FileList markedOrCurrent() {
        FileList entries = album.copySelected();
        // With nothing marked the current entry is added; with no current entry either, the list
        // stays empty.
        if (entries.size == 0 && currentPicture != null) {
            entries.add(currentPicture);
        }
        return entries;
    }

    /** Edits the texts of the folder and of the marked entries and writes them to the folder's file. */
    private void showProperties() {
        FileList entries = markedOrCurrent();
        TextDialog.showDialog(this, album, entries);
        // The folder's texts are written only when the dialog set album.edited and a folder is
        // open; edited is reset even when writing fails.
        if (album.edited && album.currentDir != null) {
            try {
                new FolderScanner(album, context).save(album, entries);
            } catch (Exception e) {
                context.showError("Can't write the texts of " + album.currentDir, e);
            }
            album.edited = false;
            refreshViews();
        }
    }

    /** Copies the marked files; "Go to" opens the target folder. */
    private void copyMarked() {
        FileList entries = markedOrCurrent();
        // With no marked and no current entry there is nothing to copy, so only a beep sounds.
        if (entries.size == 0) {
            Utils.playBeep();
            return;
        }
        Object result = new GeneralDialog(null, context, new CopyPanel(entries, album, context)).result;
        // A File result, the "Go to" choice, opens that folder in the views.
        if (result instanceof File) {
            openFolder((File) result);
        }
    }

    /** Renames the current file; a name taken by another file is refused. */
    private void renameCurrent() {
        FileEntry entry = currentPicture;
        if (entry == null) {
            Utils.playBeep();
            return;
        }
        String name = (String) new GeneralDialog(entry.getName(), context, new RenameQuickPanel(context)).result;
        // A null result is a cancel, and an unchanged name leaves the file alone.
        if (name == null || name.equals(entry.getName())) {
            return;
        }
        File target = new File(entry.getFile().getParentFile(), name);
        // An existing target is refused before renameTo is tried; a failed renameTo gets the same
        // message.
        if (target.exists() || !entry.getFile().renameTo(target)) {
            Utils.showOptionMessage("dialog.rename.exists", name, context);
            return;
        }
        // The folder is read again so the album holds the new name, and the renamed entry is found
        // by its file and made current.
        reloadFolder();
        FileEntry renamed = album.findItem(target);
        if (renamed != null) {
            showEntry(renamed);
        }
    }

    private void showAbout() {
        Messages messages = getMessages();
        // Each text comes from the message bundle, and translate throws MissingResourceException
        // for a missing key.
        Utils.showAboutDialog(this, messages.translate("about.version"), messages.translate("about.license"),
                messages.translate("about.home"), Utils.formatClassDate(PPSee.class, context),
                messages.translate("about.ide"), null, context.getLocale(), null);
    }

    /** Stops the loader and the slide show and saves the settings. */
    public final void exit() {
        slideTimer.stop();
        loadTimer.stop();
        if (album.loader != null) {
            // The folder loader is asked to stop before the settings are saved.
            album.loader.requestStop();
        }
        // false only logs a failure to save, so closing goes on without an error dialog.
        saveConfig(false);
        dispose();
    }

    public static void main(String[] args) {
        // A splash picture is shown only when its resource is found.
        URL splashUrl = Utils.getResourceUrl(PPSee.class, "/pictures/splash.gif");
        final SplashScreen splash = splashUrl != null ? SplashScreen.showSplash(new ImageIcon(splashUrl)) : null;
        // The window is built on the event thread, the home folder is opened, and only then is the
        // splash closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PPSee see = new PPSee();
                see.setVisible(true);
                see.openFolder(new File(PathConstants.USER_DIR));
                if (splash != null) {
                    splash.dispose();
                }
            }
        });
    }
}
