package cyneto.robots;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.MazeModel;
import cyneto.Physob;

/**
 * This robot is designed to efficiently traverse the entire maze.
 * This is achieved by making all possible non-backward choices with the
 * same probability, and by turning around quickly when the only choice is
 * backward.
 */
public class Explorer extends Robot {
   boolean turnedLastTime = false;
   boolean turningAround = false;

   public Explorer () { super(); }
   public Explorer (int delay) { super(delay); }

   public Action doSomething(Physob ob, MazeModel maze, int x, int y, int dir) {
      if (turnedLastTime) {
	 turnedLastTime = false;
	 return Behavior.FORWARD;
      }
      if (turningAround) {
	 turningAround = false;
	 return Behavior.RIGHT;
      }
      boolean f = !maze.forwardWallP(x,y,dir);
      boolean l = !maze.leftWallP(x,y,dir);
      boolean r = !maze.rightWallP(x,y,dir);
      int cnt = 0;
      if (f) cnt++;
      if (l) cnt++;
      if (r) cnt++;
      if (cnt == 0) {
	 turningAround = true;
	 return Behavior.RIGHT;
      }
      int choice = (int)(Math.random() * cnt);
      if (choice == cnt) choice--;
      Action res = Behavior.RIGHT;
      if (choice == 0) {
	 if (f) res = Behavior.FORWARD;
	 else if (l) res = Behavior.LEFT;
      } else if (choice == 1) {
	 if (f && l) res = Behavior.LEFT;
      };
      if (res != Behavior.FORWARD) turnedLastTime = true;
      return res;
   }
}
