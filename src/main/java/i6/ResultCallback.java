package i6;

/** A result by code: for the launch ad, 1 shown, 2 nothing to show. */
public interface ResultCallback {
    /**
     * AdShower always delivers this by posting to the main thread, never inline.
     */
    void onCallBack(int code, String msg);
}
