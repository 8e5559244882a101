/*
 * Picks a random move each time it acts, turning left or right or stepping forward, and steps
 * forward only when no wall is ahead.
 */
package cyneto.robots;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.MazeModel;
import cyneto.Physob;

/**
 * This robot takes a 'random walk' through the maze.
 */
public class Drunk extends Robot {

   public Drunk () { super(); }
   public Drunk (int delay) { super(delay); }

   public Action doSomething(Physob ob, MazeModel maze, int x, int y, int dir) {
      boolean canForward = !maze.forwardWallP(x,y,dir);
      // Open ahead: 0 turns left, 1 right, 2 to 4 forward.
      int choice = (int)(Math.random() * (canForward ? 5 : 2));
      if (choice == 0) return Behavior.LEFT;
      if ((choice == 1) || !canForward) return Behavior.RIGHT;
      return Behavior.FORWARD;
   }
}
