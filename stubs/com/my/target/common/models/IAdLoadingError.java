// Stand-in for myTarget's IAdLoadingError (com.my.target:mytarget-sdk, not served).
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();
    String getMessage();
}
