package com.nf.event;

/** One message on the event bus: its channel, its type and the values pushed with it. */
public class NFEvent {
    public final String mChannel;
    public final String mType;
    private final Object[] mData;

    public NFEvent(String channel, String type, Object[] data) {
        mChannel = channel;
        mType = type;
        // A null array becomes empty so getData can read it; index must still not be negative.
        mData = data == null ? new Object[0] : data;
    }

    /** The value pushed at index, or null past the end. */
    public Object getData(int index) {
        return index < mData.length ? mData[index] : null;
    }

    public String getString(int index) {
        Object value = getData(index);
        // A null value stays null rather than becoming "null".
        return value == null ? null : String.valueOf(value);
    }
}
