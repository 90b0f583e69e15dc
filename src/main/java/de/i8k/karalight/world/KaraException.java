package de.i8k.karalight.world;

/**
 * Thrown when a command breaks a rule of the world; the message is German and is shown to the
 * learner.
 */
public class KaraException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KaraException(String message) {
        super(message);
    }
}
