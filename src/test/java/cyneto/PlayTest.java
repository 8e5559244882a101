/*
 * Plays a fresh game from Wait.game by feeding key events straight to the model, with player You
 * at 1,1 facing RIGHT. pressAndTick waits for the engine to run the key's action before a test
 * asserts anything. The engine is quit after each test.
 */
package cyneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class PlayTest {
    MazeModel model = Wait.game("You");
    Physob you = model.getEye();

    @After
    public void quit() {
	model.getEngine().quit();
    }

    void press(int key) {
	// The event is passed to keyPressed directly, so no window or keyboard focus is involved.
	model.keyPressed(new KeyEvent(model.getPaintComponent(), KeyEvent.KEY_PRESSED,
				      System.currentTimeMillis(), 0, key,
				      KeyEvent.CHAR_UNDEFINED));
    }

    void pressAndTick(int key) throws InterruptedException {
	press(key);
	Wait.acted(model, you);
    }

    boolean inMaze(Physob ob) {
	return Arrays.asList(model.getAllOccupants(null)).contains(ob);
    }

    @Test
    public void arrowsTurnAndWalkUntilAWall() throws Exception {
	// UP walks forward: facing RIGHT from 1,1, the player moves to 2,1.
	pressAndTick(KeyEvent.VK_UP);
	assertEquals(new Point(2, 1), you.position);
	pressAndTick(KeyEvent.VK_RIGHT);
	assertEquals(MazeModel.DOWN, you.direction);
	pressAndTick(KeyEvent.VK_UP);	// the wall below <2,1>
	assertEquals(new Point(2, 1), you.position);
	pressAndTick(KeyEvent.VK_LEFT);
	assertEquals(MazeModel.RIGHT, you.direction);
	// DOWN steps back one cell, from 2,1 to 1,1, while the player faces RIGHT.
	pressAndTick(KeyEvent.VK_DOWN);
	assertEquals(new Point(1, 1), you.position);
    }

    @Test
    public void missileFliesToAWallOrKillsWhatItReaches() throws Exception {
	press(KeyEvent.VK_SPACE);
	Wait.until("a missile", () -> you.getMissile() != null);
	Missile missile = you.getMissile();
	int id = missile.id;
	// Waiting until x is past 2 makes sure the missile is in flight before the second press.
	Wait.until("the flight", () -> missile.position.x > 2);
	pressAndTick(KeyEvent.VK_SPACE);	// one is out: fires nothing
	assertEquals(id, missile.id);
	assertEquals(1, missile.position.y);
	assertEquals(MazeModel.RIGHT, missile.direction);
	Wait.until("the wall", () -> you.getMissile() == null);
	assertFalse(inMaze(missile));

	// The target stands in row 1 facing the player, so the next missile reaches it before any
	// wall.
	Physob target = model.addGuy("Target", 6, 1, MazeModel.LEFT);
	press(KeyEvent.VK_SPACE);
	Wait.until("the kill", () -> "You shot Target at 6, 1".equals(model.lastNotification()));
	Wait.until("the missile's end", () -> you.getMissile() == null);
	// The death runs on the target's own tick. After it, the target can still be found in the
	// occupant list, in its cell, and by its id.
	Wait.acted(model, target);	// its death
	assertTrue(inMaze(target));
	assertTrue(Arrays.asList(model.getOccupants(target.position.x, target.position.y))
		   .contains(target));
	assertSame(target, model.getPhysob(target.id));
    }
}
