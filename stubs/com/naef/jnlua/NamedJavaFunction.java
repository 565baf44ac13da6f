// Corona's JNLua NamedJavaFunction
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
	String getName();
}
