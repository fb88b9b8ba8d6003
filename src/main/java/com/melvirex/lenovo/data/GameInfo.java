/*
 * Serializable record for one game entry: title, icon and link URLs, numeric id, label,
 * orientation and source, read and written by GameDataContract. All strings start as empty and
 * gameId starts at -1, so a fresh object never holds null fields until a setter passes one.
 * Equality and hashing cover every field except source.
 */
package com.melvirex.lenovo.data;

import java.io.Serializable;
import java.util.Objects;

public class GameInfo implements Serializable {
    private String gameTitle = "";          //标题
    private String gameIconUrl = "";        //图标的url
    private String gameUrl = "";            //跳转url
    private int gameId = -1;
    private int label = 0;
    private int showOrientation = 0;
    /**
     * No setter exists in this class, so this keeps its default of 2 for objects built here.
     */
    private int viewType = 2;
    /**
     * Like viewType, there is no setter in this class, so it stays empty for objects built here.
     */
    private String plateName = "";
    private int source = 0;

    public GameInfo() {
    }

    public int getGameID() {
        return gameId;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getLabel() {
        return label;
    }

    public int getShowOrientation() {
        return showOrientation;
    }

    public int getSource() {
        return source;
    }


    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setShowOrientation(int showOrientation) {
        this.showOrientation = showOrientation;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // The output labels the class as GameDataBean and the orientation as showOriention, so log
        // searches must use those names.
        return "GameDataBean{" +
                "gameTitle='" + gameTitle + '\'' +
                ", gameIconUrl='" + gameIconUrl + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", gameID=" + gameId +
                ", label=" + label +
                ", showOriention=" + showOrientation +
                ", viewType=" + viewType +
                ", plate_name='" + plateName + '\'' +
                ", source=" + source +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameInfo gameInfo = (GameInfo) o;
        // Source is left out, so two entries that differ only in source compare equal;
        // Objects.equals lets null strings compare without throwing.
        return gameId == gameInfo.gameId && label == gameInfo.label && showOrientation == gameInfo.showOrientation && viewType == gameInfo.viewType && Objects.equals(gameTitle, gameInfo.gameTitle) && Objects.equals(gameIconUrl, gameInfo.gameIconUrl) && Objects.equals(gameUrl, gameInfo.gameUrl) && Objects.equals(plateName, gameInfo.plateName);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, keeping equal objects at equal hash codes.
        return Objects.hash(gameTitle, gameIconUrl, gameUrl, gameId, label, showOrientation, viewType, plateName);
    }
}
