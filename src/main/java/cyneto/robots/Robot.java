package cyneto.robots;

import java.awt.Point;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.MazeModel;
import cyneto.Physob;
import cyneto.behavior.PauseBehavior;

/**
 * This is the base class for all robot behaviors.
 * The Robot class provides a wrapper around subclass specific behaviors
 * to insure that they are only executed every <b>delay</b> ticks.
 */
public abstract class Robot implements Behavior {

   Behavior pauseBehavior;

   public Robot () { this(10); }
   public Robot (int delay) {
      if (delay > 0)
	 pauseBehavior = new PauseBehavior(delay, this);
   }

   public Action doSomething(Physob ob) {
      if (pauseBehavior != null)
	 ob.addBehavior(pauseBehavior);
      else
	 ob.addBehavior(this);
      Point p = ob.position;
      return doSomething(ob, ob.maze, p.x, p.y, ob.direction);
   }

   public abstract Action doSomething(Physob ob, MazeModel maze, int x, int y, int dir);
}
