/*
 * Places every distinct subject and object of a set of relations evenly on a circle. Each relation
 * is painted as a gray line with an arrow head at the object and its predicate in blue at the
 * middle, and each node as an orange dot with its name. start must run before new relations are
 * painted, because paintComponent looks up node points that only start fills in. start also clears
 * the old nodes and asks for a repaint.
 */
package Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.JComponent;

/**
 * Draws relations as a graph: each subject and object a node on a circle, each relation an arrow
 * from subject to object labelled with its predicate.
 */
public class Visualization extends JComponent {
	private static final long serialVersionUID = 1L;
	private static final int SIZE = 500;

	private Collection<Relation> relations = new ArrayList<Relation>();
	/**
	 * Insertion order fixes each node's slot on the circle, so the same relation order gives the
	 * same layout. A name used as both a subject and an object is one node.
	 */
	private LinkedHashMap<String, Point> nodes = new LinkedHashMap<String, Point>();

	public Visualization() {
		setPreferredSize(new Dimension(SIZE, SIZE));
		setBackground(Color.white);
		setOpaque(true);
	}

	public void start(Collection<Relation> relations) {
		this.relations = relations;
		nodes.clear();
		for (Relation relation : relations) {
			nodes.put(relation.getSubject(), null);
			nodes.put(relation.getObject(), null);
		}
		int i = 0;
		// With SIZE 500 the radius is 170, leaving an 80 px margin around the circle for labels.
		int radius = SIZE / 2 - 80;
		for (String node : nodes.keySet()) {
			// With 4 nodes the angles are 0, π/2, π and 3π/2, so the first node sits at (420,
			// 250). Screen y grows downward, so the second node is at (250, 420), below the
			// centre.
			double angle = 2 * Math.PI * i++ / nodes.size();
			nodes.put(node, new Point(SIZE / 2 + (int) (radius * Math.cos(angle)),
					SIZE / 2 + (int) (radius * Math.sin(angle))));
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		// The whole component area is filled with the background colour here before anything is
		// drawn.
		g2.fillRect(0, 0, getWidth(), getHeight());
		for (Relation relation : relations) {
			Point from = nodes.get(relation.getSubject());
			Point to = nodes.get(relation.getObject());
			g2.setColor(Color.gray);
			g2.drawLine(from.x, from.y, to.x, to.y);
			// arrow head just before the object node
			double angle = Math.atan2(to.y - from.y, to.x - from.x);
			// The tip is pulled back 8 px along the line, just past the edge of the object's 6
			// px-radius dot.
			int tipX = to.x - (int) (8 * Math.cos(angle));
			int tipY = to.y - (int) (8 * Math.sin(angle));
			// Two barbs 12 px long, each turned 0.4 rad (about 23°) to one side of the line's
			// direction.
			for (double side : new double[] { -0.4, 0.4 }) {
				g2.drawLine(tipX, tipY, tipX - (int) (12 * Math.cos(angle + side)),
						tipY - (int) (12 * Math.sin(angle + side)));
			}
			g2.setColor(Color.blue);
			g2.drawString(String.valueOf(relation.getPredicate()), (from.x + to.x) / 2, (from.y + to.y) / 2);
		}
		// Nodes are painted after all the edges, so the dots cover the line ends.
		for (String node : nodes.keySet()) {
			Point p = nodes.get(node);
			g2.setColor(Color.orange);
			g2.fillOval(p.x - 6, p.y - 6, 12, 12);
			g2.setColor(Color.black);
			g2.drawString(String.valueOf(node), p.x + 8, p.y - 8);
		}
	}
}
