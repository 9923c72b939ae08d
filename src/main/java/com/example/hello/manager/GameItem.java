package com.example.hello.manager;

/**
 * One game of the remote list, or the built-in main game. Fields follow readGameList's order.
 */
public class GameItem {
    public int id;
    public int sort;
    public String res;
    public String name;
    public String msg;
    public String eg;
    public String src;
    public int banner;

    public GameItem(int id, int sort, String res, String name, String msg, String eg, String src, int banner) {
        this.id = id;
        this.sort = sort;
        this.res = res;
        this.name = name;
        this.msg = msg;
        this.eg = eg;
        this.src = src;
        this.banner = banner;
    }
}
