package fr.fenroren.sdk.payment;

class LoadPaymentRunnable implements Runnable {
    final PaymentActivity activity;

    LoadPaymentRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        new PaymentTask(this.activity).execute(new Void[0]);
    }
}
