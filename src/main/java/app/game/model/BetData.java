/*
 * Read-only holder for a game number and the item locked as its result; it has getters only and no
 * setters.
 */
package app.game.model;

// The result the admin locked for a game (Roulate_Active/LockBate)
public class BetData {
    private long gameNo;
    private int bateValue;

    public long getGameNo() {
        return gameNo;
    }

    public int getBateValue() {
        return bateValue;
    }
}
