package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/**
 * Pass along request to generate an Action, but at the conclusion
 * restore the default Behavior.  If an enemy is seen, shoot at it.
 */
public class ShootWrapper extends BehaviorWrapper {

  protected int cnt;

  public ShootWrapper() { }

  public ShootWrapper(Behavior wrappedBehavior) {
    super(wrappedBehavior);
  }

  public static void wrapBehavior(Physob ob) {
    ob.setBehavior(new ShootWrapper(ob.getBehavior()));
  }

  /**
   * A sighting with no missile out sets cnt to 5. The next four calls still run the wrapped
   * behavior, and the fifth fires instead of running it.
   */
  public Action doSomething(Physob ob) {
    // If we intend to shoot, do that
    if (cnt > 0) {
      if (--cnt == 0) {
        ob.addBehavior(this);
        return SHOOT_MISSILE;
      }
    } else if (ob.getMissile() == null
               && ob.maze.canSeeNonRobot(ob))
    {
      ob.addBehavior(this);
      cnt = 5;
      return null;
    }
    return super.doSomething(ob);
  }
}
