/*
 * Shared singleton action that makes its actor die through Physob.die.
 */
package cyneto.behavior;

import cyneto.Action;
import cyneto.Physob;

public class DieAction extends Action {
  protected static DieAction instance = new DieAction();
  public static DieAction getInstance() { return instance; }

  /** Suicide. */
  public void act(Physob actor) {
    actor.die();
  }
}
