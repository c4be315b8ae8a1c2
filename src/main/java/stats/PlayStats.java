package stats;

import app.player.report.PlayerManager;

/** The live stats of one PlayerManager's session, with where the media came from. */
public class PlayStats extends playerreport.PlayerState {
    public PlayerManager owner;
    public String mediaFrom;

    public PlayStats(PlayerManager owner) {
        this.owner = owner;
    }
}
