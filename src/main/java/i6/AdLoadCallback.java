package i6;

/** Handed to an ad adapter's load calls. */
public interface AdLoadCallback {
}
