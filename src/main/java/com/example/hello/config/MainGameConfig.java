/*
 * Fixed entry for the main game, used when it is loaded without the remote game list.
 */
package com.example.hello.config;

import com.example.hello.manager.GameItem;

public class MainGameConfig {
    public static final GameItem mainGame = new GameItem(10, 1, "jiJiaTeGongDui", "", "", "2.4.9", "", 0);
}
