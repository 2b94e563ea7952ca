package cz.ralronex.tools.gui;

import app.text.AppContext;
import cz.Messages;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A list renderer that paints the item image into the area of the
 * icon given to the constructor, cropped, scaled or centred as needed.
 */
public class PListRendererCrop extends PListRenderer {
   
  /** here comes the image */
  private Image image = null;
  
  /** size of the image */
  private Dimension iconSize;  
  
  /** 
   * If true, the whole image is drawn into the icon area.
   */
  private boolean exactSize = false;
  
  /** 
   * Constructor.
   * @param icon the icon giving the painting area, or null
   * @param messages for translator
   * @param app The application context
   * @param prefix A prefix for each string item
   */
  public PListRendererCrop(Icon icon, AppContext app, Messages messages, String prefix) {
    super(app, messages, prefix);
    // This goes to the superclass directly, past the override below, so the icon keeps the
    // painting area.
    super.setIcon(icon);
    if (icon == null) iconSize = null;
    else {
      Image img = ((ImageIcon)icon).getImage();
      // The size is read from an ImageIcon only; any other Icon type throws ClassCastException
      // here.
      iconSize = new Dimension(img.getWidth(null), img.getHeight(null));
    }
  }  

  /**
   * Draw the whole image into the icon area.
   * To get this mode you should invoke this mode immediately after 
   * constructor, but not later.
   */
  public final PListRendererCrop withExactSize() {
    // The flag is read on each paint, so it should be set before the first paint.
    exactSize = true;
    return this;
  }
  
  /** Icon/image initialization to concrete values */  
  public void setIcon(Icon icon) {
    // Before the constructor sets iconSize it is null, so calls made during construction store no
    // image.
    this.image = (icon instanceof ImageIcon && iconSize != null) ?
      ((ImageIcon)icon).getImage() : null;     
  }
  
  public void paint(Graphics graphics) {
    super.paint(graphics);          
    if (image != null) {
      Graphics2D g = (Graphics2D)graphics;
      // dst{XY} ~~ offset; src{X|Y} for size
      int dstX = 1, dstY = 1;
      // By default the source area has the icon size, so the image top-left is drawn in that size.
      int srcX = iconSize.width, srcY = iconSize.height;
      int w = image.getWidth(null);
      int h = image.getHeight(null);
      int dstW = iconSize.width + 1; // 1 ~ offset
      int dstH = iconSize.height + 1;
      
      // The branches below rely on the bit shifts: "<< 1" doubles, ">> 1" halves.
      if (exactSize) {
        // draw the whole image
        srcX = w; srcY = h;
      } else if (srcX << 1 < w && srcY << 1 < h) {
        // a large image: draw its upper left quarter
        srcX = w >> 1; srcY = h >> 1;
      } else if (w << 1 < srcX && h << 1 < srcY) {
        // here we need to handle a double size and center it
        srcX = w; srcY = h;
        // A 10x10 image in a 32x32 area is drawn 20x20 from 1 + (32 - 20) / 2 = 7, ending at 27.
        dstX = 1 + ((iconSize.width - (w << 1)) >> 1);
        dstY = 1 + ((iconSize.height - (h << 1)) >> 1);
        dstW = dstX + (w << 1);
        dstH = dstY + (h << 1);
      } else {
        // center of the surface if possible: a smaller side is drawn at its own size, e.g. a
        // 20x20 image in a 32x32 area from 1 + (32 - 20) / 2 = 7, ending at 27
        if (srcX > w) {
          dstX += (srcX - w) >> 1;
          dstW = dstX + w;
          srcX = w;
        }
        if (srcY > h) {
          dstY += (srcY - h) >> 1;
          dstH = dstY + h;
          srcY = h;
        }
      }  

      g.drawImage(image, dstX, dstY, dstW, dstH, 0, 0, srcX, srcY, this);
    }             
  } 
  
} //Class ends here.
