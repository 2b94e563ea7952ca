package app.text;

/**
 * Gives the engines of the templates.
 */
public final class Engines {

    private Engines() {
    }

    public static TemplateProcessor getTemplateProcessor() {
        // A new processor on each call, so callers share no state.
        return new TemplateProcessor();
    }
}
