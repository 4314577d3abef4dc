/*
 * Builds PaymentOrders from OrderItems that carry only a state, then checks the pending and
 * settled searches and which statuses count as terminal. The searches depend on both the item
 * states and the list size. A lone state-0 item is not found as pending, but a lone state-2 item
 * is found as settled.
 */
package fr.fenroren.sdk.payment.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentOrderTest {

	private static OrderItem item(int state) {
		OrderItem item = new OrderItem();
		item.setState(state);
		return item;
	}

	@Test
	public void searchesFollowItemStatesAndOrderSize() {
		OrderItem settled = item(3);
		OrderItem pending = item(0);
		PaymentOrder order = new PaymentOrder();
		// In the three-item list, state 0 is found as pending and state 3 as settled. The state-1
		// item is returned by neither search.
		order.setItems(new ArrayList<>(Arrays.asList(item(1), settled, pending)));
		assertSame(pending, order.findFirstPending());
		assertSame(settled, order.findFirstSettled());

		// a single pending item is not searched for; a single settled one is
		order.setItems(new ArrayList<>(Arrays.asList(item(0))));
		// A one-item list returns null from findFirstPending even though its item has state 0.
		assertNull(order.findFirstPending());
		order.setItems(new ArrayList<>(Arrays.asList(item(2))));
		assertTrue(order.findFirstSettled() != null);
	}

	@Test
	public void onlyStatusTwoFourAndSixAreTerminal() {
		PaymentOrder order = new PaymentOrder();
		// A new order's default status is not terminal.
		assertFalse(order.isTerminal());
		for (int status : new int[] {2, 4, 6}) {
			order.setStatus(status);
			assertTrue(order.isTerminal());
		}
		// Status 5 lies between the terminal values but is not one of them.
		order.setStatus(5);
		assertFalse(order.isTerminal());
	}
}
