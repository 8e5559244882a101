/*
 * Checks how MazeModel builds its walls from text rows, which malformed inputs it rejects with
 * IllegalArgumentException, and that removeAllOccupants clears both cell lookups and id lookups.
 */
package cyneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MazeModelTest {
    @Test
    public void wallsStandWhereTheRowsPutThem() {
	// Each two characters make one cell, so these rows give a 2 by 2 maze. The '_' in the first
	// pair walls off the bottom of cell 1,1, and the '|' that ends the second row walls off the
	// right of cell 2,2. Both wall arrays have 3 entries, one more than the cell count, because
	// they include the border.
	MazeModel maze = new MazeModel(new String[] {"_   ",
						     "   |"});
	assertTrue(maze.forwardWallP(1, 1, MazeModel.DOWN));
	assertFalse(maze.forwardWallP(1, 1, MazeModel.RIGHT));
	assertFalse(maze.forwardWallP(2, 1, MazeModel.DOWN));
	assertTrue(maze.forwardWallP(2, 2, MazeModel.RIGHT));
	assertFalse(maze.forwardWallP(2, 1, MazeModel.RIGHT));
	assertTrue(maze.forwardWallP(1, 1, MazeModel.UP));	// the borders
	assertTrue(maze.forwardWallP(1, 2, MazeModel.LEFT));
	assertEquals(3, maze.getHWalls().length);
	assertEquals(3, maze.getVWalls()[0].length);
    }

    /**
     * Passes only if the constructor throws IllegalArgumentException with exactly this message.
     * Any other exception type escapes and fails the test.
     */
    void assertRefused(String message, Runnable make) {
	try {
	    make.run();
	    fail("no exception for " + message);
	} catch (IllegalArgumentException e) {
	    assertEquals(message, e.getMessage());
	}
    }

    @Test
    public void badWallsAreRefused() {
	assertRefused("Non-even row length", () -> new MazeModel(new String[] {"   "}));
	assertRefused("Inconsistent row length",
		      () -> new MazeModel(new String[] {"  ", "    "}));
	// A 3 by 3 hWalls array cannot match a 3 by 2 vWalls array.
	assertRefused("hWalls incompatible with vWalls",
		      () -> new MazeModel(new boolean[3][3], new boolean[3][2]));
    }

    @Test
    public void removeAllOccupantsEmptiesTheMaze() {
	MazeModel maze = new MazeModel(true);
	maze.addTestGuys();
	// The occupants are captured before removal so the loop can check each one's former cell and
	// id afterwards.
	Physob[] all = maze.getAllOccupants(null);
	maze.removeAllOccupants();
	assertEquals(0, maze.getAllOccupants(null).length);
	for (Physob ob : all) {
	    assertFalse(maze.isCellOccupied(ob.position.x, ob.position.y));
	    assertNull(maze.getPhysob(ob.id));
	}
    }
}
