package fr.fenroren.sdk.payment;

class SubmitPaymentRunnable implements Runnable {
    final PaymentActivity activity;

    SubmitPaymentRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        new PaymentTask(this.activity).execute(new Void[0]);
    }
}
