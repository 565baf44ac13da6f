/*
 * Connects an ad controller to a Lua module through Corona. init builds the controller on the UI
 * thread, showInterstitial and cacheInterstitial set flags and post work there, and the
 * controller's listener callbacks update the same flags. An interstitial is shown only once both a
 * cached ad and a pending show request exist, so whichever arrives second triggers
 * tryDisplayInterstitial. Banner methods do nothing. registerModule adds a registerFakeSuspend
 * function that stores a Lua callback.
 */
package br.com.draderex.tpnlibrary;

import android.app.Activity;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.ojoykdnbejkmlgqyp.AdController;
import com.ojoykdnbejkmlgqyp.AdListener;

public class TPNLeadbolt extends TPBannerInterstitialAdNetwork implements AdListener {
	private String propertyId;
	private AdController interstitial;
	/**
	 * Registry key of the callback stored by registerFakeSuspend.
	 */
	private int fakeSuspendIndex;
	private boolean calledDisplayInterstitial = false;
	/**
	 * Once set, every close of an ad starts caching the next one.
	 */
	private boolean interstitialCacheEnabled = false;
	private boolean didCacheInterstitial = false;
	
	@Override
	protected void init(LuaState L) {
		// Without a string as the first argument, no controller is created.
		if (L.isString(1)) {
			this.propertyId = L.checkString(1);
			
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
				new Runnable() {
					public void run() {
						Activity app = CoronaEnvironment.getCoronaActivity();
						TPNLeadbolt.this.interstitial = new AdController(app, TPNLeadbolt.this.propertyId, TPNLeadbolt.this);
					}
				}
			);
		}
	}

	@Override
	protected void showInterstitial(LuaState L) {
		// The flag is set before posting, so the request is met whether onAdCached comes before or
		// after it.
		this.calledDisplayInterstitial = true;
		
		CoronaEnvironment.getCoronaActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					TPNLeadbolt.this.tryDisplayInterstitial(true);
				}
			}
		);
	}

	@Override
	protected void cacheInterstitial(LuaState L) {
		this.interstitialCacheEnabled = true;

		CoronaEnvironment.getCoronaActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					TPNLeadbolt.this.interstitial.loadAdToCache();
				}
			}
		);
	}
	
	private void tryDisplayInterstitial(boolean doLoad) {
		// Example: show is called first, so didCache is false and doLoad is true, which starts
		// loadAdToCache; onAdCached then sets didCache and calls with doLoad false, both flags are
		// true and the ad displays.
		if (this.didCacheInterstitial && this.calledDisplayInterstitial) {
			this.calledDisplayInterstitial = false;
			this.reportAdsLoaded(true, "interstitial");
			
			// Loaded is reported even if display is declined; didCacheInterstitial is cleared only
			// when shown, so a declined ad stays cached.
			if (this.shouldDisplayInterstitial()) {
				this.interstitial.loadAd();
				this.didCacheInterstitial = false;
			}
		} else {
			if (doLoad)	this.interstitial.loadAdToCache();
		}
	}
	
	@Override
	public void onAdAlreadyCompleted() {
	}

	@Override
	public void onAdCached() {
		Log.i("TPNLeadBolt", "On Ad Cached");

		this.didCacheInterstitial = true;
		CoronaEnvironment.getCoronaActivity().runOnUiThread(
			new Runnable() {
				public void run() {
					TPNLeadbolt.this.tryDisplayInterstitial(false);
				}
			}
		);
	}

	@Override
	public void onAdClicked() {
	}

	@Override
	public void onAdClosed() {
		Log.i("TPNLeadBolt", "On Ad Closed");

		this.reportDidCloseEvent();
		
		if (this.interstitialCacheEnabled) {
			CoronaEnvironment.getCoronaActivity().runOnUiThread(
				new Runnable() {
					public void run() {
						TPNLeadbolt.this.interstitial.loadAdToCache();
					}
				}
			);
		}
	}

	@Override
	public void onAdCompleted() {
		Log.i("TPNLeadBolt", "On Ad Completed");
	}

	@Override
	public void onAdFailed() {
		Log.i("TPNLeadBolt", "On Ad Failed");

		// Failure reaches Lua only while a show request is pending, and the flag is left set.
		if (this.calledDisplayInterstitial) {
			this.reportAdsLoaded(false, "interstitial");
		}
	}

	@Override
	public void onAdLoaded() {
		Log.i("TPNLeadBolt", "On Ad Loaded");
	}

	@Override
	public void onAdPaused() {
		Log.i("TPNLeadBolt", "On Ad Paused");
	}

	@Override
	public void onAdProgress() {
		Log.i("TPNLeadBolt", "On Ad Progress");
	}

	@Override
	public void onAdResumed() {
		Log.i("TPNLeadBolt", "On Ad Resumed");
	}
	

	@Override
	protected void showBanner(LuaState L) {
	}

	@Override
	protected void hideBanner() {
	}

    @Override
    public void registerModule(String name, LuaState L) {
    	super.registerModule(name, L);
        NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {new registerFakeSuspendFunction()};

    	L.register(name, luaFunctions);
        // Pops the module table that register leaves on the stack.
        L.pop(1);
    }

	private class registerFakeSuspendFunction implements NamedJavaFunction {
		@Override
		public String getName() {
			return "registerFakeSuspend";
		}
		
		@Override
		public int invoke(LuaState L) {
			try {
				L.checkType(1, LuaType.FUNCTION);
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown after logging so the Lua caller still gets the type error.
				throw e;
			}
			// Keep a registry reference to the Lua callback passed as first argument
			L.pushValue(1);
			// ref pops the pushed copy and returns an integer key into the registry.
			TPNLeadbolt.this.fakeSuspendIndex = L.ref(LuaState.REGISTRYINDEX);

			return 0;
		}
	}
}
