/*
 * Pairs an action with its actor's ID so it can be sent between machines; act resolves the ID in a
 * maze, -1 meaning no actor, and drops unknown IDs with a notice.
 */
package cyneto;

import java.io.Serializable;

public class ActionWrapper implements Serializable {
    public int id;		// Physob ID, -1 if none
    public Action action;

    public ActionWrapper(Physob actor, Action action) {
	this.id = (actor != null) ? actor.id : -1;
	this.action = action;
    }

    public void act(MazeModel maze) {
	Physob actor = null;
	if (id >= 0) {
	    actor = maze.getPhysob(id);
	    if (actor == null) {
		maze.notify("Can't find ID: " + id);
		return;
	    }
	}
	action.act(actor);
    }
}
