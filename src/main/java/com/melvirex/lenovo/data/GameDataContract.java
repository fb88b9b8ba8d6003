package com.melvirex.lenovo.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class GameDataContract {
    public static final Uri sourceUri = Uri.parse("content://source");

    private static final Uri historyUri = Uri.withAppendedPath(sourceUri, "gamehall_history");
    private static final Uri notifiUri = Uri.withAppendedPath(sourceUri, "gamehall_notifi");
    private static final Uri recommendUri = Uri.withAppendedPath(sourceUri, "gamehall_recommend");

    public static Uri getHistoryUri() {
        return historyUri;
    }

    public static Uri getNotifiUri() {
        return notifiUri;
    }

    /**
     * The cursor must already be positioned on a row that has all seven columns; the method does
     * not move it.
     */
    public static GameInfo fromCursor(Cursor cursor) {
        String game_name = cursor.getString(cursor.getColumnIndex("game_name"));
        String game_img_url = cursor.getString(cursor.getColumnIndex("gameImgUrl"));
        String game_url = cursor.getString(cursor.getColumnIndex("gameUrl"));
        int gameId = cursor.getInt(cursor.getColumnIndex("gameId"));
        int label = cursor.getInt(cursor.getColumnIndex("label"));
        int showOriention = cursor.getInt(cursor.getColumnIndex("showOriention"));
        int source = cursor.getInt(cursor.getColumnIndex("source"));
        GameInfo bean = new GameInfo();
        bean.setGameId(gameId);
        bean.setGameUrl(game_url);
        bean.setGameIconUrl(game_img_url);
        bean.setGameTitle(game_name);
        bean.setLabel(label);
        bean.setShowOrientation(showOriention);
        bean.setSource(source);
        return bean;
    }
    /**
     * Column names here must stay identical to the ones read in fromCursor, or values written will
     * not be found when read.
     */
    public static ContentValues toContentValues(GameInfo gameDataBean) {
        ContentValues values = new ContentValues();
        values.put("gameId", gameDataBean.getGameID());
        values.put("game_name", gameDataBean.getGameTitle());
        values.put("gameUrl", gameDataBean.getGameUrl());
        values.put("gameImgUrl", gameDataBean.getGameIconUrl());
        values.put("label", gameDataBean.getLabel());
        values.put("source", gameDataBean.getSource());
        values.put("showOriention", gameDataBean.getShowOrientation());
        return values;
    }
}
