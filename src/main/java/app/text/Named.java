package app.text;

/**
 * An object with a name.
 */
public interface Named {
    String getName();
}
