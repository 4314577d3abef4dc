/*
 * Builds a popup footer with two action buttons, one pinned bottom-left and one bottom-right, and
 * passes their clicks to the shared listener as left and right button events. The constructor
 * stores both labels before calling init, because init hands them to the new buttons. refresh runs
 * the parent refresh first and then init again, so the buttons are recreated each time. Subclasses
 * add their own content through layoutView. Every key-down and key-up event that reaches this view
 * is reported as handled.
 */
package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.ui.ActionButton;

/** Display a view with two buttons at the bottom of the popup. */
public class DualButtonView extends OverlayView {
    public static int[] table = {25, -44, 72, 33, -130, 161, 131, -181, 146, 149, -119, 78, 155, -115, 136, 132, -158, 115,
            153, -171, 110, 197, -104, 30, 177, -113, 69, 87, -153, 184, 104, -122, 112, 75, -118, 139, 48, -63, 134,
            44, -92, 96, 132, -43, 35, 162, -160, 75, 31, -104, 185, 152, -37, 32, 93, -54, 14, 117, -84, 27, 12, -40,
            54, 188, -124, 32, 174, -119, 147, 117, -149, 128, 143, -180, 164, 162, -11, 70, 117, -42, 95, 154, -77, 49,
            195, -193, 66, 77, -7, 162};
    public static int alpha = 7948;
    public static int bravo = 887;
    public static int charlie = 44;
    public static int delta = 8152;
    public static int echo = 23;
    public static int foxtrot = 9723;
    public static int golf = 4383;
    public static int hotel = 9368;
    public static int india = 9239;
    public static int juliett = 7775;
    public static int kilo = 983;
    public static int lima = 3193;
    public static int mike = 4521;
    public static int november = 9592;
    public static int oscar = 5501;
    public static int papa = 1221;
    public static int quebec = 5108;
    public static int romeo = 7712;
    public static int sierra = 5441;
    public static int tango = 6691;
    public static int uniform = 1195;
    public static int victor = 1762;
    public static int whiskey = 9429;
    public static int xray = 9628;
    public static int yankee = 5222;
    private String firstLabel;
    private String secondLabel;
    private ActionButton firstButton;
    private ActionButton secondButton;

    public DualButtonView(Context context, String label1, String label2) {
		super(context);
		firstLabel = label1;
		secondLabel = label2;
		init();
	}

    @Override
	public void refresh() {
		super.refresh();
		init();
	}

	private void init() {
		firstButton = new ActionButton(getContext(), firstLabel, theme, true);
		RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		firstParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		firstButton.setLayoutParams(firstParams);
		// Screen size class 0 gets tighter spacing: 14 dp on the left and 8 dp at the bottom,
		// against 20 dp and 10 dp for any other class. dpToPx converts these values, so the gaps
		// scale with screen density.
		if (this.theme.getScreenSizeClass() == 0) {
			firstButton.setPadding(PaymentClient.dpToPx(14.0F), 0, 0, PaymentClient.dpToPx(8.0F));
		} else {
			firstButton.setPadding(PaymentClient.dpToPx(20.0F), 0, 0, PaymentClient.dpToPx(10.0F));
		}
		this.firstButton.setOnClickListener(this);
		this.firstButton.setFocusable(true);
		addToFooter(this.firstButton);

		secondButton = new ActionButton(getContext(), secondLabel, theme, false);
		RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		secondParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		secondParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// This mirrors the first button's spacing, applied to the right edge instead of the left.
		if (this.theme.getScreenSizeClass() == 0) {
			secondButton.setPadding(0, 0, PaymentClient.dpToPx(14.0F), PaymentClient.dpToPx(8.0F));
		} else {
			secondButton.setPadding(0, 0, PaymentClient.dpToPx(20.0F), PaymentClient.dpToPx(10.0F));
		}
		this.secondButton.setLayoutParams(secondParams);
		this.secondButton.setOnClickListener(this);
		this.secondButton.setFocusable(true);
		// The right button takes the initial focus, so focus-based selection starts on it.
		this.secondButton.requestFocus();
		addToFooter(this.secondButton);
	}

    /**
     * Lets subclasses add content through the same footer path as the buttons. The caller supplies
     * the layout rules, such as a bottom margin that keeps the content clear of the buttons.
     */
    protected void layoutView(View view, RelativeLayout.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		addToFooter(view);
    }

    /**
     * Returning true for every key code means no key event is passed on to default handling from
     * this view.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
    }

    /**
     * The buttons are matched by instance identity. When no listener is set, a click on either
     * button falls through to the parent's onClick, as does a click from any other view using this
     * as its click listener.
     */
    @Override
	public void onClick(View v) {
		if (v == this.secondButton && this.listener != null) {
			this.listener.onRightButtonClick();
		} else if (v == this.firstButton && this.listener != null) {
			this.listener.onLeftButtonClick();
		} else {
			super.onClick(v);
		}
	}
}
