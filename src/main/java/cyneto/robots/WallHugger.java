package cyneto.robots;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.MazeModel;
import cyneto.Physob;

/**
 * This robot attempts to traverse the maze by following a wall.
 */
public class WallHugger extends Robot {

   public WallHugger () { super(); }
   public WallHugger (int delay) { super(delay); }

   public Action doSomething(Physob ob, MazeModel maze, int x, int y, int dir) {
      if (!maze.forwardWallP(x,y,dir)) return Behavior.FORWARD;
      if (!maze.leftWallP(x,y,dir)) return Behavior.LEFT;
      return Behavior.RIGHT;
   }
}
