/*
 * Checks that each static Kara command is passed to the controller given to setController, using a
 * proxy that records every call with its arguments.
 */
package de.i8k.karalight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class KaraTest {

    @After
    public void resetController() {
        // Clears the recording controller so later tests don't reach it.
        Kara.setController(null);
    }

    @Test
    public void commandsGoToTheControllerThatWasSet() {
        List<String> calls = new ArrayList<>();
        Kara.setController((KaraController) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KaraController.class},
                (proxy, method, args) -> {
                    // No-argument methods get a null args array, so only their name is recorded.
                    calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
                    // The 7 lets askNumber's result be checked; true keeps the && chain going so
                    // all five sensors get called.
                    return method.getReturnType() == int.class ? (Object) 7
                            : method.getReturnType() == boolean.class ? (Object) true : null;
                }));

        Kara.move();
        Kara.turnLeft();
        Kara.turnRight();
        Kara.pickLeaf();
        Kara.putLeaf();
        assertTrue(Kara.isTreeInFront() && Kara.isTreeLeft() && Kara.isTreeRight()
                && Kara.isMushroomInFront() && Kara.isOnLeaf());
        Kara.say("Hallo");
        assertEquals(7, Kara.askNumber("Zahl?"));

        // The order shows each command reached the controller once and in sequence.
        assertEquals(Arrays.asList("move", "turnLeft", "turnRight", "pickLeaf", "putLeaf",
                "isTreeInFront", "isTreeLeft", "isTreeRight", "isMushroomInFront", "isOnLeaf",
                "say[Hallo]", "askNumber[Zahl?]"), calls);
    }
}
