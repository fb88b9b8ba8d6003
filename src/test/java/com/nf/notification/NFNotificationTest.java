/*
 * Checks NFNotification's reflective dispatch. A subscriber registers an object and a method name
 * on a channel, and each push builds an NFEvent from the given type and arguments and calls that
 * method. Getter pushes return the method's result, and a channel without subscribers returns an
 * empty string.
 */
package com.nf.notification;

import static org.junit.Assert.assertEquals;

import com.nf.event.NFEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NFNotificationTest {
    private final List<String> seen = new ArrayList<>();

    /**
     * It looks unused because NFNotification finds it by name through reflection, even though it
     * is private.
     */
    @SuppressWarnings("unused")
    private Object onEvent(NFEvent event) {
        seen.add(event.mType + ":" + event.getString(0));
        return "answer-" + event.getString(0);
    }

    @Test
    public void pushesReachTheNamedMethodOfEachSubscriber() {
        NFNotification.SubscribeList("TestChannel", this, "onEvent");
        NFNotification.PushData("TestChannel", "Log", "a");
        NFNotification.PushDataList("TestChannel", "List", "b", 2);
        assertEquals("answer-c", NFNotification.PushGetString("TestChannel", "Get", "c"));
        assertEquals(List.of("Log:a", "List:b", "Get:c"), seen);
        // A channel nobody subscribes to gives an empty string rather than null.
        assertEquals("", NFNotification.PushGetObject("NobodyListens", "Get"));
    }
}
