/*
 * Holds four fixed drawings, one per viewing side, and returns them for any Physob asked about. It
 * also lazily builds one shared human appearance, which getMissileAppearance returns as well.
 */
package cyneto;

import java.io.Serializable;

public class SimpleAppearance
  implements Appearance, Serializable
{
  protected Drawing frontView;
  protected Drawing backView;
  protected Drawing leftView;
  protected Drawing rightView;

  public SimpleAppearance() { }

  public SimpleAppearance(Drawing frontView,
                          Drawing backView,
                          Drawing leftView,
                          Drawing rightView)
  {
    this.frontView = frontView;
    this.backView = backView;
    this.leftView = leftView;
    this.rightView = rightView;
  }

  /**
   * The Physob argument is ignored, so every object using this appearance shows the same drawings.
   */
  public Drawing getFrontView(Physob ob) {
    return frontView;
  }

  public Drawing getBackView(Physob ob) {
    return backView;
  }

  public Drawing getLeftView(Physob ob) {
    return leftView;
  }

  public Drawing getRightView(Physob ob) {
    return rightView;
  }


  protected static SimpleAppearance humanAppearance;

  public static SimpleAppearance getHumanAppearance() {
    // Built once and cached in a static field, so later calls return the same instance.
    if (humanAppearance != null) return humanAppearance;

    // Coordinates are on VectorDrawing's 0 to 1000 scale, and each inner array is one polyline of
    // x,y pairs.
    VectorDrawing leftView = new VectorDrawing(new int[][] {
        { 350, 100,
          650, 100,
          650, 410,
          350, 410,
          350, 100, },
        { 350, 210,
          300, 270,
          350, 270, },
        { 480, 210,
          520, 210,
          520, 250,
          480, 290, },
        { 350, 350,
          390, 350, },
        });

    // The right view is derived by mirroring the left one, so x 350 becomes 649 while y stays the
    // same.
    humanAppearance = new SimpleAppearance(
        new VectorDrawing(new int[][] {
          // front view
          { 250, 100,
            750, 100,
            750, 410,
            250, 410,
            250, 100,
          },
          // left arm
          { 400, 200,
            450, 200, },
          // right arm
          { 550, 200,
            600, 200, },
          // tie
          { 500, 210,
            480, 270,
            520, 270,
            500, 210, },
          // belt
          { 460, 350,
            540, 350, },
        }),

        /* back view */
        new VectorDrawing(new int[][] {
          { 250, 100,
            750, 100,
            750, 410,
            250, 410,
            250, 100,
          },
        }),

        leftView,
        leftView.mirror()
        );
    return humanAppearance;
  }

  /**
   * Missiles built through their constructor start with this same human appearance object.
   */
  public static Appearance getMissileAppearance() {
    return getHumanAppearance();
  }
}
