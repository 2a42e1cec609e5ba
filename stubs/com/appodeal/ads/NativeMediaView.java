// Stand-in for Appodeal's native media view (ads are not rebuilt): only its type is used.
package com.appodeal.ads;

public class NativeMediaView {
}
