package cyneto;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import cyneto.behavior.ShootWrapper;
import cyneto.robots.Drunk;
import cyneto.robots.Explorer;
import cyneto.robots.WallHugger;

/**
   A MazeModel represents a rectangular grid, consisting of squares
   known as cells.  Walls are placed between cells.  One cell is
   occupied by a player, who views the maze from that cell, in the
   direction that the player is facing.  Toward that direction, the
   player can see and move through squares, until reaching a wall.
**/

public class MazeModel implements java.awt.event.KeyListener, Serializable
{
  /* hWalls[r][c] means that there is a wall above square <r,c>.
     vWalls[r][c] means that there is a wall to the left of <r,c>.
     Squares in the top row and left column always have walls
     around them, but if those arrays were one element too big in
     each direction, the indexing of all the other squares could
     naturally start at 1. */

  protected boolean[][] hWalls;
  /**
   * As the wall lookups below read them, hWalls[y][x] is the wall below cell <x,y> and
   * vWalls[y][x] the wall to its right. Row 0 of hWalls and column 0 of vWalls hold the top and
   * left borders, so cells are numbered from 1 to width and 1 to height.
   */
  protected boolean[][] vWalls;

  /**
   * Every occupant in the maze, in insertion order; addOccupant refuses duplicates.
   */
  protected java.util.Vector occupants = new java.util.Vector();

  // A 2D array for quick access to occupants:
  protected java.util.Vector[][] occupantCells;

  /** Max valid value of x */
  protected int width;

  /** Max valid value of y */
  protected int height;
  
  /**
   * Frame sizes per distance ahead, valid only for the size held in cachedSize; -1 forces the
   * first computation.
   */
  protected transient int[] cachedSizes;
  protected transient int cachedSize = -1;

  /** a physob representing the viewpoint of the human player,
      or null if no such physob has been created. */
  protected transient Physob eye;

  /** The direction that means "none of the above", such as in
      a map display. */
  public static final int NO_DIRECTION = -1;

  public static final int UP = 0;
  public static final int DOWN = 1;
  public static final int RIGHT = 2;
  public static final int LEFT = 3;

  /**
   * Transient fields skip their initializers on deserialization, so position comes back null and
   * direction comes back as 0 (UP); draw restores position.
   */
  protected transient Point position = new Point(1,1);
  protected transient int direction = RIGHT;

  protected transient Component paintComponent;

  /** an object that gets told whenever an occupant
      of this maze changes. */
  protected transient Engine engine;

  protected transient MazeClient client;

  /** used to display a string in the maze window */
  protected transient String notification;

  public MazeModel()
  {
  }

  public MazeModel(boolean defaultContents)
  {
    // setWalls(String[]) only reads the strings and builds new arrays, so the shared defaultRows
    // table is never modified.
    this(defaultContents ? defaultRows : null);
  }

  public MazeModel(String[] description)
  {
    if (description != null)
      setWalls(description);
  }

  public MazeModel(boolean[][] walls, boolean[][] vwalls)
  {
    setWalls(walls, vwalls);
  }

  public boolean[][] getHWalls()
  {
    return hWalls;
  }

  public boolean[][] getVWalls()
  {
    return vWalls;
  }

  public void setWalls(boolean[][] walls, boolean[][] vwalls)
  {
    // Only row 0 of each array is measured; every other row is assumed to have the same length.
    int alen = walls.length;
    int blen = walls[0].length;
    if (vwalls.length != alen ||
	vwalls[0].length != blen)
      throw new IllegalArgumentException("hWalls incompatible with vWalls");

    this.hWalls = walls;
    this.vWalls = vwalls;
    // All cell lists are replaced, so occupants added before this call are no longer found by cell
    // lookups.
    this.occupantCells = new java.util.Vector[alen][blen];
    // One index in each dimension is the border, so an 11x11 array gives a 10x10 maze.
    this.height = alen - 1;
    this.width = blen - 1;
  }

  /**
   * Each string is one row of cells, two characters per cell. Any non-space in the first marks a
   * wall below the cell, and any non-space in the second marks a wall to its right. An empty array
   * throws on vrows[0].
   */
  public void setWalls(String[] vrows)
  {
    int height = vrows.length;
    int len = vrows[0].length();
    int width = len / 2;

    if (len != width * 2)
      throw new IllegalArgumentException("Non-even row length");

    for (int y = 1; y < height; y++)
      if (vrows[y].length() != len)
	throw new IllegalArgumentException("Inconsistent row length");

    // Example: defaultRows has 10 strings of 20 characters, giving width 10, height 10 and 11x11
    // arrays.
    boolean[][] walls = new boolean[height + 1][width + 1];
    boolean[][] vwalls = new boolean[height + 1][width + 1];

    // The top and left borders are always walled; the right and bottom edges are walled only if
    // the strings mark them.
    for (int x = 0; x <= width; x++)
      walls[0][x] = true;
    for (int y = 0; y <= height; y++)
      vwalls[y][0] = true;
	
    for (int y = 1; y <= height; y++)
      {
	boolean[] hwallsY = walls[y];
	boolean[] vwallsY = vwalls[y];
	String vrow = vrows[y - 1];
	for (int x = 1, i=0; x <= width; x++)
	  {
	    hwallsY[x] = vrow.charAt(i++) != ' ';
	    vwallsY[x] = vrow.charAt(i++) != ' ';
	  }
      }

    setWalls(walls, vwalls);
  }

  protected static String[] defaultRows = {
    "  _   _ _   _ _ _  |",
    "_  | |  _   _ _ _  |",
    "  _| | |   |   | | |",
    " | | | | | | | | | |",
    " | | | | |_| | | | |",
    "   | | |_ _  | | | |",
    " | | |_ _  |_|   | |",
    " | |  _  |_ _ _| | |",
    " |_ _|_ _ _   _ _| |",
    "_ _ _ _ _ _ _ _ _ _|"
  };


  public int deltaX(int dir)
  {
    // Any value other than UP, DOWN or RIGHT steps by -1.
    return (dir == UP || dir == DOWN) ? 0 : ((dir == RIGHT) ? 1 : -1);
  }

  public int deltaY(int dir)
  {
    return (dir == LEFT || dir == RIGHT) ? 0 : ((dir == DOWN) ? 1 : -1);
  }

  /**
   * These lookups read index x-1 or y-1, so x and y must be at least 1. A direction other than UP,
   * DOWN or LEFT is treated as RIGHT.
   */
  public boolean leftWallP(int x, int y, int fdir)
  {
    return fdir == UP   ? vWalls[y][x-1] : (
	   fdir == DOWN ? vWalls[y][x]   : (
	   fdir == LEFT ? hWalls[y][x]   :
			  hWalls[y-1][x]));
  }

  public boolean rightWallP(int x, int y, int fdir)
	
  {
    return fdir == UP   ? vWalls[y][x]   : (
	   fdir == DOWN ? vWalls[y][x-1] : (
	   fdir == LEFT ? hWalls[y-1][x] :
			  hWalls[y][x]));
  }

  public boolean forwardWallP(int x, int y, int fdir)
  {
    return fdir == UP   ? hWalls[y-1][x] : (
	   fdir == DOWN ? hWalls[y][x]   : (
	   fdir == LEFT ? vWalls[y][x-1] :
			  vWalls[y][x]));
  }

  public int leftDirection(int fdir)
  {
    // A quarter turn counterclockwise; an unknown direction is treated as RIGHT.
    return
      fdir == UP ? LEFT :
      fdir == LEFT ? DOWN :
      fdir == DOWN ? RIGHT :
      UP;
  }

  public int rightDirection(int fdir)
  {
    return
      fdir == UP ? RIGHT :
      fdir == LEFT ? UP :
      fdir == DOWN ? LEFT :
      DOWN;
  }

  public int otherDirection(int fdir)
  {
    return
      fdir == UP ? DOWN :
      fdir == LEFT ? RIGHT :
      fdir == DOWN ? UP :
      LEFT;
  }

  // "moveTo" might be confused with the idea of teleporting, so don't
  // use it.

  public boolean movePointForward(Point position, int fdir)
  {
     return movePointForward(position, fdir, false);
  }

  /**
   * Walls are checked before occupants, and only non-ghost occupants block. The target cell is
   * indexed directly, so unless collisions are ignored, the edge being crossed must be walled;
   * move then clamps the point to the grid.
   */
  public boolean movePointForward(Point position, int fdir,
				  boolean ignoreCollisions)
  {
    int x = position.x;
    int y = position.y;
    if (forwardWallP(x, y, fdir))
      return false;

    int deltaX = deltaX(fdir);
    int deltaY = deltaY(fdir);

    if (! ignoreCollisions)
    {
      java.util.Vector v
	= occupantCells[y + deltaY][x + deltaX];
      if (v != null)
	for (int i = 0; i < v.size(); i++)
	{
	  Physob ob = (Physob) v.elementAt(i);
	  if (! ob.ghost)
	    return false; // someone's already there
	}
    }

    move(position, deltaX(fdir), deltaY(fdir));
    return true;
  }

  public boolean movePointBackward(Point position, int fdir, boolean ignoreCollisions)
	
  {
    return movePointForward(position, otherDirection(fdir), ignoreCollisions);
  }

  /** Draw the view represented by position and direction in the
      graphics area given by g, but using a square subdivision
      rectangle of size "size" starting at point ul (upper left)
      within that area.  */
  public void draw(Graphics g, Point ul, int size)
  {
    // Null after deserialization, since position is transient.
    if (position == null)
      position = new Point(1, 1);

    // With an eye, the view follows it, and the stored position and direction are overwritten on
    // every draw.
    if (eye != null)
    {
      position.x = eye.position.x;
      position.y = eye.position.y;
      direction = eye.direction;
    }

    draw(g, ul, size, position, direction);
  }

  protected void cacheSizes(int size)
  {
    if (cachedSize == size)
      return;

    // The farthest cell ever drawn is max steps ahead, so max+1 entries cover index 0, the full
    // frame, through max.
    int max = Math.max(width, height);
    int count = max + 1;

    cachedSizes = new int[count];

    cachedSizes[0] = size;

    double scaledSize = size;
    // Example: size 400 and max 10 give a = 100 and l = 10*100/300 = 3.33. Then cachedSizes[1] =
    // round(3.33*400/4.33) = 308 and cachedSizes[10] = 100.
    double a = scaledSize / 4.0;

    // l is the distance of the viewpoint, chosen so that a cell at
    // distance max is drawn with size a:
    double l = max * a / (scaledSize - a);

    for (int n = 1; n < count; n++)
      {
	cachedSizes[n] = (int) Math.round(l * scaledSize / (l + n));
      }

    cachedSize = size;
  }

  protected static Point origin = new Point(1, 1);

  /** Erase the view into g, and draw on it the view of the maze,
      an outline and the current position.
  */
  public void paint(Graphics g, Dimension normalSize)
  {
    int width = normalSize.width;
    int height = normalSize.height;
    // The view is square, sized to the shorter side. The maze is drawn at (1,1) with size-2 so it
    // stays inside the one-pixel outline drawn next.
    int size = Math.min(width, height);
    int x = 0;
    int y = 0;
    int outlineMargin = 0;

    draw(g, origin, size - 2);
    g.drawLine(x + outlineMargin, y + outlineMargin,
		     x + size - 1 - outlineMargin, y + outlineMargin);
    g.drawLine(x + size - 1 - outlineMargin, y + outlineMargin,
		     x + size - 1 - outlineMargin, y + size - outlineMargin);
    g.drawLine(x + size - 1 - outlineMargin, y + size - 1 - outlineMargin,
		     x + outlineMargin, y + size - 1 - outlineMargin);
    g.drawLine(x + outlineMargin, y + size - 1 - outlineMargin,
		     x + outlineMargin, y + outlineMargin);
	
    // Coordinates go near the lower right of the square and notifications near the lower left,
    // both 20 pixels above the panel's bottom.
    g.drawString("" + position.x + ", " + position.y, size - 70, height-20);

    if (notification != null)
      g.drawString(notification, 40, height-20);
  }

  public synchronized void draw(Graphics g, Point ul, int size,
				Point position, int direction)
  {
    // At each step ahead, the frame shrinks to cachedSizes[changeCount] and is centred by diff on
    // each side. changeCount never exceeds max, because the walk leaves the grid first.
    cacheSizes(size);
    int x = position.x;
    int y = position.y;

    int deltaX = deltaX(direction);
    int deltaY = deltaY(direction);

    int changeCount = 1; // first square gets special treatment
    int left = ul.x;
    int top = ul.y;
    int right = left + size;
    int bottom = top + size;

    g.clearRect(left, top, right, bottom);

    for (;;)
      {
	// Leaving the grid also ends the view when no wall closes it.
	if (x <= 0 || x > this.width ||
	    y <= 0 || y > this.height)
	  return;

	int newSize = cachedSizes[changeCount];
	int diff = (size - newSize) / 2;
	int newLeft = left + diff;
	int newTop = top + diff;
	int newBottom = newTop + newSize;

	boolean newLeftWallP = leftWallP(x, y, direction);
	boolean newRightWallP = rightWallP(x, y, direction);
	boolean forwardWallP = forwardWallP(x, y, direction);

	// A side wall is drawn as diagonals from the outer frame corners to the inner ones.
	if (newLeftWallP)
	  {
	    // Connect this step's left corners down to the floor:
	    line(g, left, top, newLeft, newTop);
	    line(g, left, bottom, newLeft, newBottom);
	    
	    // Close the corner where this wall meets the wall ahead:
	    if (forwardWallP)
	      line(g, newLeft, newTop,
				newLeft, newBottom);
	  }
	else
	  {
	    // In the first cell the outer frame is the window itself, so there is no near edge to
	    // draw.
	    if (changeCount > 1)
	      // We're not in the first square, so draw a full left wall:
	      line(g, left, top,
				left, bottom);

	    if (! forwardWallP)
	      line(g, newLeft, newTop,
				newLeft, newBottom);

	    // Draw lines from left corners around in front if present:
	    // An open side is drawn as a passage: horizontal lines at the top and bottom, from the
	    // inner frame out to the outer edge.
	    line(g, newLeft, newTop,
			      left, newTop);
	    line(g, newLeft, newBottom,
				left, newBottom);
	  }

	if (newRightWallP)
	  {
	    // Connect this step's right corners down to the floor:
	    line(g, left + size, top,
		   newLeft + newSize, newTop);
	    line(g, left + size, bottom,
		   newLeft + newSize, newBottom);
	    
	    // Close the corner where this wall meets the wall ahead:
	    if (forwardWallP)
	      line(g, newLeft + newSize, newTop,
			    newLeft + newSize, newBottom);
	  }
	else
	  {
	    if (changeCount > 1)
	      // We're not in the first square, so draw a full right wall:
	      line(g, left + size, top,
			      left + size, bottom);

	    if (! forwardWallP)
	      line(g, newLeft + newSize, newTop,
			      newLeft + newSize, newBottom);

	    // Draw lines from right corners around in front if present:
	    line(g, newLeft + newSize, newTop,
			      left + size, newTop);
	    line(g, newLeft + newSize, newBottom,
		      left + size, newBottom);
	  }

	// Draw the occupants of the current square:

	if (changeCount > 1)
	  // ignore first cell's occupants, which are always us, if any
	  {
	    // The cell list is locked while drawing, matching the locks in add and remove. Occupants
	    // are drawn in the farther frame.
	    java.util.Vector v = occupantCells[y][x];
	    if (v != null)
	      synchronized (v)
	      {
		int cnt = v.size();
		for (int i = 0; i < cnt; i++)
		  drawOccupant(g, (Physob) v.elementAt(i), 
			       newLeft, newTop, newSize);
	      }
	  }

	if (forwardWallP)
	  {
	    // On any open side the front wall extends to the outer frame, so it meets the passage
	    // lines drawn above.
	    int leftLimit = newLeft;
	    int rightLimit = newLeft + newSize;
	    if (! newLeftWallP)
	      leftLimit = left;
	    if (! newRightWallP)
	      rightLimit = left + size;

	    line(g, leftLimit, newTop,
			 rightLimit, newTop);
	    line(g, leftLimit, newTop + newSize,
			 rightLimit, newTop + newSize);
	    break;
	  }
		
	x += deltaX;
	y += deltaY;
	changeCount++;
	// The next step nests inside this step's inner frame.
	size = newSize;
	left = newLeft;
	top = newTop;
	bottom = newBottom;
      }
  }

  public void line(Graphics g, int fromh, int fromv, int toh, int tov)
  {
    g.drawLine(fromh, fromv, toh, tov);
  }

  public void notify(String notificationMessage)
  {
    this.notification = notificationMessage;
    // Passing null means nothing repaints unless a paint component is set.
    repaint(null);
  }

  public String lastNotification()
  {
    return notification;
  }

  public void drawOccupant(Graphics g, Physob occupant,
			   int left, int top, int size)
  {
    // The side shown is chosen against the model's direction field, not the direction passed to
    // the five-argument draw. Facing the same way shows the back; a viewer facing the occupant's
    // left sees its right side.
    int odir = occupant.direction;

    Appearance ap = occupant.getAppearance();
    if (ap == null)
      System.out.println(occupant.name + " has no appearance");
    else
      {
	Drawing view;
	if (direction == odir)
	  view = ap.getBackView(occupant);
	else if (direction == leftDirection(odir))
	  view = ap.getRightView(occupant);
	else if (direction == rightDirection(odir))
	  view = ap.getLeftView(occupant);
	else
	  view = ap.getFrontView(occupant);

	view.draw(g, left, top, size);
      }
    
    // The name is drawn even without an appearance, centred and 30 pixels above the frame's
    // bottom.
    String occName = occupant.name;
    if (occName != null)
    {
      if (occupant.ghost)
	occName = occName + " (ghost)";
      int width = g.getFontMetrics().stringWidth(occName);
      g.drawString(occName,
			 left + (size - width) / 2,
			 top + size - 30);
    }
  }

  public void shootMissile()
  {
    // In all the action methods, a client takes priority over the eye, and the eye over the bare
    // position.
    if (client != null)
      client.shootMissile(eye);
    else if (eye != null)
      eye.shootMissile();
  }

  /**
     @return true if the view moved and needs repainting.
  */

  public boolean moveForward()
  {
    // Only the bare-position case reports a move, and it ignores collisions. With a client or an
    // eye this returns false.
    if (client != null)
      client.moveForward(eye);
    else if (eye == null)
      return movePointForward(position, direction, true);
    else
      eye.moveForward();

    return false;
  }

  public boolean moveBack()
  {
    if (client != null)
      client.moveBack(eye);
    else if (eye == null)
      return movePointBackward(position, direction, true);
    else
      eye.moveBack();

    return false;
  }

  /**
     Move by modifying the given Point directly.
  */

  public void move(Point position, int deltaX, int deltaY)
  {
    // Check for x or y out of bounds:
    int newx = position.x + deltaX;
    int newy = position.y + deltaY;

    // Clamping keeps the point within 1..width and 1..height even when no wall stopped it.
    if (newx < 1)
      newx = 1;
    if (newy < 1)
      newy = 1;
    if (newx > width)
      newx = width;
    if (newy > height)
      newy = height;

    position.x = newx;
    position.y = newy;
  }

  public int movedX(int x, int direction)
  {
    // A step off the grid returns the old coordinate unchanged.
    int result = x + deltaX(direction);
    // Check for x out of bounds:
    if (result <= 0 || result > width)
      return x;
    return result;
  }

  public int movedY(int y, int direction)
  {
    int result = y + deltaY(direction);
    // Check for y out of bounds:
    if (result <= 0 || result > height)
      return y;
    return result;
  }

  public void turnLeft()
  {
    if (client != null)
      client.turnLeft(eye);
    else if (eye != null)
      eye.turnLeft();
    else
      direction = leftDirection(direction);
  }

  public void turnRight()
  {
    if (client != null)
      client.turnRight(eye);
    else if (eye != null)
      eye.turnRight();
    else
      direction = rightDirection(direction);
  }

  public void keyTyped(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}

  /** If this is a key we know about, then do whatever
    it says to do, and repaint if needed. */
  public void keyPressed(KeyEvent e)
  {
    int key = e.getKeyCode();
    // Turns always repaint, and moves repaint only when they report a change. Every other key,
    // space included, triggers no repaint here.
    boolean repaint = true;

    if (key == KeyEvent.VK_RIGHT)
      turnRight();
    else if (key == KeyEvent.VK_LEFT)
      turnLeft();
    else if (key == KeyEvent.VK_UP)
      repaint = moveForward();
    else if (key == KeyEvent.VK_DOWN)
      repaint = moveBack();
    else
      repaint = false;

    if (key == KeyEvent.VK_SPACE)
      shootMissile();

    if (repaint)
      repaint((Component) e.getSource());
  }

  public void repaint(Component ec)
  {
    // The registered paint component wins; the event source is only a fallback.
    Component c = paintComponent;

    if (c != null)
      c.repaint();
    else if (ec != null)
      ec.repaint();
  }

  /** the component that the model
    should repaint whenever its
    contents have changed enough to
    require that the whole component
    be redrawn. */

  public Component getPaintComponent()
  {
    return paintComponent;
  }

  /** Call this to get repaints of everything to
      be done by c.repaint(). */
  public void setPaintComponent(Component c)
  {
    this.paintComponent = c;
  }

  public void addOccupant(Physob occupant)
  {
    // The maze is set before the duplicate check, so re-adding an occupant still points it at this
    // maze.
    occupant.maze = this;

    synchronized (occupants)
    {
      if (occupants.contains(occupant))
	return;

      occupants.addElement(occupant);
    }

    // The order is occupant list, id table, cell, then notification, so the engine and repaint see
    // the occupant fully placed.
    addPhysob(occupant);
    addOccupantToCell(occupant);
    occupantChanged(occupant);
  }

  /**
   * Synchronized on the model so two threads can't both create the lazily allocated cell list. The
   * occupant's position must already lie inside the arrays.
   */
  protected synchronized void addOccupantToCell(Physob occupant)
  {
    Point p = occupant.position;
    java.util.Vector v = occupantCells[p.y][p.x];
    if (v == null)
      occupantCells[p.y][p.x] = v = new java.util.Vector();
    synchronized (v)
    {
      v.addElement(occupant);
    }
  }

  public void removeOccupant(Physob occupant)
  {
    synchronized (occupants)
    {
      occupants.removeElement(occupant);
    }

    removePhysob(occupant);
    removeOccupantFromCell(occupant);
    occupantChanged(occupant);
  }

  public void removeAllOccupants()
  {
    synchronized (occupants)
    {
      while (! occupants.isEmpty())
	removeOccupant((Physob) occupants.lastElement());
    }
  }

  protected void removeOccupantFromCell(Physob occupant)
  {
    // The cell is found by the current position, so this must run before the position changes.
    Point p = occupant.position;
    java.util.Vector v = occupantCells[p.y][p.x];
    if (v != null)
      synchronized (v)
      {
	v.removeElement(occupant);
      }
  }

  /** @return true if some occupant other than the given one
    is in its cell, and that other one is not the owner of the
    given one when it is a missile. */
  public boolean isCellShared(Physob occupant)
  {
    Point p = occupant.position;
    // There is no null check here, so the occupant must already have been added to a cell at its
    // current position.
    java.util.Vector v = occupantCells[p.y][p.x];

    Physob owner = null;
    if (occupant instanceof Missile)
      owner = ((Missile) occupant).getOwner();

    for (int i = 0; i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      // A missile never counts its owner as sharing the cell.
      if (o != occupant && o != owner)
	return true;
    }

    return false;
  }

  public boolean isCellOccupied(int x, int y)
  {
    java.util.Vector v = occupantCells[y][x];

    // Cell lists stay allocated after removals, so an empty list also means unoccupied.
    if (v == null)
      return false;
    else
      return ! v.isEmpty();
  }

  /** Copy, to res, a list of the currently living occupants.
      @param res an array to copy into, or null to have a new array 
        allocated. */
  public Physob[] getAllOccupants(Physob[] res)
  {
    int size = occupants.size();
    // The given array is reused when big enough, and its tail is nulled so callers can stop at the
    // first null.
    if (res == null || size > res.length) res = new Physob[size];
    for (int i = 0; i < size; i++) res[i] = (Physob) occupants.elementAt(i);
    for (int i = size; i < res.length; i++) res[i] = null;
    return res;
  }

  /** @return a new array of the occupants of cell <x,y>. */
  public Physob[] getOccupants(int x, int y)
  {
    java.util.Vector v = occupantCells[y][x];

    if (v == null)
      return new Physob[0];

    int cnt = v.size();
    Physob[] res = new Physob[cnt];

    for (int i = 0; i < cnt; i++)
      res[i] = (Physob) v.elementAt(i);

    return res;
  }

  /** Change the position of an occupant that's in a maze, and
    update its cell. */
  public void moveOccupant(Physob occupant, int x, int y)
  {
    // Visibility is taken before the move so the old spot repaints if it was in view;
    // occupantChanged covers the new spot. Remove must precede the position change, because cells
    // are found by position.
    boolean couldSee = occupant != eye && canSee(eye, occupant);

    removeOccupantFromCell(occupant);
    Point p = occupant.position;
    p.x = x;
    p.y = y;
    addOccupantToCell(occupant);

    if (couldSee)
      repaint();

    occupantChanged(occupant);
  }

  public void occupantChanged(Physob occupant)
  {
    if (engine != null)
      engine.occupantChanged(occupant);

    if (occupant == eye || canSee(eye, occupant))
      repaint();
  }

  public void repaint()
  {
    if (paintComponent != null)
      paintComponent.repaint();
  }

  /**
    @param eye the eye
    @param occupant the object to be tested
    @return true if the given eye would be able
      to see the given occupant in a cell ahead
      of it, before reaching a wall.
  */

  public boolean canSee(Physob eye, Physob occupant)
  {
    if (eye == null)
      return false;

    Point pos = eye.position;
    Point opos = occupant.position;
    int x = pos.x;
    int y = pos.y;
    int ox = opos.x;
    int oy = opos.y;

    int dir = eye.direction;
    int dx = deltaX(dir);
    int dy = deltaY(dir);

    // Only cells in the eye's row or column, along its facing, can match.
    if (dx == 0 && x != ox)
      return false;
    if (dy == 0 && y != oy)
      return false;

    // The eye's own cell never matches, since the position advances before comparing.
    while (x > 0 && x <= width &&
	   y > 0 && y <= height &&
	   ! forwardWallP(x, y, dir))
    {
      x += dx;
      y += dy;

      if (x == ox && y == oy)
	return true;
    }

    return false;
  }

  /**
    @return true if the first occupied cell that the given eye
      can see ahead of it, before reaching a wall, holds a
      non-Robot.
  */

  public boolean canSeeNonRobot(Physob eye)
  {
    if (eye == null)
      return false;

    Point pos = eye.position;
    int x = pos.x;
    int y = pos.y;

    int dir = eye.direction;
    int dx = deltaX(dir);
    int dy = deltaY(dir);

    while (x > 0 && x <= width &&
	   y > 0 && y <= height &&
	   ! forwardWallP(x, y, dir))
    {
      x += dx;
      y += dy;

      java.util.Vector v = occupantCells[y][x];

      if (v != null)
      {
        // Emptied cell lists are skipped. The first cell holding anyone decides the result.
        boolean nonEmpty = false;
	for (int i = 0; i < v.size(); i++)
        {
	  nonEmpty = true;
	  if (! (v.elementAt(i) instanceof Robot))
	    return true;
	}
	if (nonEmpty)
	  return false;
      }
    }

    return false;
  }

  public Physob addGuy(String name, int x, int y, int dir)
  {
    Physob guy = new Physob(name);
    guy.position.x = x;
    guy.position.y = y;
    guy.direction = dir;
    guy.setAppearance(SimpleAppearance.getHumanAppearance());
    // A fresh id is assigned before addOccupant, which stores the guy under that same id again.
    registerPhysob(guy);
    addOccupant(guy);
    return guy;
  }

  /**
   * Transient, so it restarts at 0 after deserialization.
   */
  protected transient int idCnt = 0;

  public synchronized Physob registerPhysob(Physob guy)
  {
    int id = idCnt++;
    guy.id = id;
    return addPhysob(guy);
  }

  protected java.util.Vector integerVec = new java.util.Vector(); // of Integer
  protected java.util.Hashtable physobHash = new java.util.Hashtable();

  public synchronized Physob addPhysob(Physob guy)
  {
    int id = guy.id;

    // Grows the list until index id exists; for example, id 3 on an empty list adds Integers 0
    // through 3.
    for (int ids = integerVec.size(); ids <= id; ids++)
    {
      integerVec.addElement(new Integer(ids));
    }

    physobHash.put(integerVec.elementAt(id), guy);
    return guy;
  }

  /**
     @return null if the given id has not been assigned.
  */

  public synchronized Physob getPhysob(int id)
  {
    // Returns null for ids never reached and for removed ones.
    if (integerVec.size() <= id)
      return null;

    return (Physob) physobHash.get(integerVec.elementAt(id));
  }

  /** Permanently remove this physob from physobHash. */
  public synchronized void removePhysob(Physob guy)
  {
    if (guy.id >= integerVec.size())
      return;

    physobHash.remove(integerVec.elementAt(guy.id));
  }

  public Physob addRobot(String name, int x, int y, int dir,
			Behavior robot, boolean shooter)
  {
    Physob guy = new Robot(name);
    guy.position.x = x;
    guy.position.y = y;
    guy.direction = dir;
    guy.setAppearance(SimpleAppearance.getHumanAppearance());
    registerPhysob(guy);
    addOccupant(guy);

    if (robot != null)
      guy.addBehavior(robot);

    if (shooter)
      ShootWrapper.wrapBehavior(guy);

    return guy;
  }

  public Physob getEye()
  {
    return eye;
  }

  /** Set the viewpoint for the human player who's in the maze. */
  public void setEye(Physob eye)
  {
    this.eye = eye;
  }

  /**
    Put the given occupant into a new location.
  */

  public void randomize(Physob occupant)
  {
    // Example: width 10 gives x from 1 to 9. moveOccupant ignores walls and other occupants.
    int newx = randomInt(width - 1) + 1;
    int newy = randomInt(height - 1) + 1;
    int newdir = randomInt(4);

    occupant.direction = newdir;
    moveOccupant(occupant, newx, newy);
  }

  /**
     @param ceiling the upper bound on the range, exclusive: result
     is in the range [0, ceiling)
  */

  public static int randomInt(int ceiling)
  {
    // The check keeps the result below ceiling should the product ever reach it; a ceiling of 0 or
    // 1 gives 0.
    int res = (int) (Math.random() * ceiling);
    if (res != 0 && res == ceiling)
      res--;
    return res;
  }

  /** Add the human player at <1,1>, facing right, and make
      it the eye; then, out of its sight, one robot of each kind:
      a shooting WallHugger at <10,10>, a Drunk that doesn't shoot
      at <1,10> and a shooting Explorer at <5,5>. */
  public void addTestGuys()
  {
      Physob eye = addGuy("You", 1, 1, RIGHT);
      setEye(eye);
      addRobot("WallHugger", 10, 10, UP, new WallHugger(), true);
      addRobot("Drunk", 1, 10, UP, new Drunk(), false);
      addRobot("Explorer", 5, 5, DOWN, new Explorer(), true);
  }

  /**
     Gets Engine.
  */

  public Engine getEngine()
  {
    return engine;
  }

  public void setEngine(Engine engine)
  {
    this.engine = engine;
  }

  public MazeClient getClient()
  {
    return client;
  }

  public void setClient(MazeClient client)
  {
    this.client = client;
  }
}
