package cz;

/**
 * Fills a text template: each placeholder is replaced literally by its value.
 */
public final class TemplateFiller {

    private String text;

    public TemplateFiller(String template) {
        this.text = template;
    }

    /** @param dataMap pairs {placeholder, value} */
    public TemplateFiller fill(String[][] dataMap) {
        for (int i = 0; i < dataMap.length; i++) {
            // Pairs are applied in order, so a value that contains a later placeholder gets
            // replaced too. A null value becomes "null".
            text = text.replace(dataMap[i][0], String.valueOf(dataMap[i][1]));
        }
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
