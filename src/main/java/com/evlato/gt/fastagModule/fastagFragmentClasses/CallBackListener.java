/*
 * Single no-argument callback that implementers provide for a notification.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

public interface CallBackListener {
    void onCallBack();
}
