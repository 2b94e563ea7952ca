package app.text;

// ############################################################################
// # Marker interface
// ############################################################################

/**
 * For metadata based on Annotation
 *
 * @see java.lang.annotation.Annotation
 */
public @interface Marker { }
