// Stand-in for the Facebook Audience Network SDK's error: the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the SDK's AdError.
 */
public class AdError {
}
