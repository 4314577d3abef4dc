package fr.fenroren.sdk.payment.background.image;

/** Names of the images ImageLoader loads for the buttons. */
public class ImageIds {

	public static final String BUTTON_BACKGROUND = "button.png";
}
