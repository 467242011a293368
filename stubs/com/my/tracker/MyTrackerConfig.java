// Stand-in for myTracker SDK (com.my.tracker), not served: only the members the tree calls.
package com.my.tracker;

public final class MyTrackerConfig {
}
