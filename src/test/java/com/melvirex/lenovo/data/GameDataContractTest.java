/*
 * Round-trips a game record through the contract's ContentValues conversion and back through its
 * cursor reader, then checks the notification content URI. The cursor is built from exactly the
 * keys the conversion wrote, so the test fails if the column names used in the two directions
 * differ.
 */
package com.melvirex.lenovo.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataContractTest {
    @Test
    public void aGameSurvivesContentValuesAndACursor() {
        GameInfo game = new GameInfo();
        game.setGameId(7);
        game.setGameTitle("Snake");
        game.setGameUrl("https://games.example/snake");
        game.setGameIconUrl("https://games.example/snake.png");
        game.setLabel(2);
        game.setShowOrientation(1);
        game.setSource(3);

        ContentValues values = GameDataContract.toContentValues(game);
        // Columns follow the key set's order, and each row value is looked up by its column name,
        // so that order does not matter.
        String[] columns = values.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = values.get(columns[i]);
        }
        cursor.addRow(row);
        cursor.moveToFirst();

        GameInfo back = GameDataContract.fromCursor(cursor);
        // Equal toString output is what the test takes as the record surviving intact.
        assertEquals(game.toString(), back.toString());
        assertEquals("content://source/gamehall_notifi", GameDataContract.getNotifiUri().toString());
    }
}
