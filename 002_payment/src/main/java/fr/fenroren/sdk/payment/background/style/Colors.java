package fr.fenroren.sdk.payment.background.style;

/** Text colours of the SDK's panels and buttons. */
public class Colors {

	public static final int textColor = 0xFF222222;

	public static final int PRIMARY = 0xFF0D47A1;

	public static final int SECONDARY = 0xFF424242;
}
