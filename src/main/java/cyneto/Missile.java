/*
 * Represents the single missile a Physob can have out at a time. getMissile returns one cached
 * Missile per owner and builds it on first use. The constructor names the missile after its owner,
 * links it through owner.setMissile and gives it a MissileBehavior for that owner. Its look
 * alternates between two static appearances chosen by the parity of its cell; both are drawn
 * lazily once and shared by every missile.
 */
package cyneto;

import java.util.Hashtable;

import cyneto.robots.MissileBehavior;

/**
 * Missiles are created and owned by a Physob.
 */
public class Missile extends Physob {

  public Missile() { }

  /**
   * Transient, like Physob.missile, so the link to the owner is not carried through serialization.
   */
  protected transient Physob owner;

  /**
   * Registers itself on the owner before returning, so owner.getMissile() is non-null right after
   * construction.
   */
  public Missile(Physob owner) {
    super(computeName(owner));
    this.owner = owner;
    owner.setMissile(this);
    appearance = SimpleAppearance.getMissileAppearance();
    addBehavior(new MissileBehavior(owner));
  }

  /**
   * Static cache keyed by owner, so each owner reuses the same Missile object on every shot.
   */
  protected static Hashtable missileHash = new Hashtable();

  public static Missile getMissile(Physob owner) {
    Missile res = (Missile)missileHash.get(owner);
    if (res != null) {
      // Relinks the cached missile, because Physob.die clears the owner's missile field when a
      // missile ends.
      owner.setMissile(res);
      return res;
    }
    res = new Missile(owner);
    missileHash.put(owner, res);
    return res;
  }

  public static String computeName(Physob owner) {
    // String concatenation turns a null name into "null". For example, owner "noname" gives
    // "noname's missile ", and "You" in any case gives "your missile ", trailing space included.
    String name = ""+owner.name;
    if (name.equalsIgnoreCase("you")) {
      name = "your";
    } else {
      name = name + "'s";
    }
    return name + " missile ";
  }

  public Physob getOwner() {
    return owner;
  }

  public void setOwner(Physob owner) {
    this.owner = owner;
  }

  public Appearance getAppearance() {
    maybeInitializeAppearances();
    // For example, position (3,4) sums to 7 and gets oddAppearance, while (2,4) gets
    // evenAppearance. A negative odd sum yields -1 here, which also counts as odd.
    if ((position.x + position.y) % 2 == 0) return evenAppearance;
    return oddAppearance;
  }

  protected static Appearance evenAppearance;
  protected static Appearance oddAppearance;
  /**
   * Builds both appearances on the first call only, because the evenAppearance null check guards
   * the whole block.
   */
  protected static void maybeInitializeAppearances() {
    if (evenAppearance == null) {
      VectorDrawing rightView = new VectorDrawing(new int[][] {
        // body
        {200, 400,
         750, 400,
         750, 600,
         200, 600,
         200, 400,

        // foot right
         200, 350,
         300, 350,
         300, 400,},

         // foot left
        {200, 600,
         200, 650,
         300, 650,
         300, 600,},

        // head
        {750, 400,
         850, 500,
         750, 600,},

        // arm
        {200, 475,
         175, 475,
         175, 525,
         200, 525,},
      });
      // Both appearances share these side views, and the left view is the right one flipped
      // horizontally.
      VectorDrawing leftView = rightView.mirror();

      evenAppearance = new SimpleAppearance(
        new VectorDrawing(new int[][] {
         // front view
          {400, 400,
           400, 600,
           600, 600,
           600, 400,},

          // belt
          {400, 500,
           600, 500,},

          // buckle
          {500, 400,
           500, 600,},

          // gun
          {400, 400,
           365, 365,},
          {400, 600,
           365, 635,},
          {600, 600,
           635, 635,},
          {600, 400,
           635, 365,},
        }),

        new VectorDrawing(new int[][] {
          // back view
          {400, 400,
           400, 600,
           600, 600,
           600, 400,
           400, 400,},

          // barrel
          {475, 475,
           475, 525,
           525, 525,
           525, 475,
           475, 475,},

          // cockpit
          {400, 400,
           365, 365,},
          {400, 600,
           365, 635,},
          {600, 600,
           635, 635,},
          {600, 400,
           635, 365,},
         }),
         leftView,
         rightView);

      oddAppearance = new SimpleAppearance(new VectorDrawing(new int[][] {
        // front view - seen top down
         {360, 500,
          500, 360,
          640, 500,
          500, 640,
          360, 500,
          640, 500,},
         {500, 360,
          500, 640,},

         // gun
         {360, 500,
          310, 500,},
         {500, 360,
          500, 310,},
         {640, 500,
          690, 500,},
         {500, 640,
          500, 690,},
       }),
       new VectorDrawing(new int[][] {
        // back view - seen top down
         {360, 500,
          500, 360,
          640, 500,
          500, 640,
          360, 500,},

          // cockpit
         {465, 500,
          500, 535,
          535, 500,
          500, 465,
          465, 500,},

          // gun
         {360, 500,
          310, 500,},
         {500, 360,
          500, 310,},
         {640, 500,
          690, 500,},
         {500, 640,
          500, 690,},
       }),
       leftView,
       rightView);
    }
  }
}
