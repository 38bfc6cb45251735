// Stand-in for the Facebook ads SDK (an ad service).
package com.facebook.ads;

/**
 * Holds no code or message here, unlike the Facebook SDK's AdError with getErrorCode and
 * getErrorMessage.
 */
public class AdError {
}
