/*
 * Runs two actions in order as one. Its objects are recycled through a synchronized static pool
 * rather than allocated on every combine.
 */
package cyneto.behavior;

import java.util.Stack;

import cyneto.Action;
import cyneto.Physob;

/** Action that combines two other Actions. */
public class CombinedAction extends Action {
  protected Action one;
  protected Action two;

  static public Action combine(Action one, Action two) {
    // If one side is null, the other is returned unchanged, so the stored parts are non-null.
    if (one == null) return two;
    if (two == null) return one;
    CombinedAction res = null;
    synchronized (stack) {
      if (!stack.empty()) {
        res = (CombinedAction)stack.pop();
      } else {
        res = new CombinedAction();
      }
    }
    res.one = one;
    res.two = two;
    return res;
  }
  protected static Stack stack = new Stack();

  public void act(Physob ob) {
    // The parts are copied to locals and this object is pooled before acting, so a combine made
    // during these calls can reuse it safely.
    Action one = this.one;
    Action two = this.two;
    this.one = null;
    this.two = null;
    synchronized (stack) {
      stack.push(this);
    }
    one.act(ob);
    two.act(ob);
  }
}
