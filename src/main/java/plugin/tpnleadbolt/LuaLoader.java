/*
 * Creates a TPNLeadbolt and registers it as the plugin.tpnleadbolt module, returning no values to
 * Lua.
 */
package plugin.tpnleadbolt;

import br.com.draderex.tpnlibrary.TPNLeadbolt;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

// Corona loads it for require "plugin.tpnleadbolt".
public class LuaLoader implements JavaFunction {
	@Override
	public int invoke(LuaState L) {
		new TPNLeadbolt().registerModule("plugin.tpnleadbolt", L);
		return 0;
	}
}
