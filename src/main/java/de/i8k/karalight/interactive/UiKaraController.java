/*
 * Runs the user's main on a thread of its own and routes every Kara command through the window.
 * The first command runs init on the calling thread. init finds main, loads the mission and its
 * first world, and opens the window, which starts main anew on a controlled thread; it then stops
 * the calling thread. After that, each command waits in frame.step, acts on the world's bug and
 * calls frame.update, and a KaraException shows an error and stops the run. restart and the step
 * button replace the controlled thread after a reload or a finished run.
 */
package de.i8k.karalight.interactive;

import de.i8k.karalight.KaraController;
import de.i8k.karalight.world.Bug;
import de.i8k.karalight.world.KaraException;
import de.i8k.karalight.world.World;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JOptionPane;

public class UiKaraController implements KaraController, WorldProvider {
    /**
     * started becomes true with the first run; together with terminated it lets runMethod start a
     * thread only when none is running.
     */
    boolean started = false;
    boolean terminated = false;
    Thread controlledThread = null;
    Method controlledMethod = null;
    World world = null;

    KaraFrame frame = null;

    private void init() {
        controlledMethod = getMainMethod();
        Mission mission = new Mission(controlledMethod.getDeclaringClass().getSimpleName());
        world = new World(mission.getFileFor(0));
        frame = new KaraFrame(this, mission);
        // Ends the calling thread, so its code after the first command never runs; the copy of
        // main started by the frame does the work. The frame's thread can enter a synchronized
        // command only once this thread dies and releases the monitor, and by then frame is set.
        Thread.currentThread().stop();
    }

    /**
     * Example: after a KaraException, terminated is true, so the step button's call here starts
     * main from its first line. While a run is alive, the call returns at once.
     */
    public void runMethod() {
        if (started && !terminated) {
            return;
        }

        started = true;
        terminated = false;

        Runnable r = () -> {
            try {
                // main receives an empty argument array; the cast passes it as the single
                // parameter rather than as the varargs array.
                String[] params = {};
                controlledMethod.invoke(null, (Object) params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // ThreadDeath comes from stop() after a Kara error or a restart; anything else
                // was thrown by main itself.
                if (!(e.getCause() instanceof ThreadDeath)) {
                    e.getCause().printStackTrace();
                }
            }
            // A run that restart has stopped leaves the state to the run that replaced it.
            if (controlledThread == Thread.currentThread()) {
                terminated = true;
                frame.update();
            }
        };
        // Stored before start, so the check at the end of the runnable recognises this thread as
        // the current one.
        controlledThread = new Thread(r);
        controlledThread.start();
    }


    @Override
    public void move() {
        run(Bug::move);
    }

    @Override
    public void turnRight() {
        run(Bug::turnRight);
    }

    @Override
    public void turnLeft() {
        run(Bug::turnLeft);
    }

    @Override
    public void pickLeaf() {
        run(Bug::pickLeaf);
    }

    @Override
    public void putLeaf() {
        run(Bug::putLeaf);
    }

    @Override
    public boolean isTreeLeft() {
        return check(Bug::isTreeLeft);
    }

    @Override
    public boolean isTreeRight() {
        return check(Bug::isTreeRight);
    }

    @Override
    public boolean isMushroomInFront() {
        return check(Bug::isMushroomInFront);
    }

    @Override
    public boolean isTreeInFront() {
        return check(Bug::isTreeInFront);
    }

    @Override
    public boolean isOnLeaf() {
        return check(Bug::isOnLeaf);
    }

    /**
     * Wraps an action as a check that always answers true, so actions and queries share the same
     * pause, error and update path.
     */
    private synchronized void run(Consumer<Bug> command) {
        check(b -> {command.accept(b); return true;});
    }

    /**
     * Synchronized on the controller, the monitor that frame.step waits on and the buttons notify.
     * The step comes before the command, so in stepping mode even the first command waits for a
     * press.
     */
    private synchronized boolean check(Function<Bug, Boolean> command) {
        if (frame == null) {
            init();
        }

        try {
            frame.step();
            boolean b = command.apply(world.getKara());
            frame.update();
            return b;
        } catch (KaraException e) {
            JOptionPane.showMessageDialog(frame, e.getMessage(),
                    "Fehler!", JOptionPane.ERROR_MESSAGE);
            terminated = true;
            frame.update();
            // Stops the program thread. The ThreadDeath reaches runMethod's runnable, which then
            // marks the run as ended, and the return is never reached.
            Thread.currentThread().stop();
            return false;
        }
    }


    /**
     * The outermost frame of the calling thread's stack is the method that thread started with. On
     * the main thread that is main, so its class is the program's class. Called from init, on the
     * thread of the first command.
     */
    public static Method getMainMethod() {
        try {
            StackTraceElement[] trace = Thread.currentThread()
                    .getStackTrace();
            String className = trace[trace.length - 1].getClassName();
            Class<?> clazz = Class.forName(className);
            return clazz.getDeclaredMethod("main", String[].class);
        } catch (Exception e) {
            System.out.println("Mist" + e.getMessage());
            return null;
        }
    }

    /**
     * Stops a live run first and marks it ended, so that runMethod starts a new one. Once
     * controlledThread points to the new thread, the old runnable leaves terminated and the frame
     * alone.
     */
    public void restart(String worldFile) {
        if (controlledThread != null && controlledThread.isAlive()) {
            controlledThread.stop();
            terminated = true;
        }
        world = new World(worldFile);
        frame.setStepping(true);
        runMethod();
        frame.update();
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    /**
     * Follows the same order as check (init, step, act, update), but without the KaraException
     * handling.
     */
    @Override
    public synchronized void say(Object text) {
        if (frame == null) {
            init();
        }

        frame.step();
        world.getKara().say(text);
        frame.update();
    }

    @Override
    public synchronized int askNumber(String prompt) {
        if (frame == null) {
            init();
        }

        frame.step();
        Integer number = null;
        // Cancel gives null and non-numeric text fails to parse; either way parseInt throws and
        // the dialog opens again. For example, "abc" and then "42" returns 42.
        while (number == null) {
            String s = JOptionPane.showInputDialog(prompt);

            try {
                number = Integer.parseInt(s);
            } catch (Exception e) {
                // Ignore it
            }
        }
        frame.update();
        return number;
    }
}
