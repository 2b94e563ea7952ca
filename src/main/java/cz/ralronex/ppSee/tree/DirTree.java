package cz.ralronex.ppSee.tree;

import cz.FontScaler;
import cz.Messages;
import cz.PathConstants;
import cz.Utils;
import cz.ralronex.ppSee.PPSee;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Directory tree similar to the old classic explorer.
 * This tree does not show files, only dirs.
 */

public class DirTree extends JPanel {
    
    /**
     * Listener of user's selection
     */
    public PPSee selectionListener = null;
    
    /**
     * The tree and scroll pane are created in initUi, so updateUI can run while tree is still
     * null; the constructor calls updateUI again once the tree exists.
     */
    private JScrollPane scrollPane;
    private JTree tree;
    
    /**
     * Invisible root whose children are the file system roots; it is never part of a path string.
     */
    private DefaultMutableTreeNode rootNode;
    /**
     * Shared buffer reused by pathToString; it is only meant to be used from the Swing event
     * thread.
     */
    private StringBuffer pathBuffer;
    
    /** When we programatically change selection, this flag ignores events */
    public boolean suppressSelectionEvents = false;
    /** Case-sensitive file names (Typical for Linux). On Windows set false. */
    public boolean caseSensitive = Utils.isCaseSensitiveFileSystem();
    /** Should the tree show hidden files/folders. */
    private boolean showHidden = false;

    
    /** Font scaling. Can be null. */
    private FontScaler fontScaler = null;
    /** Names of excluded directories */
    public String[] excludedNames;
    
    
    /**
     * Creates new directory tree.
     * @param fontScaler Font scaler
     * @param excludedNames Not displayed directory names
     */
    public DirTree(FontScaler fontScaler, String[] excludedNames) {        
        this.fontScaler = fontScaler;
        this.excludedNames = excludedNames;

        // The root must exist before populateNode fills it and before initUi hands it to the
        // JTree.
        rootNode = new DefaultMutableTreeNode("root", true);
        pathBuffer = new StringBuffer(32);
        setLocale(Messages.getLocale());
        // File.listRoots may return null, which populateNode treats as an empty listing and leaves
        // the root without children.
        populateNode(rootNode, File.listRoots());
        initUi();
        updateUI();
    }
    
    
    /**
     * Installs a new cell renderer with the (scaled) font.
     */
    public void updateUI() {
        
        // The superclass constructor calls updateUI before initUi has created the tree, so the
        // renderer is installed only once the tree exists.
        if (tree != null) {
            final TreeRenderer render = new TreeRenderer();
            if (fontScaler == null) render.setFont(getFont());
            else render.setFont(fontScaler.scale(getFont()));
            tree.setCellRenderer(render);
        }
        
        // Called after the renderer is set so the look-and-feel update also covers the new
        // renderer.
        super.updateUI();
    }
    
    
    /**
     * Scans all child files(dirs) of the given Node (asFile)
     * and vloží je to daného uzlu. Pokud je již uzel obsazený
     * pod uzlem je umístěn "placeholder".
     *
     * @param theNode Úzel do kterého se budou data vkládat.
     * @param nodeFiles Soubory určené pro dotaný uzel.
     */
    private void populateNode(Object theNode, File[] nodeFiles) {
        // Any node that has not been expanded yet holds a single "undefined" placeholder child, so
        // JTree shows an expand handle without listing the directory first.
        final DefaultMutableTreeNode node = (DefaultMutableTreeNode)theNode;
        // A null listing (unreadable or vanished directory) is skipped, and any placeholder stays
        // in place.
        if (nodeFiles == null) {
            // Soubory z uzlu nelze načíst. Tiše skončím.
            return;
        }
        final ArrayList files = new ArrayList(nodeFiles.length);
        // Soubory se procházejí od konce
        int length = nodeFiles.length;
        // Iteration order does not matter because the list is sorted afterwards.
        for (int i=length-1; i>=0; i--) {
            final File file = nodeFiles[i]; 
            // Drive roots are always kept, even when isDirectory or isHidden would reject them.
            // Ordinary entries must be visible directories whose names are not excluded.
            if (Utils.isRootFile(file) ||
               (file.isDirectory() && (showHidden || !file.isHidden()) && !isExcluded(file.getName())) ) {
                files.add(toPathString(file));
            }

        }
        // Abecední čitlivý seřsazení
        sortNodes(files);
        {
            // Zrušení placeHolderu pokud existuje
            if (node.getChildCount()>0 && ((DefaultMutableTreeNode)node.getChildAt(0)).getUserObject() == "undefined") {
                // Placeholders are compared by reference to the literal "undefined". An ordinary
                // folder named "undefined" comes from a different String and is never taken for a
                // placeholder.
                node.remove(0);
            }
            // Each new child gets its own placeholder, so it is listed lazily the first time it is
            // expanded.
            for (int i=0; i<files.size(); i++) {
                final DefaultMutableTreeNode placeHolder = new DefaultMutableTreeNode("undefined");
                final DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(files.get(i), true);
                newNode.add(placeHolder);
                node.add(newNode);
            }
        }
    }
    
    
    /**
     * Loads child nodes into given tree path
     */
    private void loadChildren(TreePath parentPath) {
        // Expansion is lazy: the children are read from disk only while the placeholder is still
        // present.
        final DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
        
        // Test PlaceHolderu .. pokud tam není, nic se nenačítá
        // A node without a placeholder has already been loaded, so it is never read again; later
        // changes on disk stay unseen.
        if (!hasPlaceholderChild(parentNode)) return;

        String path = pathToString(parentPath);
        File dir =  new File(path);
        
        File[] files = dir.listFiles();
        populateNode(parentNode, files);
    }
    
    
    // Detekuje placeholder
    private static boolean hasPlaceholderChild(DefaultMutableTreeNode parentNode) {
        if (parentNode.getChildCount()==1 
        && ((DefaultMutableTreeNode)parentNode.getChildAt(0)).getUserObject() == "undefined") {
            return true;
        }
        return false;
    }
    
    
    // Aphaneberic sorting according the current locale.
    // Abecední řazení vhodné pro konkrétní nastavení lokálu
    private void sortNodes(ArrayList strings) {
        // SECONDARY strength ignores case but keeps accents distinct, so "abc" and "ABC" sort
        // together while "á" and "a" do not.
        Collator collat = Collator.getInstance(getLocale());
        collat.setStrength(Collator.SECONDARY);
        Collections.sort(strings, collat);
    }
    
    
    /**
     * Builds the disk path from the user objects along the tree path. Index 0 is the hidden root,
     * and index 1 is the drive string, which already ends in its own separator. For example, root,
     * "C:\", "a", "b" gives "C:\a\b".
     */
    private String pathToString(TreePath curPath) {
        pathBuffer.setLength(0);
        // nultý index je neviditelný root
        for (int i=1; i<curPath.getPathCount(); i++) {
            // No separator is added before index 2 because the drive string already supplies one.
            if (i>2) pathBuffer.append(PathConstants.SEPARATOR);
            Object component =  curPath.getPathComponent(i);
            Object uobject = component instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)component).getUserObject() : "?";
            pathBuffer.append(uobject);
        }
        return pathBuffer.toString();
    }
    
    // Convert file path
    private static String toPathString(File x) {
        return Utils.getDisplayPath(x);
    }
    
    
    /**
     * Placeholder test by reference to the literal "undefined", the same rule used when the
     * placeholders are created.
     */
    static public boolean isPlaceholder(Object treeNode) {
        boolean placeholder = false;
        if (treeNode instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode)treeNode;
            if (nd.getUserObject() == "undefined") {
                placeholder = true;
            }
        }
        return placeholder;
    }
    
    
    /**
     * Request focus to the tree
     */
    public void requestFocus() {
        super.requestFocus();
        tree.requestFocus();
    }
    
    
    /**
     * Expand tree to the given file
     * @param file File (dir) which will be expanded
     * @return Path to the expanded node or null
     */
    final public TreePath expandToFile(File file) {
        
        // For a file, its parent directory is expanded and selected instead.
        if (file!=null && file.isFile()) file = file.getParentFile();
        if (file==null || (!file.isDirectory() && !Utils.isRootFile(file))) {
            return null;
        }
        
        // create list from path items if the File system
        final ArrayList list = new ArrayList(32);
        // Collects the path names from the leaf up to the drive root. The list is then read
        // backwards, so the walk starts at the drive.
        while (!Utils.isRootFile(file)) {
            String name = file.getName();
            list.add(name);
            file = file.getParentFile();
        }
        final String driveName = Utils.getDisplayPath(file);
        list.add(driveName);
        
        // try to find the path in the tree
        DefaultMutableTreeNode currentNode = rootNode;
        TreePath curPath = new TreePath(rootNode);
        boolean treeUpdated = false;
        for (int i=list.size()-1; i>=0; i--) {
            DefaultMutableTreeNode nextNode = null;
            
            final String itemToFind = (String)list.get(i);
            String finding = itemToFind;
            // On Windows, a UNC name such as "\\server" gets the separator appended so it matches
            // the form toPathString gives tree nodes.
            if (finding.startsWith("\\\\") && Utils.isWindows()) finding += PathConstants.SEPARATOR;
            
            nextNode = findChild(currentNode, finding);
            // Missing nodes (for example hidden or excluded folders, or a share not listed as a
            // root) are inserted with their own placeholder, so the path can still be reached.
            if (nextNode==null) {
                final DefaultMutableTreeNode placeHolder = new DefaultMutableTreeNode("undefined");
                nextNode = new DefaultMutableTreeNode(finding, true);
                nextNode.add(placeHolder);
                
                // Fix placeholdru.
                if (hasPlaceholderChild(currentNode)) {
                    // A lone placeholder would otherwise stay next to the inserted node and block
                    // the later lazy load of its siblings; removing it means this parent is
                    // treated as already loaded.
                    currentNode.removeAllChildren();
                }
                
                currentNode.add(nextNode);
                treeUpdated = true;
            }
            currentNode = nextNode; // the path is now found
            curPath = curPath.pathByAddingChild(currentNode);
            // Each expand fires treeWillExpand, which loads the children from disk before the next
            // level is searched.
            tree.expandPath(curPath);
        }
        if (treeUpdated) {
            // Nodes were added directly to the model without events, so the UI must be refreshed.
            tree.updateUI();
        }
        return curPath;
    }
    
    
    /**
     * Find and select given file (or its parent folder if it is a file)
     */
    final public void selectFile(File file) {
        
        final TreePath treePath = expandToFile(file);
        if (treePath != null) {
            tree.scrollPathToVisible(treePath);
            // The flag hides this programmatic selection from the listener. It is cleared right
            // after, so only synchronous events are suppressed.
            suppressSelectionEvents = true;
            tree.setSelectionPath(treePath);
            suppressSelectionEvents = false;
        }
    }
    
    
    /** Finds a child node by its name (searched from the last child)
     */
    final public DefaultMutableTreeNode findChild(DefaultMutableTreeNode parentNode, String path) {
        DefaultMutableTreeNode foundNode = null;

        // Names are matched case-insensitively when caseSensitive is false, and the first match
        // counted from the end wins.
        for (int i=parentNode.getChildCount()-1; i>=0; i--) {
            final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
            // Assumes every child user object is a String, which holds for nodes built in this
            // class.
            final String childPath = (String)childNode.getUserObject();
            if (caseSensitive ? path.equals(childPath) : path.equalsIgnoreCase(childPath)) {
                foundNode = childNode;
                break;
            }
        }
        return foundNode;
    }

    
    
    /**
     * Return true if the component (including child JTree object) will have the keyboard focus
     */
    public boolean hasFocus() {
        return tree.hasFocus();
    }

    
    //-----------------------------------
    // Vizuální část
    
    private void initUi() {
        scrollPane = new JScrollPane();
        tree = new JTree(rootNode);

        setLayout(new BorderLayout());

        addComponentListener(new ComponentAdapter() {
public final void componentResized(ComponentEvent e) {
	scrollToSelection();
}
        });

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
public final void valueChanged(TreeSelectionEvent e) {
	onSelectionChanged(e);
}
        });
        tree.addTreeWillExpandListener(new TreeWillExpandListener() {
public final void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
}

public final void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
	onExpand(e);
}
        });
        scrollPane.setViewportView(tree);

        add(scrollPane, BorderLayout.CENTER);
    }
    
    
    /**
     * On resize, the current selection is kept in view. A null selection path is passed straight
     * to scrollPathToVisible.
     */
    private void scrollToSelection() {
        TreePath treePath = tree.getSelectionPath();
        tree.scrollPathToVisible(treePath);
    }

    // Reakce na výběr z JTree
    private void onSelectionChanged(TreeSelectionEvent ev) {
        // Excluded children are removed even when events are suppressed, before the early return.
        removeExcludedChildren(ev.getPath());
        if (suppressSelectionEvents) return;
        TreePath path = ev.getPath();
        // Selecting a placeholder row never notifies the listener.
        if (isPlaceholder(path.getLastPathComponent())) return;
        String pathString = pathToString(path);
        if (selectionListener!=null) {
            DirTreeSelectionEvent event = new DirTreeSelectionEvent(this, new File(pathString));
            selectionListener.onFileSelected(event);
        }
    }

    
    // Reakce na rozbalení uzlu
    private void onExpand(TreeExpansionEvent ev) throws ExpandVetoException {
        loadChildren(ev.getPath());
    }
    
    
    /**
     * Return true if the fileName is excluded (hidden)
     */
    public final boolean isExcluded(String fileName) {
        
        if (excludedNames == null || fileName == null) return false;
        
        for (int i=0; i<excludedNames.length; i++) {
            if (fileName.equals(excludedNames[i])) {
                return true; 
            }
        }
        return false;
    }
    
    
    /**
     * Removes excluded nodes from given parent
     */
    private void removeExcludedChildren(TreePath parentPath) {

        // Excluded names are matched exactly and case-sensitively, whatever caseSensitive says.
        if (excludedNames == null) return;
        
        Object lastComp = parentPath.getLastPathComponent();
        if (! (lastComp instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)lastComp;
        
        boolean removed = false;
        
        for (int i=parentNode.getChildCount()-1; i>=0; i--) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
            String childName = childNode.getUserObject() instanceof String ? (String) childNode.getUserObject() : "";
            
            for (int j=excludedNames.length-1; j>=0; j--) {
                if (childName.equals(excludedNames[j])) {
                    childNode.removeFromParent();
                    removed = true;
                    break;
                }
            }
        }
        
        if (removed) {
            // The refresh is deferred because nodes are removed while the selection event is still
            // being handled.
            SwingUtilities.invokeLater(new Runnable() {
public final void run() {
	tree.updateUI();
}
            });
        }
    }

}
