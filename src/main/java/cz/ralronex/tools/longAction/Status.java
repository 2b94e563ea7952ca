package cz.ralronex.tools.longAction;

/**
 * Shows the state of a long action.
 */
public interface Status {
    /**
     * With a single method, a lambda can implement it, as the loader test does.
     */
    void setMessage(String text);
}
