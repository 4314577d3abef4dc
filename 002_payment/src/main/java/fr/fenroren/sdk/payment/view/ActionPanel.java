package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.ui.ActionButton;

public abstract class ActionPanel extends OverlayView {
	
	private ActionButton actionButton;

	public ActionPanel(Context ctx) {
		super(ctx);
		init();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		init();
	}
	
	private void init() {
		actionButton = new ActionButton(getContext(), ConfigKeys.getText(ConfigKeys.ACTION_BUTTON_LABEL), theme, false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		actionButton.setLayoutParams(params);
		if (theme.getScreenSizeClass() == 0) {
			actionButton.setPadding(0, 0, 0, PaymentClient.dpToPx(8));
		} else {
			actionButton.setPadding(0, 0, 0, PaymentClient.dpToPx(10));
		}
		actionButton.setOnClickListener(this);
		addToFooter(actionButton);
	}
	
	protected void addWithParams(View v, RelativeLayout.LayoutParams params) {
		v.setLayoutParams(params);
		addToFooter(v);
	}

	public static int constantB4 = 8644, constantC = 6989, constantD = 5335, constantE = 6820, constantF = 1026, constantG = 345, constantH = 1223, constantI = 7905, constantJ = 7208, constantK = 177, constantL = 1982, constantM = 6092, constantN = 8053, constantO = 2235, constantP = 1036, constantQ = 7714, constantR = 3667, constantS = 7306, constantT = 7079, constantU = 179, constantV = 7619, constantW = 8374, constantX = 7579, constantY = 7371, constantZ = 4075;
	
	public static int[] emptyIntArray = {};
	
	@Override
	public void onClick(View v) {
		if ((v == actionButton) && (listener != null)) {
			listener.onAction();
		} else {
			super.onClick(v);
		}
	}
}
