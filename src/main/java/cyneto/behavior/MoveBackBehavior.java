package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Just a shortcut to the move back action. */
public class MoveBackBehavior implements Behavior {
  protected static MoveBackBehavior instance = new MoveBackBehavior();
  public static MoveBackBehavior getInstance() { return instance; }

  /**
   * Stateless single instance. Every call yields the same shared MoveBackAction.
   */
  public Action doSomething(Physob actor) {
    return MoveBackAction.getInstance();
  }
}
