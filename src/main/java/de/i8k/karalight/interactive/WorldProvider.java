/*
 * Lets the world panel fetch whichever world is current instead of holding a fixed one.
 */
package de.i8k.karalight.interactive;

import de.i8k.karalight.world.World;

public interface WorldProvider {
    World getWorld();
}
