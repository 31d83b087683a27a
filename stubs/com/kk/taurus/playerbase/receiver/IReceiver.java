// Stand-in for PlayerBase's IReceiver: something that hears the player's events.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface IReceiver {
    int PLAYER_EVENT_ON_START = -99004;
    int PLAYER_EVENT_ON_PAUSE = -99005;
    int PLAYER_EVENT_ON_RESUME = -99006;
    int PLAYER_EVENT_ON_STOP = -99007;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    int PLAYER_EVENT_ON_ERROR = -88011;

    void bindPlayer(com.kk.taurus.playerbase.widget.BaseVideoView player);

    void onPlayerEvent(int eventCode, Bundle bundle);
}
