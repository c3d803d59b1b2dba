/*
 * Stops the shared progress animation whenever the progress dialog closes, if it is still running.
 */
package com.library.base.utils;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {

        if (null != ProgressUtils.mProgressAnimation && ProgressUtils.mProgressAnimation.isRunning()) {
            ProgressUtils.mProgressAnimation.stop();
        }

    }

}
