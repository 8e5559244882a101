package cyneto;

/** A robot running in the maze. */
public class Robot extends Physob {

  /**
   * Keeps the inherited default name "noname".
   */
  public Robot() { }

  public Robot(String name) {
    super(name);
  }
}
