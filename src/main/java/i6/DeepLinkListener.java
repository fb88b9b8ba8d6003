/*
 * Callback that receives a resolved deep link as DeepLinkData.
 */
package i6;

import n6.DeepLinkData;

public interface DeepLinkListener {
    void onDeepLink(DeepLinkData data);
}
