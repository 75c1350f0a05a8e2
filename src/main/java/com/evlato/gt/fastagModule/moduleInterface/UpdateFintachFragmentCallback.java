package com.evlato.gt.fastagModule.moduleInterface;

/**
 * Told by FintechTransactionChart how many times its chart has been shown, so the host can refresh the cards beside it.
 */
public interface UpdateFintachFragmentCallback {
    void onUpdateFintechFragmentCallback(int viewTimes);
}
