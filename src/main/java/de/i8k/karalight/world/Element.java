package de.i8k.karalight.world;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * A tree, mushroom or leaf, told apart by the character that stands for it in a world file.
 */
public class Element {

    static final char TREE = 'T';
    static final char MUSHROOM = 'M';
    static final char LEAF = 'L';
    static final int IMAGE_SIZE = 40;

    final char kind;
    int x;
    int y;

    Element(char kind, int x, int y) {
        this.kind = kind;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Leaves lie lowest, trees and mushrooms stand above them.
     */
    public int getZLayer() {
        return kind == LEAF ? 0 : 1;
    }

    /**
     * A placeholder for missing art: a flat shape in the kind's own colour.
     */
    public Image getImage() {
        BufferedImage image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        draw(g);
        g.dispose();
        return image;
    }

    void draw(Graphics2D g) {
        if (kind == LEAF) {
            g.setColor(new Color(150, 220, 40));
            g.fillOval(8, 12, 24, 16);
        } else {
            g.setColor(kind == TREE ? new Color(0, 90, 0) : Color.RED);
            g.fillOval(4, 4, 32, 32);
        }
    }
}
