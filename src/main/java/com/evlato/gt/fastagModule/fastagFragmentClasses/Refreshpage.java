/*
 * Single no-argument callback that implementers supply as refreshpage.
 */
package com.evlato.gt.fastagModule.fastagFragmentClasses;

public interface Refreshpage {
    void refreshpage();
}
