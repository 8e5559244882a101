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

    @After
    public void close() {
	frame.model.getEngine().quit();
	frame.dispose();
    }

    @Test
    public void theWindowHoldsTheViewAndTheServerControls() throws Exception {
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
	long tick = frame.engine.lastRun;
	Wait.until("a tick", () -> frame.engine.lastRun != tick);
    }
}
