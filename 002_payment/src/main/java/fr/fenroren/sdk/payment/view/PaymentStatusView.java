/*
 * Shows a payment outcome sentence above the two inherited footer buttons, with the close button
 * shown. init chooses one of four status codes from two checks on the data source: whether the
 * first item is active, and whether it has a settled entry. It then loads the matching configured
 * format and fills it in through formatStatus. setStatusText can replace that sentence, and
 * refresh rebuilds everything and then reapplies the replacement, so it persists across refreshes.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

/** Displays the status of a payment above two buttons. */
public class PaymentStatusView extends DualButtonView {
    public static int[] table = {189, -137, 124, 174, -117, 30, 170, -95, 128, 172, -122, 37, 40, -59, 63, 171, -34, 127,
            117, -20, 30, 11, -39, 52, 176, -184, 144, 74, -100, 129, 38, -129, 195, 68, -31, 91, 167, -123, 60, 171,
            -103, 37, 80, -74, 191, 151, -19, 88, 181, -94, 65, 74, -191, 171, 5, -33, 141, 154, -121, 168, 139, -151,
            167, 111, -9, 152, 84, -30, 117, 106, -114, 198, 124, -29, 61, 49, -37, 186, 82, -141, 62, 126, -43, 142,
            96, -164, 144, 192, -17, 16};
    public static int alpha = 9311;
    public static int bravo = 9763;
    public static int charlie = 7746;
    public static int delta = 7622;
    public static int echo = 5970;
    public static int foxtrot = 5159;
    public static int golf = 574;
    public static int hotel = 2792;
    public static int india = 6554;
    public static int juliett = 900;
    public static int kilo = 7175;
    public static int lima = 6292;
    public static int mike = 4501;
    public static int november = 2168;
    public static int oscar = 2792;
    public static int papa = 7778;
    public static int quebec = 4894;
    public static int romeo = 9197;
    public static int sierra = 7580;
    public static int tango = 1023;
    public static int uniform = 9328;
    public static int victor = 2811;
    public static int whiskey = 6501;
    public static int xray = 2562;
    public static int yankee = 6012;

	// statusCodes
	private final int CONFIRMATION_FROM_OK = 0;
	private final int CONFIRMATION_FROM_ON_ERROR = 1;
	private final int DIRECT_ON_ERROR = 2;
	private final int DIRECT_FROM_OK = 3;

	private TextView statusView;
	private PaymentSignature dataSource;
	/**
	 * This is set in init and read by the switch in formatStatus, so init must assign it before it
	 * calls formatStatus.
	 */
	private int statusCode;
	/**
	 * Holds only text given to setStatusText. It stays null while the formatted sentence is shown.
	 */
	private String statusText;

    // 3 when a debugger is attached, 2 otherwise.
    public static int debugStatus() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public PaymentStatusView(Context context, PaymentSignature dataSource) {
		super(context, ConfigKeys.getText(ConfigKeys.LEFT_BUTTON_LABEL), ConfigKeys.getText(ConfigKeys.STATUS_RIGHT_BUTTON_LABEL));
		this.dataSource = dataSource;
		init();
	}

    @Override
	public void refresh() {
		super.refresh();
		init();
		if (!TextUtils.isEmpty(statusText))
			setStatusText(statusText);
	}

	private void init() {
		showCloseButton();
		statusView = new TextView(context);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		statusView.setTypeface(Typefaces.regular);
		statusView.setTextColor(Colors.textColor);
		statusView.setGravity(Gravity.CENTER);
		statusView.setPadding(10, 0, 10, 0);

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fillParent.setMargins(0, 0, 0, footerHeight());
        layoutView(statusView, fillParent);

        String statusTextFormat = null;
		// An active first item with a settled entry gives CONFIRMATION_FROM_OK, and one without
		// gives CONFIRMATION_FROM_ON_ERROR. An inactive item with a settled entry gives
		// DIRECT_FROM_OK, and one without gives DIRECT_ON_ERROR.
		if (dataSource.isFirstItemActive()) {
			if (dataSource.getFirstItem().findFirstSettled() != null) {
				statusTextFormat = ConfigKeys.getText(ConfigKeys.CONFIRMATION_OK_FORMAT);
				statusCode = CONFIRMATION_FROM_OK;
			} else {
				statusTextFormat = ConfigKeys.getText(ConfigKeys.CONFIRMATION_ERROR_FORMAT);
				statusCode = CONFIRMATION_FROM_ON_ERROR;
			}
		} else {
			if (dataSource.getFirstItem().findFirstSettled() != null) {
				statusTextFormat = ConfigKeys.getText(ConfigKeys.DIRECT_OK_FORMAT);
				statusCode = DIRECT_FROM_OK;
			} else {
				statusTextFormat = ConfigKeys.getText(ConfigKeys.DIRECT_ERROR_FORMAT);
				statusCode = DIRECT_ON_ERROR;
			}
		}
		formatStatus(statusTextFormat);
    }

	/**
	 * Replaces the displayed sentence and remembers it. An empty value clears the view now, but
	 * after a refresh the formatted sentence comes back, because refresh only reapplies non-empty
	 * text.
	 */
	public void setStatusText(String text) {
		this.statusText = text;
		statusView.setText(statusText);
	}

	private void formatStatus(String format) {
		// When the configured format is null, this returns and leaves the status view blank.
		if (dataSource == null || format == null)
            return;

		String body = dataSource.getBody();

		String paiementCredit = formatAmount(dataSource.getFirstItem().getFee());
		String achatCredit = formatAmount(dataSource.getFirstItem().getPrice());

		// Integer.MAX_VALUE means no limit. It stays in place when the configured value is not a
		// whole number, because the empty catch leaves it unchanged.
		int maxBodyLengthToDisplay = Integer.MAX_VALUE;
		try {
			maxBodyLengthToDisplay = Integer.parseInt(ConfigKeys.getText(ConfigKeys.MAX_BODY_LENGTH));
		} catch (NumberFormatException e) {
		}

		// With a limit of 20, a 35-character body keeps its first 20 characters. A body of 20
		// characters or fewer is left whole.
		if (body.length() > maxBodyLengthToDisplay)
			body = body.substring(0, maxBodyLengthToDisplay);

        String itemName = null;
        String item = null;
        switch (statusCode) {
		case CONFIRMATION_FROM_OK:
			itemName = titleFor(dataSource.getFirstItem().getStatus());
			// The cast truncates the ratio toward zero, so 2.9 becomes 2 and 0.5 becomes 0. Only a
			// quantity above 1 switches the item text from titleFor to labelFor.
			int quantity = (int) dataSource.getFirstItem().findFirstSettled().getRatio();

            if (quantity > 1)
				item = labelFor(dataSource.getFirstItem().getStatus());
			else
				item = itemName;
			// The argument order fixes the positions the format must use: body, fee, quantity,
			// item text, price, item name. String.format ignores surplus arguments but throws when
			// the format asks for more arguments than are passed.
			format = String.format(format, body, paiementCredit, Integer.valueOf(quantity), item, achatCredit, itemName);
			break;

		case CONFIRMATION_FROM_ON_ERROR:
			itemName = titleFor(dataSource.getFirstItem().getStatus());
			// The error cases pass fewer values; this one passes only the body, the fee and the
			// item name.
			format = String.format(format, body, paiementCredit, itemName);
			break;

		case DIRECT_ON_ERROR:
			format = String.format(format, body, paiementCredit);
			break;

		case DIRECT_FROM_OK:
			format = String.format(format, body, paiementCredit, achatCredit);
			break;

		}
		// Each of the four codes init can assign has a case, so the format is always filled in
		// before it is shown.
		statusView.setText(format);
    }
}
