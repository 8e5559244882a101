package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Whatever this physob was doing before, it now does this one time and
    then reverts to the original behavior. */
public class ShootMissileBehavior implements Behavior {

  protected Behavior regularBehavior;

  public ShootMissileBehavior() { }

  public ShootMissileBehavior(Behavior regularBehavior) {
    this.regularBehavior = regularBehavior;
  }

  /**
   * The regular behavior is restored first. No action is returned while a missile is still out.
   */
  public Action doSomething(Physob ob) {
    ob.addBehavior(regularBehavior);
    if (ob.getMissile() == null) {
      return SHOOT_MISSILE;
    }
    return null;
  }
}
