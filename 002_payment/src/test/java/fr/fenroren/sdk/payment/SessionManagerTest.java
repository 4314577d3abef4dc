/*
 * Checks SessionManager's request rules on a fresh SdkHost. validateBundle refuses a missing or
 * empty id and drops the state back so that no payment reads as running. validateMerchant refuses
 * state 4 but accepts state 3. resetState and sendResultMessage post messages to the handler that
 * PaymentManager.sendRequest registered. Each check first writes manager.state directly, because a
 * refused validation clears it.
 */
package fr.fenroren.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.exception.ConnectionException;
import fr.fenroren.sdk.payment.exception.HttpStatusException;
import fr.fenroren.sdk.payment.exception.InvalidParameterException2;
import fr.fenroren.sdk.payment.exception.PaymentException;

/** The request rules of SessionManager: validation of the caller's bundle, and the state it reports. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	/** The request bundle's ids (merchant, product, purchase: all one hidden key) set to id. */
	private static Bundle ids(String id) {
		Bundle args = new Bundle();
		args.putString(PaymentConstants.MERCHANT_ID_KEY, id);
		return args;
	}

	@Test
	public void validationRefusesMissingOrEmptyIdsAndResetsTheState() throws Exception {
		SdkHost host = new SdkHost();
		SessionManager manager = SessionManager.getInstance();
		// 1: purchase (product ids), 3: refund (purchase ids)
		for (int state : new int[] {1, 3}) {
			// The state is set again before each call because a refused bundle resets it, as the
			// isPaymentRunning checks show.
			manager.state = state;
			assertThrows(PaymentException.class, () -> manager.validateBundle(new Bundle()));
			assertFalse(manager.isPaymentRunning());
			manager.state = state;
			assertThrows(InvalidParameterException2.class, () -> manager.validateBundle(ids("")));
			assertFalse(manager.isPaymentRunning());
			manager.state = state;
			// A non-empty id passes and leaves the state in place, so isPaymentRunning turns true.
			manager.validateBundle(ids("id-1"));
			assertTrue(manager.isPaymentRunning());
		}

		// a check access needs the SIM's subscriber id; a refund doesn't
		PaymentClient.getInstance(host.activity);
		// With state 4 the merchant check throws ConnectionException here. The same ids pass once
		// the state is 3.
		manager.state = 4;
		assertThrows(ConnectionException.class, () -> manager.validateMerchant(ids("id-1")));
		manager.state = 3;
		manager.validateMerchant(ids("id-1"));
	}

	@Test
	public void resetAndResultMessagesNameTheRequestThatRan() throws Exception {
		SdkHost host = new SdkHost();
		// start() keeps the caller's handler, even when it ends on the version error
		assertThrows(HttpStatusException.class, () -> PaymentManager.getInstance().init(host.activity, "merchant-key"));
		// Request type 1301 goes out with host.handler, which copies every message it receives
		// into host.messages.
		PaymentManager.getInstance().sendRequest(host.activity, SdkHost.request(1301), host.handler);
		SessionManager manager = SessionManager.getInstance();
		// Each pair holds a state and the arg2 that resetState reports for it. For example, state
		// 3 reports 1302, state 2 reports -1 and state 0 reports 1400.
		int[][] stateAndReported = {{0, 1400}, {1, 1301}, {2, -1}, {3, 1302}, {4, 1303}, {5, 1304}, {6, 1305}};
		for (int[] pair : stateAndReported) {
			manager.state = pair[0];
			manager.resetState();
		}
		manager.state = 5;
		// State 5 is set before the result goes out, so the result messages carry that request's
		// code, 1304.
		manager.sendResultMessage(new Bundle());
		// Idling drains the main looper so that the posted messages reach handleMessage before the
		// counts are read.
		host.idle();

		// There are seven reset messages plus two from sendResultMessage, nine in all.
		assertEquals(stateAndReported.length + 2, host.messages.size());
		for (int i = 0; i < stateAndReported.length; i++) {
			Message msg = host.messages.get(i);
			assertEquals(17070, msg.what);
			assertEquals(1400, msg.arg1);
			assertEquals(stateAndReported[i][1], msg.arg2);
		}
		Message result = host.messages.get(stateAndReported.length);
		// The first result message carries 1304 as arg1 and the second carries it as arg2.
		// Afterwards the state is back to 0.
		assertEquals(1304, result.arg1);
		assertEquals(1304, host.messages.get(stateAndReported.length + 1).arg2);
		assertEquals(0, manager.getState());
	}
}
