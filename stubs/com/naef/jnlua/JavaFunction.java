// Corona's JNLua JavaFunction
package com.naef.jnlua;

public interface JavaFunction {
	int invoke(LuaState L);
}
