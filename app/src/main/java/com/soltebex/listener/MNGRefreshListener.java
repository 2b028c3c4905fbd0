package com.soltebex.listener;

/**
 * Reports the outcome of a refresh, not the loaded content.
 */
public interface MNGRefreshListener {
    /**
     * Called when the refresh is finished.
     */
    void onRefreshSucceed();

    /**
     * Called when an error occurred.
     * @param e exception that occurred
     */
    void onRefreshFailed(Exception e);
}
