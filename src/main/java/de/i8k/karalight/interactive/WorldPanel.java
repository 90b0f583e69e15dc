/*
 * Draws the current world of a WorldProvider and reads it afresh on every paint. Each cell gets a
 * green background, a grid follows when the cells are large enough, and then each element's image
 * is drawn scaled to one cell. Cell size and margins come from the panel's current size, so the
 * grid fits and stays centred.
 */
package de.i8k.karalight.interactive;

import de.i8k.karalight.world.Element;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

public class WorldPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final Color WORLD_COLOR = new Color(180, 230, 180);
    private static final Color GRID_COLOR = Color.DARK_GRAY;

    /**
     * Queried on every paint and size request, so a restarted world shows on the next repaint.
     */
    WorldProvider provider;

    public WorldPanel(WorldProvider provider) {
        this.provider = provider;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        Dimension size = this.getSize();
        // Taking the smaller fit keeps cells square, and one pixel is held back for the closing
        // grid line. Example: a 401x301 panel with a 10x5 world gives min(400/10, 300/5) = 40.
        double cellSize = Math.min((size.getWidth() - 1)
                        / provider.getWorld().getWidth(),
                (size.getHeight() - 1) / provider.getWorld().getHeight());
        // xOffset and yOffset are the margins that centre the grid.
        // For the example above: (401-400)/2 = 0.5 and (301-200)/2 = 50.5.
        double xOffset = (size.width
                - provider.getWorld().getWidth() * cellSize) / 2;
        double yOffset = (size.height
                - provider.getWorld().getHeight() * cellSize) / 2;

        paintCells(g2d, cellSize, xOffset, yOffset);
        // Cells of 10 px or less get no grid lines, only the background.
        if (cellSize > 10) {
            paintGrid(g2d, cellSize, xOffset, yOffset);
        }

        List<Element> elements =
                new ArrayList<Element>(provider.getWorld().getElements());
        // Sorted by ascending z-layer, so higher layers are drawn later and appear on top.
        elements.sort(Comparator.comparing(Element::getZLayer));

        for (Element e : elements) {
            double x = xOffset + e.getX() * cellSize;
            double y = yOffset + e.getY() * cellSize;
            // Position and size are truncated to whole pixels.
            g.drawImage(e.getImage(), (int) x, (int) y, (int) cellSize,
                    (int) cellSize, null);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(
                Math.max(200, provider.getWorld().getWidth() * 40),
                Math.max(200, provider.getWorld().getHeight() * 40));
    }

    private void paintGrid(Graphics2D g2d, double cellSize,
                           double xOffset,
                           double yOffset) {
        g2d.setColor(GRID_COLOR);
        // Drawing width + 1 vertical lines and height + 1 horizontal lines closes the grid on
        // every side.
        for (int i = 0; i <= provider.getWorld().getWidth(); i++) {
            g2d.drawLine((int) (xOffset + i * cellSize),
                    (int) (yOffset),
                    (int) (xOffset + i * cellSize),
                    (int) (yOffset
                            + provider.getWorld().getHeight() * cellSize));
        }
        for (int i = 0; i <= provider.getWorld().getHeight(); i++) {
            g2d.drawLine((int) (xOffset),
                    (int) (yOffset + i * cellSize),
                    (int) (xOffset
                            + provider.getWorld().getWidth() * cellSize),
                    (int) (yOffset + i * cellSize));
        }
    }

    private void paintCells(Graphics2D g2d, double cellSize,
                            double xOffset,
                            double yOffset) {
        for (int col = 0; col < provider.getWorld().getWidth(); col++) {
            double x = xOffset + col * cellSize;
            for (int row = 0; row < provider.getWorld().getHeight(); row++) {
                double y = yOffset + row * cellSize;
                g2d.setColor(WORLD_COLOR);
                // Rounding the size up closes gaps left by truncated positions. With cellSize 33.3
                // and no offset, cells start at 0, 33 and 66, and each is 34 wide.
                g2d.fillRect((int) (x),
                        (int) (y),
                        (int) Math.ceil(cellSize),
                        (int) Math.ceil(cellSize));
            }
        }
    }
}
