/*
 * Tests MazeFrame against a second game, host, made by Wait.game with its own running engine. Each
 * test gets a new frame and a new host, and close() stops both engines' servers and quits them
 * before disposing the frame. connect() makes host serve and joins the frame to it, as the Connect
 * button does. The tests cover the window's layout and starting player, rebinding the panel to
 * another maze, and what serving and disconnecting leave behind.
 */
package cyneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class MazeFrameTest {
    MazeFrame frame = new MazeFrame();

    MazeModel host = Wait.game("Host");

    @After
    public void close() {
	for (MazeModel model : new MazeModel[] {frame.model, host}) {
	    model.getEngine().stopServer();
	    model.getEngine().quit();
	}
	frame.dispose();
    }

    /** Connect, as the button does, to a game that host serves. */
    void connect() throws Exception {
	// The port comes from the server host has just started, so nothing here fixes a port number.
	int port = host.getEngine().startServer().getListenerPort();
	frame.connectToServer("localhost:" + port, "Ann");
	Wait.until("the join", () -> "Ann has joined the game".equals(host.lastNotification()));
    }

    @Test
    public void theWindowHoldsTheViewAndTheServerControls() throws Exception {
	// The panel's parent must be the content pane itself, not a container nested inside it.
	assertSame(frame.getContentPane(), frame.panel.getParent());
	assertTrue(SwingUtilities.isDescendingFrom(frame.nameField, frame));
	assertTrue(SwingUtilities.isDescendingFrom(frame.hostField, frame));
	assertTrue(SwingUtilities.isDescendingFrom(frame.connectButton, frame));
	assertTrue(SwingUtilities.isDescendingFrom(frame.serveButton, frame));
	assertEquals("Connect", frame.connectButton.getText());
	assertEquals("Serve", frame.serveButton.getText());
	Physob eye = frame.model.getEye();
	assertEquals("You", eye.name);
	assertEquals(new Point(1, 1), eye.position);
	assertEquals(MazeModel.RIGHT, eye.direction);
	// lastRun changes only when the engine finishes another tick, so this wait shows that the
	// frame's engine is running and not merely built.
	long tick = frame.engine.lastRun;
	Wait.until("a tick", () -> frame.engine.lastRun != tick);
    }

    @Test
    public void aMazeSetOnThePanelRepaintsIt() {
	MazeModel other = new MazeModel(true);
	frame.panel.setMaze(other);
	assertSame(frame.panel, other.getPaintComponent());
    }

    @Test(timeout = 30000)
    public void serveAfterDisconnectServes() throws Exception {
	connect();
	frame.connectToServer("", "");	// Disconnect
	frame.startServer();
	// A third game joins the frame's own server, and its join notice shows up in frame.model,
	// which proves that the frame is serving after the disconnect.
	MazeModel cats = NetworkTest.join("Cat", frame.server);
	try {
	    Wait.until("Cat", () -> "Cat has joined the game".equals(frame.model.lastNotification()));
	} finally {
	    cats.getClient().disconnect();
	    cats.getEngine().quit();
	}
    }

    @Test(timeout = 30000)
    public void disconnectAfterTheServerStopsBringsBackTheButtons() throws Exception {
	connect();
	host.getEngine().stopServer();
	// disconnect() clears the client, then gives the maze its new engine
	Wait.until("the client's end", () -> frame.model.getEngine() != null);
	frame.connectToServer("", "");	// Disconnect
	assertEquals("Connect", frame.connectButton.getText());
	assertTrue(frame.serveButton.isEnabled());
    }
}
