package cz.ralronex.ppSee.tree;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the placeholder nodes as leaves
 */

public class TreeRenderer extends DefaultTreeCellRenderer {
    
    private static Logger LOG = Logger.getLogger(TreeRenderer.class.getName());
    
    public TreeRenderer() {
    }
    
    
    /**
     * Configures the renderer based on the passed in components. 
     * The value is set from messaging the tree with 
     * "convertValueToText", which ultimately invokes 
     * "toString" on value. The foreground color is set based on the selection and the icon is set based on expanded
     * and on whether the node is a placeholder.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Placeholder nodes are drawn as leaves, and every real folder as a branch, whatever the
        // tree reports as leaf.
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, DirTree.isPlaceholder(value), row, hasFocus);
    }
}
