package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Just a shortcut to the move forward action. */
public class MoveForwardBehavior implements Behavior {
  protected static MoveForwardBehavior instance = new MoveForwardBehavior();
  public static MoveForwardBehavior getInstance() { return instance; }

  /**
   * Stateless single instance. Every call returns the same shared MoveForwardAction.
   */
  public Action doSomething(Physob actor) {
    return MoveForwardAction.getInstance();
  }
}
