package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine (not rebuilt here): keeps and prints each message the host sends
 * to a game object, in place of the game receiving it.
 */
public class UnityPlayer {
    private static final List<String> messages = new ArrayList<>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        messages.add(line);
        System.out.println("[unity] " + line);
    }

    /** What reached the game, one "Object.Method(message)" a line. */
    public static synchronized List<String> getMessages() {
        return new ArrayList<>(messages);
    }
}
