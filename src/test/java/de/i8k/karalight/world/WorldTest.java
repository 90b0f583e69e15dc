/*
 * Loads the test worlds and checks parsing, the sensors, moves across edges, mushroom pushing,
 * leaf handling and message delivery against the layouts described below.
 */
package de.i8k.karalight.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * cross.world: Kara at (2,2) facing down, a tree to the west, a mushroom with a leaf behind it to
 * the south, two mushrooms to the east, a mushroom with a tree behind it to the north.
 * edge.world: Kara at (0,0) facing up, a leaf across the bottom edge, a tree across the left edge.
 */
public class WorldTest {

    private static void assertAt(int x, int y, Element e) {
        assertEquals(x, e.getX());
        assertEquals(y, e.getY());
    }

    @Test
    public void readsWorldFile() {
        World world = new World("cross.world");
        assertEquals("Kreuz", world.getName());
        assertEquals(5, world.getWidth());
        assertEquals(5, world.getHeight());
        // Kara, the tree, the two pairs to the south and north, and the two mushrooms to the east:
        // 1 + 1 + 2 + 2 + 2 = 8.
        assertEquals(8, world.getElements().size());
        assertTrue(world.getElements().contains(world.getKara()));
        assertAt(2, 2, world.getKara());
        assertNotNull(world.find('L', 2, 4));
    }

    @Test
    public void unreadableWorldNamesTheFile() {
        // A missing file and a file with two Karas both surface as a RuntimeException whose
        // message names the file.
        for (String file : new String[]{"missing.world", "two-karas.world"}) {
            RuntimeException e = assertThrows(RuntimeException.class, () -> new World(file));
            assertTrue(e.getMessage().contains(file));
        }
    }

    @Test
    public void sensorsLookTheWayKaraFaces() {
        Bug kara = new World("cross.world").getKara();
        assertTrue(kara.isMushroomInFront());
        assertFalse(kara.isTreeInFront());
        assertFalse(kara.isTreeLeft());
        // Facing down, right is direction 3, west, where the tree stands; left is east, which
        // holds only mushrooms.
        assertTrue(kara.isTreeRight());
        assertFalse(kara.isOnLeaf());
        kara.turnRight();
        // Now facing west, so the tree at (1,2) is in front.
        assertTrue(kara.isTreeInFront());
        assertFalse(kara.isMushroomInFront());
        kara.turnRight();
        // Facing up, left is west with the tree and right is east.
        assertTrue(kara.isTreeLeft());
        assertFalse(kara.isTreeRight());

        Bug edge = new World("edge.world").getKara();
        // Left of (0,0) is column -1, which floorMod wraps to the last column.
        assertTrue(edge.isTreeLeft());
        assertFalse(edge.isTreeInFront());
    }

    @Test
    public void moveCrossesTheEdgeOntoALeaf() {
        Bug kara = new World("edge.world").getKara();
        kara.move();
        // Row -1 wraps to the bottom row, 1.
        assertAt(0, 1, kara);
        assertTrue(kara.isOnLeaf());
    }

    @Test
    public void treeBlocksMove() {
        Bug kara = new World("cross.world").getKara();
        kara.turnRight();
        // The tree check comes first, so Kara stays put.
        assertThrows(KaraException.class, kara::move);
        assertAt(2, 2, kara);
    }

    @Test
    public void mushroomIsPushedUnlessBlocked() {
        World world = new World("cross.world");
        Bug kara = world.getKara();
        kara.move();
        assertAt(2, 3, kara);
        assertNull(world.find('M', 2, 3));
        assertNotNull(world.find('M', 2, 4));
        // The pushed mushroom shares its cell with the leaf.
        assertNotNull(world.find('L', 2, 4));
        // The cell behind the mushroom lies across the edge and holds a tree.
        assertThrows(KaraException.class, kara::move);
        // A refused push moves neither Kara nor the mushroom.
        assertAt(2, 3, kara);
        assertNotNull(world.find('M', 2, 4));

        World other = new World("cross.world");
        other.getKara().turnLeft();
        // Facing east, the mushroom at (3,2) has the one at (4,2) behind it.
        assertThrows(KaraException.class, other.getKara()::move);
        assertAt(2, 2, other.getKara());
        assertNotNull(other.find('M', 3, 2));
        assertNotNull(other.find('M', 4, 2));
    }

    @Test
    public void leavesArePickedAndPutOncePerCell() {
        World world = new World("edge.world");
        Bug kara = world.getKara();
        kara.move();
        kara.pickLeaf();
        assertFalse(kara.isOnLeaf());
        // edge.world holds Kara, a leaf and a tree, so picking the leaf leaves two.
        assertEquals(2, world.getElements().size());
        assertThrows(KaraException.class, kara::pickLeaf);
        kara.putLeaf();
        assertTrue(kara.isOnLeaf());
        assertThrows(KaraException.class, kara::putLeaf);
        assertEquals(3, world.getElements().size());
    }

    @Test
    public void deliverMessagesHandsOutSaidTextsOnce() {
        World world = new World("edge.world");
        world.getKara().say("Hallo");
        // The 42 becomes "42" through String.valueOf.
        world.getKara().say(42);
        assertEquals(Arrays.asList("Hallo", "42"), world.deliverMessages());
        // The first call emptied the queue.
        assertTrue(world.deliverMessages().isEmpty());
    }
}
