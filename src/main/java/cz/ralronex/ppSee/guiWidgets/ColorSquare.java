/*
 * A fixed-size color swatch: a panel with a lowered bevel border around an inner panel that shows
 * the color. It is 20 by 20 pixels unless another size is given, and both panels are disabled.
 */
package cz.ralronex.ppSee.guiWidgets;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.SoftBevelBorder;

/** Colored panel */


public class ColorSquare extends javax.swing.JPanel
{
        
    private JPanel innerPanel;
    
    /** Creates new form ColorSquare */
    public ColorSquare()
    {
        // The default swatch is 20 by 20 pixels.
        this(20,20);
    }
    
    public ColorSquare(int width, int height)
    {
        initLayout();
        this.setEnabled(false);
        
        // Minimum, maximum and preferred sizes are all the same, so layouts can neither stretch
        // nor shrink the swatch.
        Dimension size = new Dimension(width,height);
        this.setMaximumSize(size);
        this.setMinimumSize(size);
        this.setPreferredSize(size);
    }
    
    public void setBackground(java.awt.Color color
            )
    {
        
        // Once the inner panel exists the color goes to it, because the border frame stays visible
        // around it; a call made during superclass construction, before innerPanel is set, colors
        // the outer panel instead.
        if(this.innerPanel != null) {
            innerPanel.setBackground(color);
        } else super.setBackground(color);
        
    }
    
    
    private void initLayout() {
        
        this.innerPanel = new JPanel();
        
        // Layout
        this.setLayout(new GridLayout());
        this.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        this.innerPanel.setEnabled(false);
        this.add(innerPanel);

        
        
    }
    
}
