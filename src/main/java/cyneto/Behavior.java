package cyneto;

import java.io.Serializable;

import cyneto.behavior.DieAction;
import cyneto.behavior.MoveBackAction;
import cyneto.behavior.MoveForwardAction;
import cyneto.behavior.ShootMissileAction;
import cyneto.behavior.TurnLeftAction;
import cyneto.behavior.TurnRightAction;

/**
 * Chooses an action for the next game tick.
 * Shared instances of the common actions are provided for reuse.
 */

public interface Behavior extends Serializable {
    Action doSomething(Physob actor);

    public static final Action FORWARD = 
      MoveForwardAction.getInstance();
    public static final Action BACK = 
      MoveBackAction.getInstance();
    public static final Action LEFT = 
      TurnLeftAction.getInstance();
    public static final Action RIGHT = 
      TurnRightAction.getInstance();
    public static final Action DIE = 
      DieAction.getInstance();
    public static final Action SHOOT_MISSILE = 
      ShootMissileAction.getInstance();
}
