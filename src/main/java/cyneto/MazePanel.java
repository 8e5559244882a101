/*
 * Shows a MazeModel in a Swing panel: the panel registers itself as the model's paint component,
 * so the model's repaint calls reach it, and painting is handed to the model with the panel's
 * current size. Repaint requests from any thread end in a synchronous full paint on the event
 * dispatch thread.
 */
package cyneto;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
   A MazePanel is the top-level component used in basic maze
   gameplay.
*/

public class MazePanel extends JPanel
{
  protected MazeModel model;

  public MazePanel()
  {
    this(new cyneto.MazeModel());
  }

  public MazePanel(MazeModel model)
  {
    this.model = model;
    model.setPaintComponent(this);
    this.setBackground(Color.white);
    addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Clicking takes keyboard focus so that key presses reach this panel.
        requestFocus();
      }
    });
  }

  public boolean isFocusable()
  {
    return true;
  }

  /**
    Draws on the component.
  */
  public void paint(Graphics g)
  {
    Dimension boundsSize = getSize();
    model.paint(g, boundsSize);
  }

  protected Runnable repainter = new Runnable()
  {
    public void run()
    {
      MazePanel.this.repaint();
    }
  };

  public void repaint()
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      Dimension size = getSize();
      paintImmediately(0, 0, size.width, size.height);
    }
    else if (repainter != null)
    {
      // The repainter runs this method again on the event dispatch thread, where the first branch
      // paints.
      SwingUtilities.invokeLater(repainter);
    }
  }

  public MazeModel getMaze()
  {
    return model;
  }

  public void setMaze(MazeModel maze)
  {
    this.model = maze;
    maze.setPaintComponent(this);
  }
}
