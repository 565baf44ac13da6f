// Corona's runtime: the host sets the activity
package com.ansca.corona;

import android.app.Activity;

public class CoronaEnvironment {
	public static Activity coronaActivity;

	public static Activity getCoronaActivity() {
		return coronaActivity;
	}
}
