package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/**
 * Pass along request to generate an Action, but at the conclusion
 * restore the default Behavior.
 */
public class BehaviorWrapper implements Behavior {

  protected Behavior wrappedBehavior;

  public BehaviorWrapper() { }

  public BehaviorWrapper(Behavior wrappedBehavior) {
    super();
    this.wrappedBehavior = wrappedBehavior;
  }

  /**
   * Whatever the wrapped behavior left on the physob becomes the new wrapped behavior. The wrapper
   * then reinstalls itself so it stays outermost.
   */
  public Action doSomething(Physob ob) {
    Action res = wrappedBehavior.doSomething(ob);
    wrappedBehavior = ob.getBehavior();
    ob.setBehavior(this);
    return res;
  }
}
