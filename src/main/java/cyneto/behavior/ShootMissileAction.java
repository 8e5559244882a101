package cyneto.behavior;

import cyneto.Action;
import cyneto.Missile;
import cyneto.Physob;

public class ShootMissileAction extends Action {
  protected static ShootMissileAction instance = new ShootMissileAction();
  public static ShootMissileAction getInstance() { return instance; }

  /** Fire the owner's missile, unless it already has one out. */
  public void act(Physob owner) {
    // At most one missile is out per owner.
    if (owner.getMissile() != null) return;
    Missile missile = Missile.getMissile(owner);
    missile.direction = owner.direction;
    // The coordinates are copied so the missile does not share the owner's Point.
    missile.position.x = owner.position.x;
    missile.position.y = owner.position.y;
    missile.maze = owner.maze;
    // Should the maze notice that this missile moved into a new cell?
    owner.maze.registerPhysob(missile);
    owner.maze.addOccupant(missile);
  }
}
