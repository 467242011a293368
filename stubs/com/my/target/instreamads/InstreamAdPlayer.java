// Stand-in for myTarget's InstreamAdPlayer (not served).
package com.my.target.instreamads;

import android.view.View;

public interface InstreamAdPlayer {
    View getView();
    void stopAdVideo();
    void destroy();
}
