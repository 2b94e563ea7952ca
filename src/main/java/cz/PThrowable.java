package cz;

/**
 * Marks the exceptions and errors of the application.
 */
public interface PThrowable {
}
