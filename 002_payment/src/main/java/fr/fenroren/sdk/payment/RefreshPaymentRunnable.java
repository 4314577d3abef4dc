package fr.fenroren.sdk.payment;

class RefreshPaymentRunnable implements Runnable {
    final PaymentActivity activity;

    RefreshPaymentRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        new PaymentTask(this.activity).execute(new Void[0]);
    }
}
