/*
 * Carries the directory picked in a DirTree to its selection listener, with the tree as source.
 */
package cz.ralronex.ppSee.tree;

import java.io.File;
import java.util.EventObject;

public class DirTreeSelectionEvent extends EventObject {
    
    public File file;
    
    /**
     * Creates a new instance of DirTreeSelectionEvent
     */
    public DirTreeSelectionEvent(DirTree source, File file) {
        super(source);
        this.file = file;
    }
}
