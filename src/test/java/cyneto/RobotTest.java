/*
 * Runs robots on the default maze through an Engine and checks that each one moves, that ids find
 * their occupants, that a shooting WallHugger hits the player in its row, and that a client joined
 * over the network sees the robots where the server has them. Every test that starts an engine or
 * server stops it in a finally block.
 */
package cyneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

import cyneto.robots.WallHugger;

public class RobotTest {
    static Physob[] robots(MazeModel maze) {
	return Arrays.stream(maze.getAllOccupants(null))
	    .filter(ob -> ob instanceof Robot).toArray(Physob[]::new);
    }

    /**
     * Direction is part of the key, so a robot that only turns counts as moved.
     */
    static String where(Physob ob) {
	return ob.position.x + "," + ob.position.y + "," + ob.direction;
    }

    @Test
    public void theDefaultMazesRobotsMove() throws Exception {
	MazeModel maze = new MazeModel(true);
	maze.addTestGuys();
	Physob[] robots = robots(maze);
	// The default maze with its test guys holds exactly three robots.
	assertEquals(3, robots.length);
	String[] start = new String[robots.length];
	for (int i = 0; i < robots.length; i++) start[i] = where(robots[i]);
	boolean[] moved = new boolean[robots.length];
	Engine engine = new Engine(maze);
	// The engine is attached only after the starting places are recorded, so no robot can move
	// before its start is taken.
	maze.setEngine(engine);
	try {
	    Wait.until("every robot's move", () -> {
		    boolean all = true;
		    for (int i = 0; i < robots.length; i++)
			all &= moved[i] |= !where(robots[i]).equals(start[i]);
		    return all;
		});
	} finally {
	    engine.quit();
	}
    }

    @Test
    public void eachOccupantIsFoundByItsOwnId() {
	MazeModel maze = new MazeModel(true);
	maze.addTestGuys();
	for (Physob ob : maze.getAllOccupants(null))
	    assertSame(ob.name, ob, maze.getPhysob(ob.id));
    }

    @Test
    public void aShootingRobotShootsThePlayerItSees() throws Exception {
	MazeModel maze = Wait.game("You");
	Physob you = maze.getEye();
	// The robot starts at 10,1 facing LEFT, along row 1 toward the player at 1,1.
	Physob hugger = maze.addRobot("Hugger", 10, 1, MazeModel.LEFT, new WallHugger(), true);
	try {
	    Wait.until("the kill", () -> "Hugger shot You at 1, 1".equals(maze.lastNotification()));
	    Wait.until("the missile's end", () -> hugger.getMissile() == null);
	    Wait.acted(maze, you);	// its death
	    assertTrue(Arrays.asList(maze.getOccupants(you.position.x, you.position.y))
		       .contains(you));
	} finally {
	    maze.getEngine().quit();
	}
    }

    @Test(timeout = 30000)
    public void aJoinedClientSeesTheRobotsWhereTheServerHasThem() throws Exception {
	MazeModel host = new MazeModel(true);
	host.addTestGuys();
	Engine engine = new Engine(host);
	host.setEngine(engine);
	MazeModel copy = NetworkTest.join("Bob", engine.startServer());
	try {
	    Physob[] robots = robots(host);
	    // getLocation copies the point, so first keeps the client's starting view of robot 0 even
	    // after later updates.
	    Point first = copy.getPhysob(robots[0].id).position.getLocation();
	    Wait.until("the robots' copies", () -> {
		    for (Physob robot : robots) {
			Physob seen = copy.getPhysob(robot.id);
			if (!robot.name.equals(seen.name) || !robot.position.equals(seen.position))
			    return false;
		    }
		    // Matching names and positions alone could be true before anything moves, so the wait
		    // also requires robot 0 to have left the place where the client first saw it.
		    return !first.equals(robots[0].position);
		});
	} finally {
	    copy.getClient().disconnect();
	    copy.getEngine().quit();
	    engine.stopServer();
	    engine.quit();
	}
    }
}
