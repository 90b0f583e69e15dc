/*
 * Swing window that shows the world, the mission text and the controls, and paces the program run
 * by UiKaraController. Before each Kara command the program thread calls step, which waits on the
 * controller's monitor: with no time limit while stepping, or for the slider's delay in run mode.
 * The step and run buttons change the mode and notify that monitor, and the slider changes the
 * delay. Restart and scenario choice reload a world and run main again. The controller calls
 * update after each command, so the title, the buttons and Kara's messages follow the world's
 * state.
 */
package de.i8k.karalight.interactive;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

public class KaraFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Initial pause in milliseconds between commands in run mode, and also the slider's starting
     * value.
     */
    private static final int DELAY_SLOW = 400;
    private static final int BUTTON_WIDTH = 200;

    /**
     * True holds each command until a button press; false lets commands follow one another after
     * the delay. It starts true, so a new run waits for the first press.
     */
    private boolean stepping = true;
    /**
     * Milliseconds that step waits per command in run mode; the slider listener writes it under
     * the controller's lock.
     */
    private long delay = DELAY_SLOW;

    private final JButton stepButton = new JButton("Pause/Schritt \u23ef");
    private final JButton runButton = new JButton("Ausführen \u25b6");
    private final JButton restartButton = new JButton("Zurücksetzen \u23ee");
    private final JLabel tempoLabel = new JLabel("Geschwindigkeit",
            SwingConstants.CENTER);
    /**
     * The slider value is the delay itself, 1 to 500 ms. setInverted below puts 500 at the left,
     * so moving the knob right shortens the pause and speeds Kara up.
     */
    private final JSlider tempo = new JSlider(JSlider.HORIZONTAL, 1, 500,
            DELAY_SLOW);
    private final JComboBox<String> scenarioSelector = new JComboBox<>();

    private final UiKaraController controller;
    private final Mission mission;

    public KaraFrame(UiKaraController uiKaraController, Mission mission) {
        super("");

        this.mission = mission;
        controller = uiKaraController;
        // Starts the thread that runs main again. That thread's commands synchronize on the
        // controller, which init still holds while it builds this window.
        controller.runMethod();

        JPanel panel = new JPanel();
        this.add(panel);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        panel.setPreferredSize(new Dimension(800, 400));

        WorldPanel worldPanel = new WorldPanel(controller);
        panel.add(worldPanel);

        JLabel missionDescription = new JLabel(
                "<html><i>" + mission.getDescription() + "</i></html>");
        missionDescription.setMaximumSize(new Dimension(400, 400));
        missionDescription.setPreferredSize(new Dimension(400, 10));
        missionDescription.setVerticalTextPosition(JLabel.TOP);
        missionDescription.setVerticalAlignment(JLabel.TOP);

        panel.add(missionDescription);

        // runMethod starts main anew only after a run has ended, so this button also restarts a
        // finished program. It then sets stepping mode and releases one waiting step.
        stepButton.addActionListener(e -> {
            controller.runMethod();
            // The flag and notify sit under the monitor that step waits on, so the woken thread
            // sees the new mode. notify also requires owning that monitor, or it throws
            // IllegalMonitorStateException.
            synchronized (controller) { // XXX encapsulate stepping
                stepping = true;
                controller.notify();
            }
        });
        stepButton.setMaximumSize(new Dimension(BUTTON_WIDTH, 30));
        stepButton.setMinimumSize(new Dimension(BUTTON_WIDTH, 30));
        panel.add(stepButton);

        // Switches to timed mode and wakes a waiting step, so the program keeps running at the
        // slider's delay until the step button is pressed again.
        runButton.addActionListener(e -> {
            synchronized (controller) { // Encapsulate stepping
                stepping = false;
                controller.notify();
            }
        });
        runButton.setMaximumSize(new Dimension(BUTTON_WIDTH, 30));
        runButton.setMinimumSize(new Dimension(BUTTON_WIDTH, 30));

        panel.add(runButton);

        tempo.setInverted(true);
        tempo.addChangeListener(e -> {
            synchronized (controller) { // Encapsulate stepping
                delay = tempo.getValue();
            }
        });
        tempo.setMaximumSize(new Dimension(BUTTON_WIDTH, 30));
        tempo.setMinimumSize(new Dimension(BUTTON_WIDTH, 30));

        panel.add(tempo);

        // Reloads the world chosen in the selector and starts main again from the beginning,
        // paused in stepping mode.
        restartButton.addActionListener(e -> {
            controller.restart(mission.getFileFor(scenarioSelector.getSelectedIndex()));
        });
        restartButton.setMaximumSize(new Dimension(BUTTON_WIDTH, 30));
        restartButton.setMinimumSize(new Dimension(BUTTON_WIDTH, 30));
        panel.add(restartButton);

        JLabel worldLabel = new JLabel("Scenario umschalten:");
        panel.add(worldLabel);

        // Items are added before the listener is attached, so filling the box triggers no restart.
        for (String s : mission.getWorlds()) {
            scenarioSelector.addItem(s);
        }
        scenarioSelector.addActionListener(e -> {
            controller.restart(mission.getFileFor(scenarioSelector.getSelectedIndex()));
        });
        scenarioSelector.setMaximumSize(new Dimension(BUTTON_WIDTH, 30));
        scenarioSelector.setMinimumSize(new Dimension(BUTTON_WIDTH, 30));
        panel.add(scenarioSelector);

        // Horizontally the description spans the top, with the world panel at the left and the
        // control column beside it. Vertically the description comes first, then the panel side by
        // side with the controls, all inside 20 px margins.
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addGap(20)
                .addGroup(layout.createParallelGroup().addComponent(missionDescription)
                        .addGroup(layout.createSequentialGroup().addComponent(worldPanel).addGap(20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(worldLabel)
                                        .addComponent(scenarioSelector).addComponent(runButton)
                                        .addComponent(tempoLabel).addComponent(tempo).addComponent(stepButton)
                                        .addComponent(restartButton))))
                .addGap(20));

        layout.setVerticalGroup(layout.createSequentialGroup().addGap(20).addComponent(missionDescription)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(worldPanel)
                        .addGroup(layout.createSequentialGroup().addComponent(worldLabel).addComponent(scenarioSelector)
                                .addGap(30).addComponent(runButton).addComponent(stepButton).addComponent(restartButton)
                                .addGap(30).addComponent(tempoLabel).addComponent(tempo)))
                .addGap(20));

        // pack sizes the window from the preferred sizes, the window is then centred and shown,
        // and update sets the first title.
        this.pack();
        setLocationRelativeTo(null);
        this.setVisible(true);
        update();
    }

    /**
     * Runs after each command and after a restart. The buttons are disabled once the run has
     * ended. Each message the world delivers gets its own modal dialog, so the caller waits until
     * all of them are dismissed.
     */
    public void update() {
        setTitle(mission.getName() + " -- " + controller.getWorld().getName());
        repaint();
        stepButton.setEnabled(!controller.terminated);
        runButton.setEnabled(!controller.terminated);

        for (String m : controller.getWorld().deliverMessages()) {
            JOptionPane.showMessageDialog(this, m, "Kara sagt:",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Called on the program thread before each command. In stepping mode it returns only after a
     * button's notify; in run mode it returns after delay ms, or earlier on notify. wait releases
     * the monitor, which lets the button listeners enter their synchronized blocks meanwhile. An
     * interrupt just ends the wait, and the command proceeds.
     */
    public void step() {
        synchronized (controller) {
            try {
                if (stepping) {
                    controller.wait();
                } else {
                    controller.wait(delay);
                }
            } catch (InterruptedException ie) {
                // Ignore
            }
        }
    }

    /**
     * Used by restart so that a new run begins paused.
     */
    public void setStepping(boolean b) {
        stepping = b;
    }
}
