// Stand-in for Facebook Audience Network's Ad (SDK 4.x): no ad is ever loaded.
package com.facebook.ads;

public interface Ad {
}
