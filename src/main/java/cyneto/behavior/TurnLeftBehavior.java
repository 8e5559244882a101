package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Just a shortcut to the turn left action. */
public class TurnLeftBehavior implements Behavior {
  protected static TurnLeftBehavior instance = new TurnLeftBehavior();
  public static TurnLeftBehavior getInstance() { return instance; }

  /**
   * Stateless single instance that always yields the shared TurnLeftAction.
   */
  public Action doSomething(Physob actor) {
    return TurnLeftAction.getInstance();
  }
}
