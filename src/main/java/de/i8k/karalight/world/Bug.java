/*
 * Moves Kara over the world's grid and answers sensor questions by turning a direction and
 * distance into a wrapped cell through column and row, then asking the world's find for an element
 * of one kind there. Commands that break a rule throw KaraException before changing any position
 * or element, and the leaf commands add or remove elements in the world's list.
 */
package de.i8k.karalight.world;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The world's Kara. Directions count clockwise from 0 (up) to 3 (left); the world's edges join.
 */
public class Bug extends Element {

    /**
     * Offsets per direction index; y grows downward, so up has a y step of -1.
     */
    private static final int[] DX = {0, 1, 0, -1};
    private static final int[] DY = {-1, 0, 1, 0};

    private final World world;
    private int direction;

    Bug(World world, int x, int y, int direction) {
        super('K', x, y);
        this.world = world;
        this.direction = direction;
    }

    /**
     * The element of the given kind that lies distance cells away in direction dir, or null.
     */
    private Element find(char kind, int dir, int distance) {
        return world.find(kind, column(dir, distance), row(dir, distance));
    }

    private int column(int dir, int distance) {
        // The dir % 4 lets callers pass direction + 1 or direction + 3, and floorMod wraps
        // negatives, e.g. x 0 stepping left in width 5 gives 4.
        return Math.floorMod(x + DX[dir % 4] * distance, world.getWidth());
    }

    private int row(int dir, int distance) {
        return Math.floorMod(y + DY[dir % 4] * distance, world.getHeight());
    }

    public void move() {
        if (isTreeInFront()) {
            throw new KaraException("Kara kann sich nicht bewegen: ein Baum steht im Weg.");
        }
        Element mushroom = find(MUSHROOM, direction, 1);
        if (mushroom != null) {
            // A push needs the cell two ahead to be free of trees and mushrooms; a leaf there is
            // allowed and stays under the mushroom.
            if (find(TREE, direction, 2) != null || find(MUSHROOM, direction, 2) != null) {
                throw new KaraException("Kara kann den Pilz nicht schieben: dahinter steht "
                        + "ein Baum oder ein Pilz.");
            }
            // The mushroom must move before Kara, since column and row read Kara's current x and
            // y; updating Kara first would put the mushroom three cells ahead.
            mushroom.x = column(direction, 2);
            mushroom.y = row(direction, 2);
        }
        x = column(direction, 1);
        y = row(direction, 1);
    }

    public void turnLeft() {
        // Adding 3 turns left without going negative, e.g. up (0) becomes 3 (left).
        direction = (direction + 3) % 4;
    }

    public void turnRight() {
        direction = (direction + 1) % 4;
    }

    public void pickLeaf() {
        // With no leaf here find yields null, so remove reports false and the exception follows.
        if (!world.remove(world.find(LEAF, x, y))) {
            throw new KaraException("Kara kann kein Blatt aufnehmen: hier liegt keines.");
        }
    }

    public void putLeaf() {
        if (isOnLeaf()) {
            throw new KaraException("Kara kann kein Blatt ablegen: hier liegt schon eines.");
        }
        world.add(new Element(LEAF, x, y));
    }

    public boolean isTreeInFront() {
        return find(TREE, direction, 1) != null;
    }

    public boolean isTreeLeft() {
        return find(TREE, direction + 3, 1) != null;
    }

    public boolean isTreeRight() {
        return find(TREE, direction + 1, 1) != null;
    }

    public boolean isMushroomInFront() {
        return find(MUSHROOM, direction, 1) != null;
    }

    public boolean isOnLeaf() {
        return world.find(LEAF, x, y) != null;
    }

    public void say(Object text) {
        world.say(String.valueOf(text));
    }

    /**
     * Kara stands above everything else.
     */
    @Override
    public int getZLayer() {
        return 2;
    }

    /**
     * A triangle that points the way Kara faces.
     */
    @Override
    void draw(Graphics2D g) {
        g.setColor(new Color(30, 60, 200));
        // Quarter turns about the image centre; the triangle's tip at (20,4) points up for
        // direction 0.
        g.rotate(Math.PI / 2 * direction, IMAGE_SIZE / 2.0, IMAGE_SIZE / 2.0);
        g.fillPolygon(new int[]{20, 34, 6}, new int[]{4, 34, 34}, 3);
    }
}
