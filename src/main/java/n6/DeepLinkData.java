package n6;

/** A resolved deep link: the link, its passthrough data, and whether it came deferred through an install. */
public class DeepLinkData {
    public String deeplink;
    public String passthrough;
    /**
     * False for a link opened directly.
     */
    public boolean deferred;
}
