package fr.fenroren.sdk.payment.background;

import android.content.Context;

/**
 * Helper class in order to sync settings.
 */
class ContextThread extends Thread {

    final PaymentClient worker;
    final Context context;

    /**
     * Instantiates a new context thread.
     *
     * @param worker  the worker
     * @param context the context
     */
    ContextThread(PaymentClient worker, Context context) {
        this.worker = worker;
        this.context = context;
    }

    /**
     * Sync settings.
     */
    @Override
    public void run() {
        // Only Exception is caught, so a failed sync quietly ends this thread; Errors still reach
        // the uncaught-exception handler.
        try {
            worker.refreshConfig(context);
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
