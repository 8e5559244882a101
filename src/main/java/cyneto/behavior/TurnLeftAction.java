package cyneto.behavior;

import cyneto.Action;
import cyneto.Physob;

/** There is only one of these in the system. */
public class TurnLeftAction extends Action
{
  /** Exactly one instance. */
  protected static TurnLeftAction instance = new TurnLeftAction();
  public static TurnLeftAction getInstance() { return instance; }

  /** Spin to the left. */
  public void act(Physob actor) {
    // Direction numbering belongs to the maze. occupantChanged lets the maze notice the new
    // facing.
    actor.direction = actor.maze.leftDirection(actor.direction);
    actor.maze.occupantChanged(actor);
  }
}
