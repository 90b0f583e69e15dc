package de.i8k.karalight.interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import de.i8k.karalight.Kara;
import de.i8k.karalight.world.World;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Needs a display (xvfb-run). The program stepped through is this class's main on edge.world,
 * where Kara starts at (0,0) facing up and each move crosses the edge of the two rows.
 */
public class UiKaraControllerTest {

    private final UiKaraController controller = new UiKaraController();

    public static void main(String[] args) throws InterruptedException {
        try {
            Kara.move();
            Kara.move();
        } finally {
            // Ends slowly, so a run stopped by restart ends only after the new run has started.
            Thread.sleep(300);
        }
    }

    @After
    public void close() {
        controller.controlledThread.stop();
        controller.frame.dispose();
        Kara.setController(null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached within 10 s");
            }
            Thread.sleep(20);
        }
    }

    private boolean waitsAt(int y) {
        return controller.getWorld().getKara().getY() == y
                && controller.controlledThread.getState() == Thread.State.WAITING;
    }

    private void click(String button) throws Exception {
        Field field = KaraFrame.class.getDeclaredField(button);
        field.setAccessible(true);
        JButton b = (JButton) field.get(controller.frame);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    @Test
    public void stepRunsOneCommandAndRestartReloadsTheWorld() throws Exception {
        Kara.setController(controller);
        Mission mission = new Mission("Sample");
        // Joined as UiKaraController.init joins them: main may only start once frame is set.
        synchronized (controller) {
            controller.controlledMethod = getClass().getMethod("main", String[].class);
            controller.world = new World(mission.getFileFor(0));
            controller.frame = new KaraFrame(controller, mission);
        }
        waitFor(() -> waitsAt(0));

        click("stepButton");
        waitFor(() -> waitsAt(1));
        assertEquals(0, controller.getWorld().getKara().getX());
        assertFalse(controller.terminated);

        Thread firstRun = controller.controlledThread;
        World firstWorld = controller.getWorld();
        click("restartButton");
        waitFor(() -> waitsAt(0) && !firstRun.isAlive());
        assertNotSame(firstWorld, controller.getWorld());
        assertFalse(controller.terminated);
    }
}
