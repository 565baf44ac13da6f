// Corona's JNLua LuaType
package com.naef.jnlua;

public enum LuaType { FUNCTION }
