// Stand-in for the AppNext SDK (not served): only the members the tree calls; it never loads an ad.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
