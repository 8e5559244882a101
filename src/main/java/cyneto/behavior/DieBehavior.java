package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Whatever this physob was doing before, it now does this one time and
    then reverts to the original behavior. */
public class DieBehavior implements Behavior {

  protected Behavior regularBehavior;

  public DieBehavior() { }

  public DieBehavior(Behavior regularBehavior) {
    this.regularBehavior = regularBehavior;
  }

  /**
   * The earlier behavior is restored first, so the physob goes on acting after dying.
   */
  public Action doSomething(Physob ob) {
    ob.addBehavior(regularBehavior);
    return DIE;
  }
}
