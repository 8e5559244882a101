package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Just a shortcut to the turn right action. */
public class TurnRightBehavior implements Behavior {
  protected static TurnRightBehavior instance = new TurnRightBehavior();
  public static TurnRightBehavior getInstance() { return instance; }

  /**
   * Stateless single instance. Every call returns the shared TurnRightAction.
   */
  public Action doSomething(Physob actor) {
    return TurnRightAction.getInstance();
  }
}
