package fr.fenroren.sdk.payment;

class SetContentViewTask implements Runnable {
    final PaymentActivity activity;

    SetContentViewTask(PaymentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.setContentView(this.activity.currentStep);
    }
}
