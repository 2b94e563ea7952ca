package cz;

import java.awt.Font;

/**
 * Scales a font for a component.
 */
public interface FontScaler {
    /**
     * Returns the font to use; the given font is the one to scale.
     */
    Font scale(Font font);
}
