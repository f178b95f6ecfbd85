package com.rallerio.model.callback;

public interface ResultCallback {

    /**
     * Sends one error log entry with its title and description.
     */
    void sendErrorLog(String title, String description);

}
