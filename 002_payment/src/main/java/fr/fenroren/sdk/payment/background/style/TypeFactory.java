package fr.fenroren.sdk.payment.background.style;

import android.graphics.Typeface;

/** Typeface of the overlay, status and summary panels. */
public class TypeFactory {

	public static final Typeface MAIN_TYPEFACE = Typefaces.regular;
}
