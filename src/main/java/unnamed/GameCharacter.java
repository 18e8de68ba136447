package unnamed;

/**
 * A character that can take a seat at the table.
 */
public final class GameCharacter {
    public final String name;
    public boolean selected;

    GameCharacter(String name) {
        this.name = name;
    }
}
