package app.text;

/**
 * Formats the values of picture metadata tags.
 */
public class ImageInfoFormatter extends ValueFormatter {

    /**
     * Adds nothing to ValueFormatter; the model is passed on unchanged.
     */
    public ImageInfoFormatter(CellSource model) {
        super(model);
    }
}
