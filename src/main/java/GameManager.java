/**
 * Two static two-element int arrays, both all zeros at start.
 */
public final class GameManager {
    public static int[] potionCooldowns = new int[2];
    public static int[] elixirCooldowns = new int[2];
}
