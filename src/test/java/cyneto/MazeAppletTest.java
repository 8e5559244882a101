/*
 * Runs a MazeApplet in an AWT Frame, calling init() and start() by hand as a browser would, then
 * checks that clicking the view gives it the keyboard focus and that a right-arrow press turns the
 * player. The finally block stops and destroys the applet and disposes the frame even when a wait
 * times out.
 */
package cyneto;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class MazeAppletTest {
    @Test
    public void keysTurnThePlayerAfterAClickOnTheView() throws Exception {
	MazeApplet applet = new MazeApplet();
	Frame frame = new Frame("Maze applet");	// the README's example host
	frame.add(applet);
	frame.setSize(520, 500);
	frame.setVisible(true);
	applet.init();
	applet.start();
	frame.validate();
	try {
	    Component panel = applet.panel;
	    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
					       System.currentTimeMillis(), 0, 100, 100, 1, false));
	    Wait.until("the focus", panel::isFocusOwner);
	    Physob you = applet.model.getEye();
	    // The expected direction is worked out before the key press, from the direction the eye
	    // faces at that moment.
	    int turned = applet.model.rightDirection(you.direction);
	    // The key goes to whatever component holds the focus, not straight to the panel, so it
	    // takes the same path a real keystroke would.
	    KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()
		.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED,
					    System.currentTimeMillis(), 0,
					    KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
	    Wait.until("the turn", () -> you.direction == turned);
	} finally {
	    applet.stop();
	    applet.destroy();
	    frame.dispose();
	}
    }
}
