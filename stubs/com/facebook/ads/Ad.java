// Plain stand-in for Facebook Audience Network, an ad service that can't be reached here: an ad.
package com.facebook.ads;

public interface Ad {
}
