package fr.fenroren.sdk.payment;

/** Receives the clicks of the SDK's panels (see OverlayView, ActionPanel and DualButtonView). */
public interface PanelListener {

	void onClose();

	void onAction();

	void onLeftButtonClick();

	void onRightButtonClick();
}
