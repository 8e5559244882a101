/*
 * Links a local maze to a remote engine: connect opens the socket, sends the player name, receives
 * the maze and the player, and moves keyboard input and painting onto the received maze. The
 * thread then applies incoming actions, occupant updates and notices, while sendAction writes this
 * player's actions back. disconnect closes the socket and restarts a local Engine.
 */
package cyneto;

import java.awt.Component;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class MazeClient extends Thread {
    protected Socket socket;
    protected ObjectInputStream is;
    protected ObjectOutputStream os;
    protected MazeModel maze;
    protected Physob eye;
    protected boolean disconnecting = false;

    public MazeClient(MazeModel maze, Socket socket, ObjectInputStream is,
		      ObjectOutputStream os, Physob eye) {
	this.maze = maze;
	this.socket = socket;
	this.is = is;
	this.os = os;
	this.eye = eye;
	maze.setClient(this);
    }

    public static MazeModel connect(String eyeName, String server, 
				    MazeModel oldMaze,
				    Component keyboardPanel) 
      throws Exception {
	// With a colon, the text before it is the host and the text after it the port, so a string
	// ending in ":4000" uses port 4000; otherwise DEFAULT_PORT.
	String host = server;
	int port = MazeServer.DEFAULT_PORT;
	int idx = server.indexOf(':');
	if (idx >= 0) {
	    host = server.substring(0, idx);
	    port = Integer.parseInt(server.substring(idx + 1));
	}
	Socket socket = new Socket(host, port);
	MazeModel maze = null;
	try {
	    ObjectInputStream is = 
	      new ObjectInputStream(socket.getInputStream());
	    ObjectOutputStream os = 
	      new ObjectOutputStream(socket.getOutputStream());
	    // The engine treats this String as a login and replies with the maze, then the new player,
	    // in that order.
	    os.writeObject(eyeName);
	    maze = (MazeModel)is.readObject();
	    Physob eye = (Physob)is.readObject();
	    // The eye is looked up by ID so it is the received maze's own instance, not the separately
	    // read copy.
	    maze.setEye(maze.getPhysob(eye.id));
	    oldMaze.getEngine().quit();
	    // The constructor registers itself with the maze; starting the thread is left to the
	    // caller.
	    new MazeClient(maze, socket, is, os, eye);
	    keyboardPanel.removeKeyListener(oldMaze);
	    keyboardPanel.addKeyListener(maze);
	    maze.setPaintComponent(keyboardPanel);
	    return maze;
	} catch (Exception e) {
	    try {
		socket.close();
	    } catch (Exception e2) {
	    }
	    throw e;
	}
    }

    public void disconnect() {
	// Set before the socket closes so the read failure that follows ends run quietly.
	disconnecting = true;
	maze.setClient(null);
	try {
	    socket.close();
	} catch (Exception e) {
	}
	Engine engine = new Engine(maze);
	maze.setEngine(engine);
    }

    public void run() {
	try {
	    while (!disconnecting) {
		Object o = is.readObject();
		if (o instanceof ActionWrapper) {
		    ((ActionWrapper)o).act(maze);
		} else if (o instanceof Physob) {
		    // Every Physob is followed by its int array of x, y and direction.
		    occupantChanged((Physob)o, (int[])is.readObject());
		} else if (o instanceof String) {
		    maze.notify((String)o);
		}
	    }
	} catch (Exception e) {
	    if (disconnecting) return;
	    e.printStackTrace();
	    maze.notify(e.toString());
	    disconnect();
	}
    }

    protected void occupantChanged(Physob o, int[] posAndDir) {
	Physob occupant = maze.getPhysob(o.id);
	boolean changed = false;
	// An unknown ID is a new occupant and is added as received.
	if (occupant == null) {
	    maze.addOccupant(o);
	    occupant = o;
	    changed = true;
	}
	int newx = posAndDir[0];
	int newy = posAndDir[1];
	int newdir = posAndDir[2];
	if (occupant.direction != newdir) {
	    if (newdir == MazeModel.NO_DIRECTION) {	// the occupant has left
		maze.removeOccupant(occupant);
		return;
	    }
	    occupant.direction = newdir;
	    changed = true;
	}
	if (newx != occupant.position.x
	    || newy != occupant.position.y) {
	    changed = false;
	    maze.moveOccupant(occupant, newx, newy);
	}
	if (changed) {
	    maze.occupantChanged(occupant);
	}
    }

    public MazeModel getMaze() {
	return maze;
    }

    public void shootMissile(Physob eye) {
	sendAction(eye, Behavior.SHOOT_MISSILE);
    }

    public void moveForward(Physob eye) {
	sendAction(eye, Behavior.FORWARD);
    }

    public void moveBack(Physob eye) {
	sendAction(eye, Behavior.BACK);
    }

    public void turnLeft(Physob eye) {
	sendAction(eye, Behavior.LEFT);
    }

    public void turnRight(Physob eye) {
	sendAction(eye, Behavior.RIGHT);
    }

    public void sendAction(Physob eye, Action action) {
	try {
	    // Locked on the stream so actions written from different threads do not interleave.
	    synchronized (os) {
		// This client's own player goes as a bare Action, which the engine applies to the player
		// tied to this connection; other actors are wrapped with their ID.
		if (eye == this.eye) {
		    os.writeObject(action);
		} else {
		    os.writeObject(new ActionWrapper(eye, action));
		}
		os.flush();
	    }
	} catch (Exception e) {
	    maze.notify(e.toString());
	}
    }
}
