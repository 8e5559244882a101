package cyneto;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/** Polls a condition that another thread makes true. */
public class Wait {
    public static void until(String what, BooleanSupplier condition)
	throws InterruptedException {
	long end = System.currentTimeMillis() + 10000;
	while (!condition.getAsBoolean()) {
	    if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
	    Thread.sleep(10);
	}
    }

    /** Waits until model's engine has taken ob's behaviour and the tick
	that ran it has ended (the engine clears it before it acts). */
    public static void acted(MazeModel model, Physob ob) throws InterruptedException {
	until(ob.name + "'s turn", () -> ob.getBehavior() == null);
	Engine engine = model.getEngine();
	long last = engine.lastRun;
	until("the next tick", () -> engine.lastRun != last);
    }

    /** A model with a player named name at 1,1 facing RIGHT, as the
	frame joins them: a view panel and a running engine. */
    public static MazeModel game(String name) {
	MazeModel model = new MazeModel(true);
	model.setEye(model.addGuy(name, 1, 1, MazeModel.RIGHT));
	new MazePanel(model);
	model.setEngine(new Engine(model));
	return model;
    }
}
