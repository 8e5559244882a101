/*
 * Yields no action for a set number of ticks, adding itself back each tick until the pause is
 * done.
 */
package cyneto.behavior;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** A pause of some ticks, then optionally another activity. */
public class PauseBehavior implements Behavior {

  protected int ticks;
  protected int cnt = 0;
  protected Behavior delayedBehavior;

  public PauseBehavior() {
  }

  public PauseBehavior(int ticks, Behavior delayedBehavior) {
    this.ticks = ticks;
    this.delayedBehavior = delayedBehavior;
  }

  public Action doSomething(Physob ob) {
    // With ticks 3, calls one and two add this back, and call three resets cnt and adds
    // delayedBehavior. Ticks of 1 or less finish on the first call.
    if (++cnt >= ticks) {
      cnt = 0;
      if (delayedBehavior != null) {
        ob.addBehavior(delayedBehavior);
      }
    } else {
      ob.addBehavior(this);
    }
    return null;
  }
}
