/*
 * Wraps a single text string, null until set.
 */
package unnamed;

final class TextHolder {
    String text;

    public TextHolder() {
        this.text = null;
    }
}
