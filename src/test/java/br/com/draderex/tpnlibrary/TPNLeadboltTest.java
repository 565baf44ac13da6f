/*
 * Runs Lua scripts through LuaJ against the plugin under Robolectric and checks which listener
 * events arrive. Each run sets a fresh activity, loads the module through LuaLoader, and redefines
 * print to append "name type;" to a global. It then runs the script, drains the main looper and
 * returns that global.
 */
package br.com.draderex.tpnlibrary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import plugin.tpnleadbolt.LuaLoader;

@RunWith(RobolectricTestRunner.class)
public class TPNLeadboltTest {
	// Plays Corona's part and returns what print heard.
	private String run(String lua) {
		CoronaEnvironment.coronaActivity = Robolectric.setupActivity(Activity.class);
		Globals globals = JsePlatform.standardGlobals();
		new LuaLoader().invoke(new LuaState(globals));
		globals.load("heard = '' function print(name, type) heard = heard .. name .. ' ' .. type .. ';' end " + lua).call();
		// The SDK posts its callbacks to the main looper, so events reach heard only after idling.
		ShadowLooper.idleMainLooper();
		return globals.get("heard").tojstring();
	}

	@Test
	public void example() {
		assertEquals("adsLoaded interstitial;didClose interstitial;", run("dofile 'example/main.lua'"));
	}

	@Test
	public void failedLoadReachesPendingShow() {
		// The empty property id makes the load fail, so only adsFailed arrives and no didClose.
		assertEquals("adsFailed interstitial;", run("local tpn = require 'plugin.tpnleadbolt' tpn.init('', print) tpn.showInterstitial()"));
	}

	@Test
	public void registerFakeSuspendRaisesAndCallsNothing() {
		assertEquals("", run("require('plugin.tpnleadbolt').registerFakeSuspend(print)"));
	}
}
