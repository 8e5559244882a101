/*
 * Moves an actor one cell backward when the maze allows it.
 */
package cyneto.behavior;

import java.awt.Point;

import cyneto.Action;
import cyneto.Physob;

/** If the path is open, go back one place. */
public class MoveBackAction extends Action
{
  /** Exactly one instance. */
  protected static MoveBackAction instance = new MoveBackAction();
  public static MoveBackAction getInstance() { return instance; }

  /**
   * Scratch point shared by the single instance, hence the lock. The maze updates it in place, and
   * moveOccupant runs only if the maze reports a move.
   */
  protected Point point = new Point();

  public void act(Physob actor) {
    Point pos = actor.position;
    boolean moved = false;
    int x;
    int y;
    synchronized (point) {
      point.x = pos.x;
      point.y = pos.y;
      moved = actor.maze.movePointBackward(point,
                                           actor.direction,
                                           actor.ghost);
      x = point.x;
      y = point.y;
    }
    if (moved) {
      actor.maze.moveOccupant(actor, x, y);
    }
  }
}
