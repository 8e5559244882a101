/*
 * Flies a missile straight ahead: it dies at a wall, and on meeting an occupied cell kills each
 * occupant but itself and its owner, then dies.
 */
package cyneto.robots;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.MazeModel;
import cyneto.Physob;

/**
 * This contains the behavior for the Missiles in MazeWars.
 */
public class MissileBehavior extends Robot {

   protected Physob owner;

   public MissileBehavior () { super(); }
   public MissileBehavior (Physob owner) {
      this(owner, 0);
   }
   public MissileBehavior (Physob owner, int delay) {
      super(delay);
      this.owner = owner;
   }

   public Physob getOwner () { return owner; }

   public Action doSomething(Physob ob, MazeModel maze, int x, int y, int dir) {
      // Checked before the wall, so a target in the missile's own cell is hit even facing a wall.
      if (maze.isCellShared(ob)) return explode(ob, maze, x, y);
      if (maze.forwardWallP(x, y, dir)) return Behavior.DIE;
      x += maze.deltaX(dir);
      y += maze.deltaY(dir);
      // The cell ahead is hit without moving into it.
      if (maze.isCellOccupied(x, y)) return explode(ob, maze, x, y);
      return Behavior.FORWARD;
   }

   protected Action explode (Physob ob, MazeModel maze, int x, int y) {
      Physob[] obs = maze.getOccupants(x, y);
      for (int i = 0; i < obs.length; i++) {
	 Physob o = obs[i];
	 if ((o != ob) && (o != owner)) o.kill(owner); // Kill all non-owners.
      }
      return Behavior.DIE;
   }
}
