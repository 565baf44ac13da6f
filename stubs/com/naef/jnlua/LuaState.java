// Corona's JNLua LuaState, on LuaJ; a Java function reads its own call's arguments
package com.naef.jnlua;

import java.util.ArrayList;
import org.luaj.vm2.*;
import org.luaj.vm2.lib.VarArgFunction;

public class LuaState {
	public static final int REGISTRYINDEX = -10000;
	private LuaValue loaded;
	private LuaTable registry = new LuaTable();
	private ArrayList<LuaValue> stack = new ArrayList<>();
	private Varargs args = LuaValue.NONE;

	public LuaState(Globals globals) {
		loaded = globals.get("package").get("loaded");
	}

	private LuaValue get(int index) {
		return index > 0 ? args.arg(index) : stack.get(stack.size() + index);
	}

	private LuaValue top() {
		return stack.remove(stack.size() - 1);
	}

	public boolean isString(int index) {
		return get(index).isstring();
	}

	public String checkString(int index) {
		return get(index).checkjstring();
	}

	/**
	 * Ignores the type argument and always demands a function, unlike JNLua, which checks the
	 * given type.
	 */
	public void checkType(int index, LuaType type) {
		get(index).checkfunction();
	}

	public void pushValue(int index) {
		stack.add(get(index));
	}

	public void pushString(String s) {
		stack.add(LuaValue.valueOf(s));
	}

	public void pop(int count) {
		while (count-- > 0) top();
	}

	public int ref(int index) {
		int key = registry.length() + 1;
		registry.set(key, top());
		return key;
	}

	public void rawGet(int index, int key) {
		stack.add(registry.get(key));
	}

	/**
	 * Ignores returnCount and drops the results, unlike JNLua, which pushes them.
	 */
	public void call(int argCount, int returnCount) {
		LuaValue[] values = new LuaValue[argCount];
		while (argCount-- > 0) values[argCount] = top();
		top().invoke(values);
	}

	public void register(String name, NamedJavaFunction[] functions) {
		LuaValue module = loaded.get(name);
		if (!module.istable()) loaded.set(name, module = new LuaTable());
		for (NamedJavaFunction f : functions) module.set(f.getName(), new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs v) {
				args = v;
				f.invoke(LuaState.this);
				return NONE;
			}
		});
		stack.add(module);
	}
}
