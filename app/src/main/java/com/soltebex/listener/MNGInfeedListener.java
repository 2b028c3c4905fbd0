package com.soltebex.listener;

import android.view.View;

/**
 * Load result for infeed requests: exactly the view on success, or an exception on failure.
 */
public interface MNGInfeedListener {

    /** Called when load process is successful
     * @param view loaded view
     */
    void infeedDidLoad(View view);

    /** Called when an error occurred
     * @param e the error exception
     */
    void infeedDidFail(Exception e);
}
