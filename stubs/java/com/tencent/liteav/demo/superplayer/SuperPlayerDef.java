// Stand-in for Tencent SuperPlayer's SuperPlayerDef (com.tencent.liteav.demo.superplayer): the
// player's states and display modes.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    public enum PlayerState {
        INIT, PLAYING, PAUSE, END
    }

    public enum PlayerMode {
        WINDOW, FULLSCREEN, FLOAT
    }
}
