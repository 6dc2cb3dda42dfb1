// Plain stand-in for Facebook Audience Network (see Ad): why an ad failed.
package com.facebook.ads;

/**
 * This class is empty, whereas the SDK's AdError gives an error code and message.
 */
public class AdError {
}
