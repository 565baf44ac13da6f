/*
 * Exposes an ad network to Lua as a module of five functions, with the network-specific work left
 * to subclasses. registerModule stores the Lua state and registers the functions. Each Lua call
 * goes through moduleFunction, which picks the matching abstract hook by name. Subclasses report
 * results through reportAdsLoaded and reportDidCloseEvent, which call the listener stored by
 * "init", so init must run before any report.
 */
package br.com.draderex.tpnlibrary;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

public abstract class TPBannerInterstitialAdNetwork {
	private LuaState luaState;
	/**
	 * Registry key of the listener given to init; stays 0 until then.
	 */
	private int listenerIndex;

	protected abstract void init(LuaState L);

	protected abstract void showBanner(LuaState L);

	protected abstract void hideBanner();

	protected abstract void showInterstitial(LuaState L);

	protected abstract void cacheInterstitial(LuaState L);

	/**
	 * False once the Corona activity is finishing.
	 */
	protected boolean shouldDisplayInterstitial() {
		return !CoronaEnvironment.getCoronaActivity().isFinishing();
	}

	protected void reportAdsLoaded(boolean loaded, String type) {
		this.dispatchEvent(loaded ? "adsLoaded" : "adsFailed", type);
	}

	protected void reportDidCloseEvent() {
		this.dispatchEvent("didClose", "interstitial");
	}

	private void dispatchEvent(String name, String type) {
		LuaState L = this.luaState;
		// Pushes the listener, then the name and the type, and calls it with two arguments and no
		// results, e.g. reportAdsLoaded(false, "interstitial") calls listener("adsFailed",
		// "interstitial").
		L.rawGet(LuaState.REGISTRYINDEX, this.listenerIndex);
		L.pushString(name);
		L.pushString(type);
		L.call(2, 0);
	}

	public void registerModule(String name, LuaState L) {
		this.luaState = L;
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
			new moduleFunction("init"), new moduleFunction("showBanner"), new moduleFunction("hideBanner"),
			new moduleFunction("showInterstitial"), new moduleFunction("cacheInterstitial")
		};

		L.register(name, luaFunctions);
		// register leaves the module table on the stack, so it is popped to keep the stack
		// balanced.
		L.pop(1);
	}

	private class moduleFunction implements NamedJavaFunction {
		private final String name;

		moduleFunction(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public int invoke(LuaState L) {
			switch (this.name) {
				case "init" -> {
					// Copies argument 2, the listener, to the top, where ref pops it into the
					// registry; the arguments stay in place for init(L).
					L.pushValue(2);
					TPBannerInterstitialAdNetwork.this.listenerIndex = L.ref(LuaState.REGISTRYINDEX);
					init(L);
				}
				case "showBanner" -> showBanner(L);
				case "hideBanner" -> hideBanner();
				case "showInterstitial" -> showInterstitial(L);
				// Of the registered names only "cacheInterstitial" reaches here.
				default -> cacheInterstitial(L);
			}
			return 0;
		}
	}
}
