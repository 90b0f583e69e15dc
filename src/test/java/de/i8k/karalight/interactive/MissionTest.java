/*
 * Checks that the mission named Sample yields its name, description, world titles and file per
 * index, and that a missing mission throws.
 */
package de.i8k.karalight.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import org.junit.Test;

public class MissionTest {

    @Test
    public void readsNameDescriptionAndWorlds() {
        Mission mission = new Mission("Sample");
        assertEquals("Testmission", mission.getName());
        assertEquals("Eine kurze Beschreibung.", mission.getDescription());
        assertEquals(Arrays.asList("Rand", "Kreuz"), mission.getWorlds());
        // Index 1 is the second world, Kreuz.
        assertEquals("cross.world", mission.getFileFor(1));
    }

    @Test
    public void missingMissionFileFails() {
        assertThrows(RuntimeException.class, () -> new Mission("Missing"));
    }
}
