package fr.fenroren.sdk.payment.background.style;

/** Colours of the status and summary panels. */
public class ColorFactory {

	public static final int TEXT_COLOR = Colors.textColor;
}
