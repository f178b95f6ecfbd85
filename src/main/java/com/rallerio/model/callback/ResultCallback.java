package com.rallerio.model.callback;

public interface ResultCallback {

    /**
     * Delivers two results in one call: synth first, then mic.
     */
    void onResult(String synth, String mic);

}
