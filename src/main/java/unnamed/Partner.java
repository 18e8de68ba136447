package unnamed;

/**
 * The character that plays for a seat; it takes part only while active.
 */
public final class Partner {
    public int seat;
    public GameCharacter character;
    public boolean active;

    public final void bind(int seat, GameCharacter character) {
        this.seat = seat;
        this.character = character;
    }
}
