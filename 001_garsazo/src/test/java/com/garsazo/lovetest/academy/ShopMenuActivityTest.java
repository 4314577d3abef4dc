/*
 * Exercises the shop screen under Robolectric, with a configuration file supplied by the test, a
 * billing service bound in place of the store's, and Tapjoy and SponsorPay classes that the tests
 * drive directly. setUp resets all of these, along with the billing manager singleton and the
 * Utility flags, because they survive from one test to the next. Helpers build beeHub.bin records,
 * an RSA public key, a signature that does not verify and purchase JSON. With them the tests cover
 * missing configuration, failed setup, prices, cancelled and failed buys, owned packs, credited
 * purchases, free hearts and ad removal.
 */
package com.garsazo.lovetest.academy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.garsazo.ads.AMAAdView;
import com.garsazo.billingmanager.AMABillingChannel;
import com.garsazo.billingmanager.AMABillingManager;
import com.garsazo.billingmanager.AMABillingObserver;
import com.garsazo.billingmanager.AMAConsumptionStatus;
import com.garsazo.billingmanager.AMAInitializationStatus;
import com.garsazo.billingmanager.AMAItem;
import com.garsazo.billingmanager.AMAPaymentStatus;
import com.garsazo.billingmanager.AMARetrieveItemsStatus;
import com.garsazo.lovetest.basic.SaveManager;
import com.garsazo.lovetest.basic.Utility;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's jobs: heart packs through the billing manager and Google billing, free hearts, ad removal. */
@RunWith(RobolectricTestRunner.class)
public class ShopMenuActivityTest {

	/**
	 * The four heart pack SKUs. The button text checks tie them to 20, 50, 100 and 150 hearts on
	 * buttons one to four.
	 */
	static final String PACK_20 = "com.garsazo.hearts_pack1", PACK_50 = "com.garsazo.hearts_pack2",
			PACK_100 = "com.garsazo.hearts_pack3", PACK_150 = "com.garsazo.hearts_pack4";

	/** The shop reading beeHub.bin from an asset file of the test's own. */
	public static class ConfiguredShop extends ShopMenuActivity {
		/**
		 * Read the first time getAssets is called, so it must be set before the activity starts.
		 * setUp gives it an enabled google record by default.
		 */
		static byte[] configFile;
		private AssetManager assets;

		@Override
		public AssetManager getAssets() {
			// Built once per activity. A temporary zip holding only assets/beeHub.bin is added
			// after the app's own source, so the config file comes from the test while everything
			// else still comes from the app.
			if (assets == null) {
				try {
					File zip = File.createTempFile("config", ".zip");
					zip.deleteOnExit();
					ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
					out.putNextEntry(new ZipEntry("assets/beeHub.bin"));
					out.write(configFile);
					out.close();
					assets = new AssetManager();
					// The app's own path comes first, so its other assets and resources are still
					// found.
					assets.addAssetPath(getApplicationInfo().sourceDir);
					assets.addAssetPath(zip.getPath());
				} catch (Exception e) {
					// getAssets cannot declare checked exceptions, so any I/O failure is wrapped
					// and rethrown.
					throw new RuntimeException(e);
				}
			}
			return assets;
		}
	}

	private Application app;
	private final List<String> consumed = new ArrayList<String>();
	private final List<AMAConsumptionStatus> consumptions = new ArrayList<AMAConsumptionStatus>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInBillingService.reset();
		SponsorPayPublisher.setUnlocked("ADS_REMOVAL", false);
		TapjoyConnect.reset();
		// The billing manager is a singleton, and disposing it drops the clients and observers
		// that an earlier test added.
		AMABillingManager.getInstance().dispose();
		Utility.heartsNumber = 0;
		Utility.activateAds = true;
		Utility.usedSPads = false;
		// Binding the store's billing intent connects to StandInBillingService, so the tests can
		// count bound connections and drive the buy flows.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "InAppBillingService"), new StandInBillingService(app));
		// Tests that need a different file overwrite this before they start ConfiguredShop.
		ConfiguredShop.configFile = record("google", 1, testKey());
	}

	/** One record of beeHub.bin: length, name, enabled flag, then the google channel's length-prefixed key. */
	static byte[] record(String name, int enabled, String key) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The leading int is the size of the whole record, itself included. For "google" with the
		// 10-character key "PUBLIC KEY" it is 4+4+6+1+4+10 = 29, which is exactly the number of
		// bytes written.
		out.writeInt(4 + 4 + name.length() + 1 + 4 + key.length());
		out.writeInt(name.length());
		out.writeBytes(name);
		out.writeByte(enabled);
		out.writeInt(key.length());
		out.writeBytes(key);
		return bytes.toByteArray();
	}

	/** An RSA public key of the test's own: a made-up modulus whose factors nobody knows, so no signature verifies. */
	static String testKey() throws Exception {
		// A seeded random 1024-bit number. The top bit is set so the modulus has exactly 1024
		// bits, the low bit so it is odd, and seed 6 gives the same key on every run.
		BigInteger modulus = new BigInteger(1024, new Random(6)).setBit(1023).setBit(0);
		// getEncoded returns the X.509 SubjectPublicKeyInfo DER bytes, and these are
		// Base64-encoded into the config's key string.
		return Base64.getEncoder().encodeToString(KeyFactory.getInstance("RSA")
				.generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(65537))).getEncoded());
	}

	static String forgedSignature() {
		// 128 bytes is the signature length for a 1024-bit modulus, so only the content is wrong,
		// not the size.
		byte[] signature = new byte[128];
		Arrays.fill(signature, (byte) 1);
		return Base64.getEncoder().encodeToString(signature);
	}

	static String purchaseData(String sku) {
		// A minimal purchase JSON with the product id and a token built from the SKU.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> ActivityController<T> start(Class<T> type) {
		// setup runs create, start, postCreate, resume and visible. The idle that follows runs any
		// billing work the shop posted.
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		idle();
		return controller;
	}

	private void recordConsumption() {
		// Registered after the shop has started, so it joins the manager the shop set up. It
		// records the SKU and status of each consumption callback in the order they arrive.
		AMABillingManager.getInstance().registerObserver(new AMABillingObserver() {
			public void onInitializationFinished(AMAInitializationStatus status) {}
			public void onPurchaseStateChanged(AMAPaymentStatus status, String itemID) {}
			public void onRetrieveItems(AMARetrieveItemsStatus status, ArrayList<AMAItem> items, AMABillingChannel channel) {}
			public void onConsumedFinished(AMAConsumptionStatus status, String itemSku, AMABillingChannel channel) {
				consumed.add(itemSku);
				consumptions.add(status);
			}
		});
	}

	/** Clicks a buy button; returns the request code the buy screen was started for. */
	private int buy(Activity shop, int button) {
		shop.findViewById(button).performClick();
		idle();
		// Reads the request code of the last IntentSender launch that Robolectric recorded for the
		// shop.
		return shadowOf(shop).getLastIntentSenderRequest().requestCode;
	}

	private static boolean showsText(View view, String text) {
		// A depth-first search for a TextView whose text matches exactly.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (showsText(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean holdsBanner(Activity screen) {
		ViewGroup banner = (ViewGroup) screen.findViewById(R.id.webviewBanner);
		// Only direct children of the banner container are checked.
		for (int i = 0; i < banner.getChildCount(); i++)
			if (banner.getChildAt(i) instanceof AMAAdView)
				return true;
		return false;
	}

	@Test
	public void buyWithoutConfiguration_showsNoActivePaymentMethod() {
		// The plain ShopMenuActivity does not read the test's config file.
		ShopMenuActivity shop = start(ShopMenuActivity.class).get();
		shop.findViewById(R.id.buy_button1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(showsText(dialog.getWindow().getDecorView(), "No active payment method!"));
	}

	@Test
	public void configurationWithoutAnEnabledGoogleRecord_addsNoPaymentMethod() throws Exception {
		byte[] google = record("google", 1, testKey());
		// The first file puts the six bytes of "vbh002" in front of an enabled record, and the
		// second is a record whose enabled flag is 0. Neither may add a payment method or bind the
		// billing service.
		byte[] version2 = new byte[6 + google.length];
		System.arraycopy("vbh002".getBytes("US-ASCII"), 0, version2, 0, 6);
		System.arraycopy(google, 0, version2, 6, google.length);
		for (byte[] file : Arrays.asList(version2, record("google", 0, testKey()))) {
			ConfiguredShop.configFile = file;
			ActivityController<ConfiguredShop> controller = start(ConfiguredShop.class);
			controller.get().findViewById(R.id.buy_button1).performClick();
			assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No active payment method!"));
			assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
			// Each activity is torn down before the next file is tried.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void placeholderKey_buyLaunchesNothingAndReportsFalse() throws Exception {
		ConfiguredShop.configFile = record("google", 1, "PUBLIC KEY");
		ConfiguredShop shop = start(ConfiguredShop.class).get();
		AMABillingManager bm = AMABillingManager.getInstance();
		assertFalse(bm.requestPurchase(shop, PACK_20));
		// Both calls return false, so a failed first request does not change the answer to the
		// second.
		assertFalse(bm.requestPurchase(shop, PACK_20));
		// a later activity result, e.g. back from the ad-removal wall, reaches the chosen channel
		shop.onActivityResult(254, Activity.RESULT_OK, null);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void configuredShop_showsEachPackPriceAndReportsCancelledBuy() throws Exception {
		Map<String, String> catalog = new LinkedHashMap<String, String>();
		// The catalog runs from most expensive to cheapest, so the button checks show that prices
		// are matched by SKU and not by order.
		catalog.put(PACK_150, "4,99 €");
		catalog.put(PACK_100, "3,49 €");
		catalog.put(PACK_50, "1,99 €");
		catalog.put(PACK_20, "0,99 €");
		StandInBillingService.setCatalog(catalog);
		ConfiguredShop shop = start(ConfiguredShop.class).get();

		// prices are asked for only after setup with the billing service succeeded
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals("20 hearts 0,99 €", text(shop, R.id.buy_button1));
		assertEquals("50 hearts 1,99 €", text(shop, R.id.buy_button2));
		assertEquals("100 hearts 3,49 €", text(shop, R.id.buy_button3));
		assertEquals("150 hearts 4,99 €", text(shop, R.id.buy_button4));

		int requestCode = buy(shop, R.id.buy_button2);
		// The buy screen is built from the started intent, and its result is passed back to the
		// shop by hand. The resulting toast shows this counts as a cancelled payment.
		Activity buyScreen = Robolectric.buildActivity(StandInBillingService.BuyActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		shop.onActivityResult(requestCode, shadowOf(buyScreen).getResultCode(), shadowOf(buyScreen).getResultIntent());
		idle();
		assertEquals("Payment Canceled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyResultWithABadSignature_failsAndCreditsNothing() throws Exception {
		StandInBillingService.setCatalog(Collections.singletonMap(PACK_150, "4,99 €"));
		ConfiguredShop shop = start(ConfiguredShop.class).get();
		int requestCode = buy(shop, R.id.buy_button4);

		// The response code is 0 and the JSON is valid, but testKey cannot verify the signature,
		// so the buy fails despite RESULT_OK.
		shop.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchaseData(PACK_150)).putExtra("INAPP_DATA_SIGNATURE", forgedSignature()));
		idle();
		assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Utility.heartsNumber);
		// Neither the in-memory count nor the saved amount changes.
		assertEquals(0, SaveManager.loadHeartsAmount(shop));
	}

	@Test
	public void ownedPackWithAnUnverifiableSignature_isNotConsumedAndCreditsNothing() throws Exception {
		// The billing service already reports PACK_50 as owned, with a signature that does not
		// verify.
		StandInBillingService.addOwnedPurchase(PACK_50, purchaseData(PACK_50), forgedSignature());
		ConfiguredShop shop = start(ConfiguredShop.class).get();
		assertTrue(StandInBillingService.isOwned(PACK_50));

		// as GoogleClient reports owned items: the shop asks the billing manager to consume them
		recordConsumption();
		// Calling onRetrieveItems directly reproduces the callback that reports owned items.
		shop.onRetrieveItems(AMARetrieveItemsStatus.RETRIEVE_STATUS_OWNED_ITEMS_SUCCEEDED,
				new ArrayList<AMAItem>(Arrays.asList(new AMAItem(PACK_50, null))), AMABillingChannel.GOOGLE);
		idle();
		assertEquals(Arrays.asList(PACK_50), consumed);
		assertEquals(Arrays.asList(AMAConsumptionStatus.CONSUMPTION_STATUS_FAILED), consumptions);
		// The consumption fails and the pack stays owned.
		assertTrue(StandInBillingService.isOwned(PACK_50));
		assertEquals(0, Utility.heartsNumber);
		assertEquals(0, SaveManager.loadHeartsAmount(shop));
	}

	@Test
	public void paymentSucceeded_creditsSavesAndConsumesThePack() {
		SaveManager.saveHeartsAmount(5, app);
		ConfiguredShop shop = start(ConfiguredShop.class).get();
		recordConsumption();

		shop.onPurchaseStateChanged(AMAPaymentStatus.PAYMENT_STATUS_SUCCEEDED, PACK_100);
		idle();
		// The 5 saved hearts plus 100 from PACK_100 give 105, both in memory and in storage.
		assertEquals(105, Utility.heartsNumber);
		assertEquals(105, SaveManager.loadHeartsAmount(app));
		assertEquals(Arrays.asList(PACK_100), consumed);
	}

	@Test
	public void freeHearts_tapjoyAwardCreditsOnce() {
		ActivityController<ShopMenuActivity> controller = start(ShopMenuActivity.class);
		assertEquals(0, Utility.heartsNumber);

		// Raises the Tapjoy balance. The shop only picks it up on the next resume.
		TapjoyConnect.earnTapPoints(30);
		controller.pause().resume();
		idle();
		assertEquals(30, Utility.heartsNumber);
		assertEquals(30, SaveManager.loadHeartsAmount(app));

		controller.pause().resume();
		idle();
		// A resume with no new points adds nothing, so the same award is not credited twice.
		assertEquals(30, Utility.heartsNumber);

		// a second earn credits only the new points, not the whole balance of 50
		TapjoyConnect.earnTapPoints(20);
		controller.pause().resume();
		idle();
		// The 30 hearts already credited plus the new 20 give 50.
		assertEquals(50, Utility.heartsNumber);
	}

	@Test
	public void adRemoval_sponsorPayUnlockTurnsAdsOffForGood() {
		ActivityController<ShopMenuActivity> controller = start(ShopMenuActivity.class);
		assertTrue(Utility.activateAds);

		controller.get().findViewById(R.id.remove_ads).performClick();
		// The wall is started for a result with request code 254.
		assertEquals(254, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
		// an answer without the item leaves the ads on
		SponsorPayPublisher.removeItem("ADS_REMOVAL");
		controller.pause().resume();
		idle();
		assertTrue(Utility.activateAds);
		// Once the item is unlocked, the next resume turns the ads off.
		SponsorPayPublisher.setUnlocked("ADS_REMOVAL", true);
		controller.pause().resume();
		idle();
		assertFalse(Utility.activateAds);

		// a restart: the app's state starts over, the main menu loads the saved choice
		Utility.activateAds = true;
		Utility.usedSPads = false;
		MainMenuActivity menu = start(MainMenuActivity.class).get();
		assertFalse(Utility.activateAds);
		assertFalse(holdsBanner(menu));
	}

	@Test
	public void withAdsOn_screenHoldsTheBanner() {
		// With the ad flag left on by setUp, the main menu puts an AMAAdView in its banner.
		assertTrue(holdsBanner(start(MainMenuActivity.class).get()));
	}
}
