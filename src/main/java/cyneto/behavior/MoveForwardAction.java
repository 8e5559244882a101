package cyneto.behavior;

import java.awt.Point;

import cyneto.Action;
import cyneto.Physob;

/** If the path is open, go forward one place. */
public class MoveForwardAction extends Action {

  protected static MoveForwardAction instance = new MoveForwardAction();
  public static MoveForwardAction getInstance() { return instance; }

  protected Point point = new Point();

  /** Maybe change the position of the passed Physob. */
  public void act(Physob actor) {
    Point pos = actor.position;
    boolean moved = false;
    int x;
    int y;
    // The scratch point is shared by all actors through the single instance, hence the lock.
    // Copying leaves actor.position untouched when the way is blocked.
    synchronized (point) {
      point.x = pos.x;
      point.y = pos.y;
      moved = actor.maze.movePointForward(point,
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
