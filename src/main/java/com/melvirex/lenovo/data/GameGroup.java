/*
 * Serializable holder for a titled list of GameInfo entries plus a separate total count.
 */
package com.melvirex.lenovo.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameGroup implements Serializable {
    private String title = "";
    private List<GameInfo> games = new ArrayList<>();
    /**
     * Set independently of games; nothing here keeps it equal to the list size.
     */
    private int total = 0;

    public GameGroup() {
    }

    public List<GameInfo> getGames() {
        return games;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show here.
     */
    public void setGames(List<GameInfo> games) {
        this.games = games;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
