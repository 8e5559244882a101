package cyneto.behavior;

import cyneto.Action;
import cyneto.Physob;

/** There is only one of these in the system. */
public class TurnRightAction extends Action
{
  /** Exactly one instance. */
  protected static TurnRightAction instance = new TurnRightAction();
  public static TurnRightAction getInstance() { return instance; }

  /** Spin to the right. */
  public void act(Physob actor) {
    // Direction numbering belongs to the maze. occupantChanged makes sure the maze registers the
    // new facing.
    actor.direction = actor.maze.rightDirection(actor.direction);
    actor.maze.occupantChanged(actor);
  }
}
