/*
 * Base object that lives in a MazeModel cell, with a position, a facing direction and a Behavior
 * that yields its actions. The high level shortcuts stack behaviors through addBehavior. kill and
 * shootMissile instead wrap the current behavior, so a one-off step runs and then that behavior
 * resumes. die removes a missile from the maze and relocates anything else through the maze.
 */
package cyneto;

import java.awt.Point;
import java.io.Serializable;

import cyneto.behavior.CombinedBehavior;
import cyneto.behavior.DieBehavior;
import cyneto.behavior.MoveBackBehavior;
import cyneto.behavior.MoveForwardBehavior;
import cyneto.behavior.ShootMissileBehavior;
import cyneto.behavior.TurnLeftBehavior;
import cyneto.behavior.TurnRightBehavior;

public class Physob
  implements Serializable, Cloneable
{
  public Physob() {
    name = "noname";
  }

  public Physob(String name) {
    this.name = name;
  }

  public String name;

  public MazeModel maze;

  public Point position = new Point(0,0);
  public int direction = MazeModel.RIGHT;
  public int id;
  /**
   * Passed to the maze's move methods by the move actions.
   */
  public boolean ghost = false;

  /** The missile for this particular physob. */
  protected transient Missile missile;

  /** The appearance of this physob. */
  protected Appearance appearance;

  /** The behavior of this physob. */
  protected Behavior behavior;

  // Getters / Setters

  public Appearance getAppearance() { return appearance; }
  public void setAppearance(Appearance appearance) { this.appearance = appearance; }

  public Behavior getBehavior() { return behavior; }
  public void setBehavior(Behavior behavior) { this.behavior = behavior; }

  public Missile getMissile() { return missile; }
  public void setMissile(Missile missile) { this.missile = missile; }

  // High level action shortcuts.

  public void moveForward() { addBehavior(MoveForwardBehavior.getInstance()); }
  public void moveBack() { addBehavior(MoveBackBehavior.getInstance()); }
  public void turnRight() { addBehavior(TurnRightBehavior.getInstance()); }
  public void turnLeft() { addBehavior(TurnLeftBehavior.getInstance()); }
  /**
   * A second behavior does not replace the first. Both are combined, so calling moveForward and
   * then turnLeft yields both actions in the same tick.
   */
  public void addBehavior(Behavior behavior) {
    if (this.behavior == null) {
      this.behavior = behavior;
    } else {
      this.behavior = CombinedBehavior.combine(this.behavior, behavior);
    }
  }
  public void die() {
    if (this instanceof Missile) {
      maze.removeOccupant(this);
      Missile missile = (Missile)this;
      // Clearing the owner's missile lets the owner fire again, because ShootMissileAction does
      // nothing while getMissile() is non-null.
      missile.getOwner().missile = null;
      missile.direction = MazeModel.NO_DIRECTION;
    } else {
      maze.randomize(this);
    }
  }
  public void kill(Physob killer) {
    String msg = (killer == null
                  ? "Killing "+name
                  : killer.name + " shot " + name);
    msg = msg + " at "+position.x+", "+position.y;
    notify(msg);
    // Wrapping keeps the prior behavior, so DieBehavior can add it back after its single die step.
    behavior = new DieBehavior(behavior);
  }

  public void notify(String message) {
    if (maze != null) {
      maze.notify(message);
    } else {
      System.out.println(message);
    }
  }

  // Missiles
  public void shootMissile() {
    behavior = new ShootMissileBehavior(behavior);
  }
}
