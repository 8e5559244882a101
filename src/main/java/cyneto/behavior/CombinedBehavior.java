/*
 * Asks two behaviors for their actions in turn and merges the results with CombinedAction.combine.
 * Its own instances are pooled on a synchronized static stack.
 */
package cyneto.behavior;

import java.util.Stack;

import cyneto.Action;
import cyneto.Behavior;
import cyneto.Physob;

/** Behavior that combines two other behaviors.  The actions are
    in the same tick, but this generates two behaviors. */
public class CombinedBehavior implements Behavior {
  protected Behavior one;
  protected Behavior two;

  static public Behavior combine(Behavior one, Behavior two) {
    if (one == null) return two;
    if (two == null) return one;
    CombinedBehavior res = null;
    synchronized (stack) {
      if (!stack.empty()) {
        res = (CombinedBehavior)stack.pop();
      } else {
        res = new CombinedBehavior();
      }
    }
    res.one = one;
    res.two = two;
    return res;
  }
  protected static Stack stack = new Stack();

  public Action doSomething(Physob ob) {
    // Fields are cleared and this object is pooled before the inner calls, because those calls may
    // add behaviors and reuse this instance through combine.
    Behavior one = this.one;
    Behavior two = this.two;
    this.one = null;
    this.two = null;
    synchronized (stack) {
      stack.push(this);
    }
    return CombinedAction.combine(one.doSomething(ob),
                                  two.doSomething(ob));
  }
}
