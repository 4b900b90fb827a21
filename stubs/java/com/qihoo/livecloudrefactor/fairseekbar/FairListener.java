/*
 * Stand-in for the Qihoo live-cloud demo helpers (not served): touch down and up inside a FairView.
 */
package com.qihoo.livecloudrefactor.fairseekbar;

public interface FairListener {

    void fairDown();

    void fairUp();
}
