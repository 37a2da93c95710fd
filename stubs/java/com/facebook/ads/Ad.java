// Stand-in for Facebook Audience Network's Ad (audience-network-sdk isn't served here).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
