package fr.fenroren.sdk.payment;

import android.app.Activity;
import android.text.TextUtils;

class PaymentRequestThread extends Thread {
    final SessionManager payment;
    final Activity activity;

    PaymentRequestThread(SessionManager payment, Activity activity) {
        this.payment = payment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(this.payment.session.getSubscriberId())) {
            if (this.payment.session.isAirplaneModeOn(this.payment.activity)) {
                this.payment.notifyResult(this.payment.requestBundle.getInt(PaymentConstants.REQUEST_TYPE_KEY, -1), true);
            } else {
                this.payment.notifyResult(this.payment.requestBundle.getInt(PaymentConstants.REQUEST_TYPE_KEY, -1), false);
            }
        } else if (this.payment.isPaymentAvailable(this.activity)) {
            switch (this.payment.state) {
                case 1:
                    this.payment.startPaymentActivity(this.payment.requestBundle);
                    break;
                case 3:
                    this.payment.runRefund();
                    break;
                case 4:
                    this.payment.runCheckAccess();
                    break;
                case 5:
                    this.payment.runCheckProduct();
                    break;
                case 6:
                    this.payment.runCancelTransaction();
                    break;
            }
        } else {
            this.payment.dispatchRequest(this.payment.requestBundle.getInt(PaymentConstants.REQUEST_TYPE_KEY, -1));
        }
    }
}
