/*
 * Commands and sensor queries that Kara forwards; actions return nothing, and the is-methods
 * report what the bug senses.
 */
package de.i8k.karalight;

public interface KaraController {
    void move();
    void turnRight();
    void turnLeft();
    void pickLeaf();
    void say(Object text);
    int askNumber(String text);
    void putLeaf();
    boolean isTreeLeft();
    boolean isTreeRight();
    boolean isMushroomInFront();
    boolean isTreeInFront();
    boolean isOnLeaf();
}
