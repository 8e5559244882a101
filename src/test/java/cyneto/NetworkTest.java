/*
 * Tests a client joining a served game over a socket. A turn made on the client must reach the
 * server's copy of the player and then come back to the client's own copy, and the client's
 * disconnect must produce a leave notice on the host.
 */
package cyneto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkTest {
    /** Joins the game served by host under name, as Connect does. */
    static MazeModel join(String name, MazeServer host) throws Exception {
	// old is a complete game with a panel. The joined model is built from old and its paint
	// component.
	MazeModel old = Wait.game("Joiner");
	MazeModel maze = MazeClient.connect(name, "localhost:" + host.getListenerPort(),
					    old, old.getPaintComponent());
	maze.getClient().start();
	return maze;
    }

    @Test(timeout = 30000)
    public void aClientJoinsTurnsAndLeaves() throws Exception {
	MazeModel host = Wait.game("You");
	Engine engine = host.getEngine();
	try {
	    MazeModel bobs = join("Bob", engine.startServer());
	    Wait.until("the join", () -> "Bob has joined the game".equals(host.lastNotification()));
	    Physob bob = bobs.getEye();
	    assertEquals("Bob", bob.name);
	    Physob served = host.getPhysob(bob.id);
	    int turned = host.rightDirection(served.direction);
	    bobs.turnRight();
	    Wait.until("the turn", () -> served.direction == turned);
	    // The first wait sees the turn arrive at the server. This one sees the server's update
	    // travel back to the client's own Physob.
	    Wait.until("the turn's echo", () -> bob.direction == turned);

	    bobs.getClient().disconnect();
	    bobs.getEngine().quit();
	    Wait.until("the leave", () -> "Bob has left the game".equals(host.lastNotification()));
	} finally {
	    engine.stopServer();
	    engine.quit();
	}
    }
}
