import de.i8k.karalight.Kara;

/**
 * A learner's program: Kara walks as many steps as asked, picks up each leaf on the way and lays
 * one down at the end. In the second world Kara pushes a mushroom against a tree, which breaks a
 * rule and ends the run.
 */
public class CollectLeaves {

    public static void main(String[] args) {
        int steps = Kara.askNumber("Wie viele Schritte soll Kara gehen?");
        int leaves = 0;
        for (int i = 0; i < steps; i++) {
            Kara.move();
            if (Kara.isOnLeaf()) {
                Kara.pickLeaf();
                leaves++;
            }
        }
        Kara.putLeaf();
        Kara.say("Kara hat " + leaves + " Blätter gesammelt und eines abgelegt.");
    }
}
