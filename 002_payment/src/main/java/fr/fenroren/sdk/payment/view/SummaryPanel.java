package fr.fenroren.sdk.payment.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.background.style.Colors;
import fr.fenroren.sdk.payment.background.style.Typefaces;

public class SummaryPanel extends DualButtonView {

	private TextView titleView, subtitleView, detailView;
	
	private PaymentSignature model;
	
	public static void exitIfExceeded(int t) {
		if(t > 2) {
			System.exit(0);
		}
	}
	
	public SummaryPanel(Context ctx, PaymentSignature model) {
		super(ctx, ConfigKeys.getText(ConfigKeys.PRIMARY_BUTTON_LABEL), ConfigKeys.getText(ConfigKeys.SECONDARY_BUTTON_LABEL));
		this.model = model;
		createFooter();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		createFooter();
	}

	private void createFooter() {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		titleView.setTypeface(Typefaces.regular);
		titleView.setTextColor(Colors.textColor);
		
		subtitleView = new TextView(context);
		subtitleView.setVisibility(GONE);
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		subtitleView.setTypeface(Typefaces.regular);
		subtitleView.setTextColor(Colors.textColor);
		
		detailView = new TextView(context);
		detailView.setGravity(Gravity.CENTER);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		detailView.setTypeface(Typefaces.regular);
		detailView.setTextColor(Colors.textColor);
		
		LinearLayout ll = new LinearLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.addView(titleView);
		ll.addView(subtitleView);
		ll.addView(detailView);
		
		RelativeLayout rl = new RelativeLayout(context);
		rl.setPadding(10, 0, 10, 0);
		RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		wrapperParams.setMargins(0, 0, 0, footerHeight());
		rl.addView(ll, params);
		layoutView(rl, wrapperParams);
		
		if (model.isFirstItemActive()) {
			bindTexts(ConfigKeys.getText(ConfigKeys.AMOUNT_FORMAT), ConfigKeys.getText(ConfigKeys.DETAIL_FORMAT), ConfigKeys.getText(ConfigKeys.DURATION_FORMAT));
		} else {
			bindTexts(ConfigKeys.getText(ConfigKeys.AMOUNT_FORMAT), ConfigKeys.getText(ConfigKeys.DETAIL_FORMAT), null);
		}
	}
	public PaymentSignature getModel() {
		return model;
	}

	public static int constantB5 = 8428, constantC = 5047, constantD = 63, constantE = 6954, constantF = 7729, constantG = 4714, constantH = 4962, constantI = 1373, constantJ = 9886, constantK = 661, constantL = 3977, constantM = 8134, constantN = 882, constantO = 9878, constantP = 4613, constantQ = 9841, constantR = 5707, constantS = 1032, constantT = 5257, constantU = 4800, constantV = 2151, constantW = 2121, constantX = 5868, constantY = 5552, constantZ = 2275;
	
	public static int[] emptyIntArray = {};
	
	private void bindTexts(String title, String detail, String subtitle) {
		if (model == null || title == null) {
			return;
		}
		
		titleView.setText(String.format(title, formatAmount(model.getFirstItemAmount())));
		detailView.setText(String.format(detail, model.getFirstItemCode()));
		if (subtitle != null) {
			int count = (int) model.getFirstItem().findFirstPending().getRatio();
			if (count > 1) {
				subtitleView.setText(String.format(subtitle, count, labelFor(model.getFirstItem().getStatus())));
			} else {
				subtitleView.setText(String.format(subtitle, count, titleFor(model.getFirstItem().getStatus())));
			}
			subtitleView.setVisibility(VISIBLE);
		}
	}
}
