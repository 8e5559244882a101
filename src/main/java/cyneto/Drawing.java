package cyneto;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * An object drawn on the AWT, obtained from an <code>Appearance</code>.
 * @see Appearance
 */

public interface Drawing extends Serializable {
    /**
     * Draw the object on <code>g</code> with the upper left corner at
     * <code>x</code>, <code>y</code>, in a box of <code>boxSize</code>
     * pixels.
     *
     * @param g an AWT graphics context
     * @param x the left corner of the box
     * @param y the top corner of the box
     * @param boxSize the pixel size of the box
     */
    void draw(Graphics g, int x, int y, int boxSize);
}
