/*
 * Static entry point for programs that steer Kara: each command first makes sure a controller
 * exists, then forwards the call to it unchanged and returns its answer. Unless setController ran
 * earlier, the first command creates the interactive UiKaraController.
 */
package de.i8k.karalight;

import de.i8k.karalight.interactive.UiKaraController;

public class Kara {

    /**
     * Shared by all static methods; null until setController or the first command fills it.
     */
    private static KaraController controller = null;

    public static void move() {
        assertController();
        controller.move();
    }

    /**
     * Because creation is lazy, a controller passed to setController before any command replaces
     * the interactive one entirely.
     */
    private static void assertController() {
        if (controller == null) {
            controller = new UiKaraController();
        }
    }

    /**
     * Affects all later calls; passing null makes the next command build a fresh interactive
     * controller.
     */
    public static void setController(KaraController controller) {
        Kara.controller = controller;
    }
    public static void turnRight() {
        assertController();
        controller.turnRight();
    }

    public static void turnLeft() {
        assertController();
        controller.turnLeft();
    }

    public static void pickLeaf() {
        assertController();
        controller.pickLeaf();
    }

    public static void putLeaf() {
        assertController();
        controller.putLeaf();
    }

    public static boolean isMushroomInFront() {
        assertController();
        return controller.isMushroomInFront();
    }

    public static boolean isTreeInFront() {
        assertController();
        return controller.isTreeInFront();
    }

    public static boolean isTreeLeft() {
        assertController();
        return controller.isTreeLeft();
    }

    public static boolean isTreeRight() {
        assertController();
        return controller.isTreeRight();
    }

    public static boolean isOnLeaf() {
        assertController();
        return controller.isOnLeaf();
    }

    public static void say(Object text) {
        assertController();
        controller.say(text);
    }

    public static int askNumber(String text) {
        assertController();
        return controller.askNumber(text);
    }
}
