/*
 * Draws a figure stored as polylines whose x,y coordinates lie on a 0 to SCALE grid. It scales
 * them to a requested box size and offsets them by h and v. mirror yields a horizontally flipped
 * copy.
 */
package cyneto;

import java.awt.Graphics;
import java.io.Serializable;

public class VectorDrawing implements Drawing, Serializable {

  protected int[][] segments;
  public VectorDrawing() { }
  public VectorDrawing(int[][] segments) {
    this.segments = segments;
  }

  public void draw(Graphics g,
                   // how to center: horizontal
                   int h,
                   // vertical
                   int v,
                   // size of bounding box
                   int size)
  {
    for (int i = 0; i < segments.length; i++) {
      int[] segment = segments[i];
      int x = convert(segment[0], size);
      int y = convert(segment[1], size);
      int maxidx = segment.length - 1;
      // Each step draws from the previous point to the next pair, so a segment with a single point
      // draws nothing.
      for (int j = 2; j < maxidx; j += 2) {
        int tox = convert(segment[j], size);
        int toy = convert(segment[j + 1], size);
        g.drawLine(h + x, v + y, h + tox, v + toy);
        x = tox;
        y = toy;
      }
    }
  }

  public static final int SCALE = 1000;

  public int convert(int value, int size) {
    // Integer scaling that multiplies before dividing: value 500 at size 200 gives 100.
    return value * size / SCALE;
  }

  public VectorDrawing mirror() {
    int len = segments.length;
    int[][] newsegs = new int[len][];
    for (int i = 0; i < len; i++) {
      int[] seg = segments[i];
      int cnt = seg.length;
      int maxidx = cnt - 1;
      int[] newseg = new int[cnt];
      newsegs[i] = newseg;
      for (int j = 0; j < maxidx; j+=2) {
        // Flips x around the grid, so 200 becomes 799, and keeps y. The new arrays leave this
        // drawing unchanged.
        newseg[j] = SCALE - seg[j] - 1;
        newseg[j+1] = seg[j+1];
      }
    }
    return new VectorDrawing(newsegs);
  }
}
