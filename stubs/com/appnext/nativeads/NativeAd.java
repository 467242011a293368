// Stand-in for the AppNext SDK (not served): only the members the tree calls; it never loads an ad.
package com.appnext.nativeads;

public class NativeAd {
}
