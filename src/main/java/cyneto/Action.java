package cyneto;

import java.io.Serializable;

/**
 * Something a <code>Physob</code> does.  Actions are serializable so that
 * clients can send them to the server.
 */

abstract public class Action implements Serializable {
    public void act(Physob actor) {
    }
}
