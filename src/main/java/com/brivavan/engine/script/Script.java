/*
 * Holds one loaded script as per-line arrays of command codes, integer arguments and string
 * arguments, all indexed by currentScriptLine. A method table maps names to entrance lines, and
 * resetScript starts at "main". Variables live in localVar and tempVar, and inMethod and outMethod
 * save and restore tempVar frames on tempVarStack. Integer arguments of 1<<20 or more are variable
 * references resolved by position.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class Script {

	public static final String initMethod = "main";
	public boolean isPaused;
	public long pauseTime;
	public boolean alive;
	public String name;
	public int currentScriptLine;
	public int scriptSize;
	/**
	 * Integer arguments at or above 1048576 are variable references, and the amount above it is
	 * the variable's position.
	 */
	private static int add = 1 << 20;
	public short[] cmdScript;
	public int[][] intScript;
	public String[][] strScript;
	public boolean isQuickScript;
	public boolean isMonitorScript;
	public boolean multiMode;
	public Role owner;
	public Vector localVar = new Vector();
	public Vector tempVar = new Vector();
	public Stack tempVarStack = new Stack();
	public Hashtable method = new Hashtable();

	public Script(Role owner) {
		this.owner = owner;
	}

	public void resetScript() {
		Method m = getMethod(initMethod);
		if (m == null) {
			currentScriptLine = 0;
		} else
			currentScriptLine = m.entranceLine;
	}

	public Method getMethod(String name) {
		return (Method) method.get(name);
	}

	public void release() {
		cmdScript = null;
		if (intScript != null) {
			for (int i = 0; i < intScript.length; i++) {
				intScript[i] = null;
			}
			intScript = null;
		}

		if (strScript != null) {
			for (int i = 0; i < strScript.length; i++) {
				strScript[i] = null;
			}
			strScript = null;
		}
		tempVar.removeAllElements();
		localVar.removeAllElements();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("参数：");
		for (int i = 0; i < intScript[currentScriptLine].length; i++) {
			buf.append(intScript[currentScriptLine][i]);
			buf.append(" ");
		}
		for (int i = 0; i < strScript[currentScriptLine].length; i++) {
			buf.append("\"");
			buf.append(strScript[currentScriptLine][i]);
			buf.append("\"");
			buf.append(" ");
		}
		return buf.toString();
	}

	/**
	 * With 2 locals, an argument of add+2 reads tempVar element 0; smaller values are returned as
	 * literals.
	 */
	public int getIntValue(int index) {
		int value = intScript[currentScriptLine][index];
		if (value >= add) {
			value = getValue(value - add);
		}
		return value;
	}

	/**
	 * Reads the raw argument without resolving variable references; any non-zero value is true.
	 */
	public boolean getBoolValue(int index) {
		int value = intScript[currentScriptLine][index];
		return value == 0 ? false : true;
	}

	public String getStrValue(int index) {
		return strScript[currentScriptLine][index];
	}

	/**
	 * Positions past the end of localVar continue into tempVar.
	 */
	private int getValue(int index) {
		return index < localVar.size() ? ((Const) localVar.elementAt(index)).getValue()
				: ((Const) tempVar.elementAt(index - localVar.size())).getValue();
	}

	public Const getTempVar(String name) {
		for (int i = 0; i < tempVar.size(); i++) {
			Const con = (Const) tempVar.elementAt(i);
			if (con.name.equals(name)) {
				return con;
			}
		}
		return null;
	}

	/**
	 * Pushes the caller's temporaries and starts an empty frame; each call must be paired with
	 * outMethod.
	 */
	public void inMethod() {
		tempVarStack.addElement(tempVar);
		tempVar = new Vector();
	}

	/**
	 * Discards the callee's temporaries and restores the caller's frame.
	 */
	public void outMethod() {
		tempVar.removeAllElements();
		tempVar = (Vector) tempVarStack.pop();
	}
}
