package alnera.ru.mathlibrary;

/**
 * How many columns fit vertically and horizontally, as Dimensions.calculateColumns works it out.
 */
public class Columns {
    /**
     * Both counts are fixed at construction; there are no setters.
     */
    private final int vertical;
    private final int horizontal;

    public Columns(int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
    }

    public int getVertical() {
        return vertical;
    }

    public int getHorizontal() {
        return horizontal;
    }
}
