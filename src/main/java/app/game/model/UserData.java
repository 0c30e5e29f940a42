/*
 * Public-field record of one user, read with snapshot.getValue(UserData.class) when signing in.
 */
package app.game.model;

import com.milavia.rollate.model.GameModel;

// A user's record in the database (User/<uid>)
public class UserData {
    public String userID;
    public long userSession;
    public long userPoints;
    public long lastPlayedGameNo;
    public boolean winningTacken;
    public GameModel gamingValues;
}
