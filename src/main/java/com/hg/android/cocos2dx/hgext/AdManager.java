/*
 * Turns integer ad spots from the game into AdSpots values, stores a position for each spot and
 * shows local offline banner images in the activity's RelativeLayout. Most public static methods
 * post their work to the UI thread and fetch the lazily built singleton when the runnable runs;
 * setPosition and setup run on the calling thread. The generic BANNER_TOP and BANNER_BOTTOM spots
 * resolve to phone or tablet spots by screen width, with any stored x offset taken from that
 * width. Offline banner views are created once per resolved spot and afterwards only shown or
 * hidden. Native methods take results back to the game.
 */
package com.hg.android.cocos2dx.hgext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.android.cocos2dx.Application;
import com.hg.android.cocos2dx.R;
import com.hg.android.cocos2dx.hgutil.Configuration;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdManager {
	
	// Singleton
	private static AdManager sharedInstance = null;
	
	/**
	 * Values outside 0..7 fall back to PHONE_BANNER_TOP: 5 gives INTERSTITIAL_LEVEL_START, while
	 * -1 and 9 both give PHONE_BANNER_TOP.
	 */
	private static AdSpots convertAdSpot(int adSpot) {
		AdSpots thisAdSpot = AdSpots.PHONE_BANNER_TOP;
		
		AdSpots[] adSpots = AdSpots.values();
		if (adSpot >= 0 && adSpot < adSpots.length) {
			thisAdSpot = adSpots[adSpot];
		}
		
		return thisAdSpot;
	}

	/**
	 * Drops the singleton; the next sharedInstance call builds a new one with empty position and
	 * banner maps.
	 */
	public static void dispose() {
		sharedInstance().disposeInstance();
	}
	private void disposeInstance() {
		sharedInstance = null;
	}
	
	public static int getAdHeight(int metaSpot) {
		int height = 0;
		// Resolves the spot in the same way as the offline banner methods.
		AdSpots adSpot = convertAdSpot(mapMetaSpot(metaSpot));
		
		switch (adSpot) {
		
		}
		
		return height;
	}
	
	public static int getAdWidth(int metaSpot) {
		int width = 0;
		AdSpots adSpot = convertAdSpot(mapMetaSpot(metaSpot));
		
		switch (adSpot) {
		
		}
		
		return width;
	}
	
	public static boolean isInterstitialReady() {
		return false;
	}

	/**
	 * Returns an ordinal. INTERSTITIAL_LEVEL_START keeps 5, BANNER_TOP and BANNER_BOTTOM pick a
	 * tablet or phone spot, and every other spot returns its own ordinal. An out-of-range input
	 * such as 12 therefore returns 0.
	 */
	public static int mapMetaSpot(int oldAdSpot) {
		int newAdSpot = oldAdSpot;
		
		AdSpots adSpot = convertAdSpot(oldAdSpot);
		
		long xOffset = 0;
		long yOffset = 0;
		// The position is looked up under the spot as given, so the offsets stay 0 when no
		// setPosition call was made for it.
		positionData data = sharedInstance().adPosition.get(adSpot);
		if (data != null) {
			xOffset = data.xOffset;
			yOffset = data.yOffset;
		}
		
		switch (adSpot) {
		case INTERSTITIAL_LEVEL_START:
			newAdSpot = AdSpots.INTERSTITIAL_LEVEL_START.ordinal();
			break;
		case BANNER_TOP:
		case BANNER_BOTTOM:
			DisplayMetrics dm = new DisplayMetrics();
			Application.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
			float scale = dm.density;
			// Example: at density 2 a decor width of 1080 with xOffset 0 leaves 540 dp, narrower
			// than the tablet banner's 728 dp, so the phone spot is picked. Before layout the width
			// is 0 and the phone spot is used.
			float width = (Application.getInstance().getWindow().getDecorView().getWidth()) - xOffset;
			// 728 dp converted to pixels, to be compared with the decor width in pixels.
			float tabletBannerWidth = 728 * scale;
			if (tabletBannerWidth < width) {
				// a width wider than the tablet banner selects it
				newAdSpot = (adSpot == AdSpots.BANNER_TOP) ?  AdSpots.TABLET_BANNER_TOP.ordinal() : AdSpots.TABLET_BANNER_BOTTOM.ordinal();
			} else {
				newAdSpot = (adSpot == AdSpots.BANNER_TOP) ?  AdSpots.PHONE_BANNER_TOP.ordinal() : AdSpots.PHONE_BANNER_BOTTOM.ordinal();
			}
			break;
		default:
			newAdSpot = adSpot.ordinal();
			break;
		}
		
		return newAdSpot;
	}
	
	/**
	 * The singleton is fetched when the runnable runs on the UI thread, so a dispose made between
	 * posting and running means the work goes to a fresh instance.
	 */
	public static void prepareAd(final int adSpot, final int metaSpot, final String bgUrl) {
		Application.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sharedInstance().prepareAdInstance(adSpot, metaSpot, bgUrl);
			}
			});
	}
	
	public static void requestAd(final int adSpot, final int metaSpot, final String bgUrl) {
		Application.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sharedInstance().requestAdInstance(adSpot, metaSpot, bgUrl);
			}
			});
	}
	public static void requestOfflineBanner(final int adSpot) {
		Application.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sharedInstance().requestOfflineBannerInstance(adSpot, false);
			}
			});
	}
	/**
	 * A banner view is built only for a spot that has none yet; later calls for the same resolved
	 * spot do nothing, whatever visibility they pass. Only the four phone and tablet spots have a
	 * drawable, so the other spots leave resId at 0 and nothing is added.
	 */
	private void requestOfflineBannerInstance(int enumSpot, boolean visibility) {
		AdSpots adSpot = convertAdSpot(mapMetaSpot(enumSpot));
		
		if (offlineBanner.get(adSpot) == null) {
			int resId = 0;
			switch (adSpot) {
			case TABLET_BANNER_TOP:
			case TABLET_BANNER_BOTTOM:
				resId = R.drawable.offline_banner_tablet;
				break;
			case PHONE_BANNER_TOP:
			case PHONE_BANNER_BOTTOM:
				resId = R.drawable.offline_banner_phone;
				break;
			}
			if (resId != 0) {
				// add image view to layout
				Activity instance = Application.getInstance();
				// The activity layout must contain a RelativeLayout with id layout; the banner is
				// added on top of it.
				RelativeLayout layout = (RelativeLayout)instance.findViewById(R.id.layout);
				ImageView view = new ImageView(instance);
				view.setImageResource(resId);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Activity activity = (Activity)Cocos2dxActivity.getContext();
						String url = Configuration.getOfflineBannerUrl();
						// A configured value of none, in any letter case, turns the click off. A
						// null value falls back to a built-in store page, and any other value is
						// opened as it is.
						if (url == null || "none".equalsIgnoreCase(url) == false)
						{
							if (url == null)
							{
								url = "http://play.google.com/store/apps/developer?id=HandyGames";
							}
	
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							activity.startActivity(intent);
						}
					}
				});
				// The position is applied once, at creation; a later setPosition does not move a
				// banner that already exists.
				positionData data = adPosition.get(adSpot);
				RelativeLayout.LayoutParams params = setLayoutParams(view, data);
				layout.addView(view, params);
				// requestOfflineBanner always passes false, so a banner starts hidden and not
				// clickable until setOfflineBannerVisibility shows it.
				if (visibility) {
					view.setVisibility(ImageView.VISIBLE);
					view.setClickable(true);
				} else {
					view.setVisibility(ImageView.GONE);
					view.setClickable(false);
				}
				offlineBanner.put(adSpot, view);
			}
		}
	}
	
	public static void setAdVisibility(final int adSpot, final boolean visibility) {
		Application.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sharedInstance().setAdVisibilityInstance(adSpot, visibility);
			}
			});
	}
	
	/**
	 * Left wins over right and top wins over bottom when both bits are set. An axis with neither
	 * bit is centred, and the centre bits are never tested. For example, anchor 36 (4 | 32) aligns
	 * to the left and the bottom. The margins become view padding, not layout margins, and null
	 * data gives top centre with no padding.
	 */
	private RelativeLayout.LayoutParams setLayoutParams(View view, positionData data)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (data == null) {
			// default position
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			int anchor = data.anchor;
			if ((anchor & ANCHOR_LEFT) == ANCHOR_LEFT) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if ((anchor & ANCHOR_RIGHT) == ANCHOR_RIGHT) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else {
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			if ((anchor & ANCHOR_TOP) == ANCHOR_TOP) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if ((anchor & ANCHOR_BOTTOM) == ANCHOR_BOTTOM) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else {
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			view.setPadding(data.marginLeft, data.marginTop,
					data.marginRight,data.marginBottom);
		}
		return params;
	}
	
	public static void setOfflineBannerVisibility(final int metaSpot, final boolean visibility) {
		Application.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				sharedInstance().setOfflineBannerVisibilityInstance(metaSpot, visibility);
			}
			});
	}
	private void setOfflineBannerVisibilityInstance(int enumSpot, boolean visibility) {
		AdSpots adSpot = convertAdSpot(mapMetaSpot(enumSpot));
		
		// Nothing happens if no banner has been created for the resolved spot.
		ImageView view = offlineBanner.get(adSpot);
		if (view != null) {
			if (visibility) {
				view.setVisibility(ImageView.VISIBLE);
				view.setClickable(true);
			} else {
				view.setVisibility(ImageView.GONE);
				view.setClickable(false);
			}
		}
	}
	
	/**
	 * Runs directly on the caller's thread, which is why adPosition is a concurrent map.
	 */
	public static void setPosition(int enumSpot, int anchor, int left, int top, int right, int bottom, int xOffset, int yOffset) {
		sharedInstance().setPositionInstance(enumSpot, anchor, left, top, right, bottom, xOffset, yOffset);
	}
	/**
	 * The data is stored under the given spot and also under the spot it maps to. For example,
	 * BANNER_TOP (6) on a screen wider than the tablet banner maps to TABLET_BANNER_TOP (2), and
	 * both keys then share one positionData.
	 */
	private void setPositionInstance(int enumSpot, int anchor, int left, int top, int right, int bottom, int xOffset, int yOffset) {
		AdSpots adSpot = convertAdSpot(enumSpot);
		
		positionData data = new positionData(anchor, left, top, right, bottom, xOffset, yOffset);
		adPosition.put(adSpot, data);
		
		// This runs after the put above, so the new xOffset already counts in the width check
		// inside mapMetaSpot.
		int mappedAdSpot = mapMetaSpot(enumSpot);
		if (mappedAdSpot != enumSpot) {
			adPosition.put(convertAdSpot(mappedAdSpot), data);
		}
	}
	
	public static void setup() {
		sharedInstance().setupInstance();
	}
	private void setupInstance() {
	}
	
	/**
	 * Lazily created; synchronized, since setPosition calls it on the game thread.
	 */
	public static synchronized AdManager sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new AdManager();
		}
		
		return sharedInstance;
	}
	
	/**
	 * Shows a dialog that cannot be cancelled. The neutral button reports enable-ads to native
	 * code, and a positive purchase button is added only when the second label is non-empty; both
	 * callbacks carry the force flag.
	 */
	private static void showForceAdsDialog(final String fTitle, final String fMessage, final String fButton1, final String fButton2, final boolean fForce)
	{
		Cocos2dxActivity.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
				builder.setCancelable(false);
				
				builder.setTitle(fTitle);
				builder.setMessage(fMessage);
			   
	            builder.setNeutralButton(fButton1, new DialogInterface.OnClickListener(){
	                public void onClick(DialogInterface dialog, int id) {
	                	AdManager.sharedInstance().jniOnRequestEnableAds(fForce);
	                }});
	            builder.create();
	            if (fButton2.length() > 0) {
		            builder.setPositiveButton(fButton2, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	AdManager.sharedInstance().jniOnRequestPurchaseNoAds(fForce);
		                }});
	            }
	            // Returning true for the first search key press swallows it; every other key gets
	            // the default handling.
	            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						return (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0);
					}
	            });
	            builder.show();
			}});
	}
	
	/***
	 * Implemented in native code.
	 */
	public native void jniOnAdVisibilityChanged(int adSpot, boolean visible);
	public native void jniOnDismissAd(int adSpot);
	public native void jniOnFailedToReceiveAd(int adSpot, int error);
	public native void jniOnReceiveAd(int adSpot);
	public native void jniOnRequestEnableAds(boolean force);
	public native void jniOnRequestPurchaseNoAds(boolean force);
	
	/**
	 * Captures the current Cocos2dxActivity when the singleton is built.
	 */
	public AdManager() {
		mActivity = Cocos2dxActivity.getInstance();
	}

	public void forgetInterstitial() {
	}
	
	public void prepareAdInstance(int enumSpot, int metaSpot, String url) {
	}
	
	private void requestAdInstance(int enumSpot, int metaSpot, String url) {
	}
	
	private void setAdVisibilityInstance(int enumSpot, boolean visibility) {
	}
	
	private enum AdSpots {
		PHONE_BANNER_TOP,
		PHONE_BANNER_BOTTOM,
		TABLET_BANNER_TOP,
		TABLET_BANNER_BOTTOM,
		INTERSTITIAL_GAME_START,
		INTERSTITIAL_LEVEL_START,
		BANNER_TOP,
		BANNER_BOTTOM
	
	}


	private enum AdErrors {
		AD_ERROR_NO_ERROR,
		AD_ERROR_NO_IDENTIFIER,
		AD_ERROR_NETWORK,
		AD_ERROR_NO_FILL,
		AD_ERROR_INVALID_REQUEST,
		AD_ERROR_UNKNOWN
	}
	
	/**
	 * Bit flags that the caller ORs into one anchor value; setLayoutParams tests only the left,
	 * right, top and bottom bits.
	 */
	private int ANCHOR_HCENTER = 1;
	private int ANCHOR_VCENTER = 2;
	private int ANCHOR_LEFT    = 4;
	private int ANCHOR_RIGHT   = 8;
	private int ANCHOR_TOP     = 16;
	private int ANCHOR_BOTTOM  = 32;

	/**
	 * Read and written only inside runnables posted to the UI thread, holding one banner view per
	 * resolved spot.
	 */
	private HashMap<AdSpots, ImageView> offlineBanner = new HashMap<AdSpots, ImageView>();
	// Written by setPosition on the game thread and read on the UI thread.
	private ConcurrentHashMap<AdSpots, positionData> adPosition = new ConcurrentHashMap<AdSpots, positionData>();
	
	private Activity mActivity = null;
	private boolean prepareInterstitial = false;
	
	/**
	 * Position of one spot: anchor bits, four edge insets applied as padding, and x and y offsets,
	 * of which mapMetaSpot reads xOffset.
	 */
	private static class positionData {
		// Constructors
		public positionData (int anchor, int marginLeft, int marginTop, int marginRight, int marginBottom, int xOffset, int yOffset) {
			this.anchor = anchor;
			this.marginLeft = marginLeft;
			this.marginTop = marginTop;
			this.marginRight = marginRight;
			this.marginBottom = marginBottom;
			this.xOffset = xOffset;
			this.yOffset = yOffset;
		}
		
		// Data fields
		public int anchor;
		public int marginLeft;
		public int marginTop;
		public int marginRight;
		public int marginBottom;
		public int xOffset;
		public int yOffset;
	}

}
