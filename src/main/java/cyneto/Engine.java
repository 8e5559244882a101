/*
 * Runs the game loop on its own thread, started by the constructor: each tick, each occupant's
 * behavior, if set, picks an action that is applied, and with a server attached, client commands
 * are applied and changed occupants plus the latest notice are broadcast. occupantChanged fills a
 * table that processServer drains each tick, both under that table's lock.
 */
package cyneto;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Engine extends Thread {
    protected MazeModel maze;
    protected MazeServer server;
    protected Hashtable changedOccupants = new Hashtable();

    public Engine(MazeModel maze) {
	super();
	this.maze = maze;
	start();		// We already have @quitRequest = false
    }
    
    protected boolean quitRequest = false;
    protected long period = 100;
    protected long lastRun;
    
    /**
     * The wait releases this object's lock, letting quit take it and set quitRequest. lastRun is
     * taken before process, so with the 100 ms period a 30 ms tick leaves a 70 ms wait, and a tick
     * longer than the period starts the next one at once.
     */
    public void run() {
	lastRun = System.currentTimeMillis();
	synchronized (this) {
	    for (;;) {
		long nextRun = lastRun + period;
		long delay = nextRun - System.currentTimeMillis();
		try {
		    if (delay > 0) wait(delay);
		} catch (InterruptedException ie) {
		    // Nothing to do.
		}
		if (quitRequest) return;
		lastRun = System.currentTimeMillis();
		process();
	    }
	}
    }

    public void quit() {
	synchronized (this) {
	    quitRequest = true;
	    this.interrupt();
	}
    }

    protected Physob[] occupants = new Physob[100];
    protected String oldNotification;
    
    public void process() {
	// The array is handed back for reuse, and its first null slot marks the end of the occupant
	// list.
	occupants = maze.getAllOccupants(occupants);
	for (int i=0; i<occupants.length; i++) {
	    try {
		Physob ob = occupants[i];
		if (ob == null) break;
		Behavior behavior = ob.behavior;
		// Cleared before running, so the behavior acts once unless it is assigned again; each
		// occupant's errors are caught so the others still act.
		ob.behavior = null;
		if (behavior != null) {
		    Action action = behavior.doSomething(ob);
		    if (action != null) {
			action.act(ob);
		    }
		}
	    } catch (Exception e) {
		System.out.println("Engine error:");
		e.printStackTrace();
	    }
	}

	//
	// Talk with the clients
	//
	if (server != null) {
	    try {
		processServer();
	    } catch (Exception e) {
		System.out.println("Engine error:");
		e.printStackTrace();
	    }
	}
    }

    protected Vector outputObjects = new Vector();
    
    public void processServer() throws Exception {
	Vector inputs = server.sampleInputObjects();
	if (inputs != null) {
	    for (int i=0; i < inputs.size(); i++) {
		ClientCommand c = (ClientCommand)inputs.elementAt(i);
		Object command = c.command;
		Object client = c.client;
		// A String is a login name, a bare Action runs for the player tied to this client, and an
		// ActionWrapper names its actor by ID.
		if (command instanceof String) {
		    // Register the client
		    processNewClient((String)command, client);
		} else if (command instanceof Action) {
		    // Act
		    ((Action)command).act((Physob)clientHash.get(client));
		} else if (command instanceof ActionWrapper) {
		    ActionWrapper aw = (ActionWrapper)command;
		    aw.act(maze);
		}
	    }
	}
	if (checkClients) checkForDeadClients();
	synchronized (changedOccupants) {
	    outputObjects.clear();
	    Enumeration keys = changedOccupants.keys();
	    while (keys.hasMoreElements()) {
		Physob ob = (Physob)keys.nextElement();
		outputObjects.addElement(ob);
		// Each changed occupant is sent as the Physob followed by its x, y and direction, the pair
		// that MazeClient.run reads back.
		outputObjects.addElement(new int[] {ob.position.x,
						  ob.position.y,
						  ob.direction});
	    }
	    changedOccupants.clear();
	    String notification = maze.lastNotification();
	    // Compared by reference, so each new notification String is sent once, not again on every
	    // tick.
	    if (notification != oldNotification) {
		oldNotification = notification;
		if (notification != null) {
		    outputObjects.addElement(notification);
		}
	    }
	}
	server.sendOutputObjects(outputObjects);
	outputObjects.clear();	// Drop references to the sent objects.
    }

    protected Hashtable clientHash = new Hashtable();
    protected void processNewClient(String name, Object client) {
	Physob player = new Physob(name);
	player.setAppearance(SimpleAppearance.getHumanAppearance());
	// The player is placed in the maze before the maze is sent, so the client's copy holds it; the
	// client then finds it by the ID of the player object sent next.
	clientHash.put(client, player);
	maze.registerPhysob(player);
	maze.addOccupant(player);
	maze.randomize(player);

	server.sendObjectToClient(client, maze, false);
	server.sendObjectToClient(client, player, true);
	maze.notify(name + " has joined the game");
    }

    protected void checkForDeadClients() {
	for (Enumeration keys = clientHash.keys();
	     keys.hasMoreElements(); ) {
	    Object client = keys.nextElement();
	    if (server.isClientClosed(client)) {
		Physob eye = (Physob)clientHash.remove(client);
		maze.removeOccupant(eye);
		// Clients receiving this direction remove the occupant from their copy of the maze.
		eye.direction = MazeModel.NO_DIRECTION;	// tells clients the occupant is gone
		maze.notify(eye.name + " has left the game");
	    }
	}
    }
	
    public void occupantChanged(Physob occupant) {
	if (server != null) {
	    synchronized (changedOccupants) {
		changedOccupants.put(occupant, occupant);
	    }
	}
    }

    public MazeServer getServer() {
	return server;
    }

    protected boolean checkClients = false;
    /**
     * The close callback only raises checkClients, leaving the scan to the engine thread; changes
     * queued before the server existed are dropped.
     */
    public void setServer(MazeServer server) {
	synchronized (changedOccupants) {
	    this.server = server;
	    server.setClientClosedThunk(new Runnable() {
			public void run() {
			    checkClients = true;
			}
		    });
	    changedOccupants.clear();
	}
    }

    public MazeServer startServer() throws Exception {
	if (server != null) {
	    throw new Exception("Server already started");
	}
	Class serverClass = Class.forName("cyneto.server.MazeServerSocket");
	setServer((MazeServer)serverClass.newInstance());
	return server;
    }

    public void stopServer() {
	if (server == null) {
	    return;
	}
	server.close();
	server = null;
    }
}
