package com.example.hello.manager;

import com.example.hello.MainActivity;

/**
 * Which tab the hall page shows. The page reads it through ExcPlug.getHallTab.
 */
public class HallNavigator {
    static MainActivity activity;
    public static String tab = "";

    public static void init(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The hall opens on its first tab at app start.
     */
    public static void prepare() {
        tab = "1";
    }

    public static void navigate(String hallTab) {
        tab = hallTab;
    }
}
