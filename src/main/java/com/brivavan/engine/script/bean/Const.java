/*
 * A named int for scripts, where a name found at the MONEY index of SysVars.vars reads and writes
 * Global.money instead of its own field. The arithmetic methods read through getValue and store
 * through setValue.
 */
package com.brivavan.engine.script.bean;

import com.brivavan.engine.Global;
import com.brivavan.engine.script.SysVars;

public class Const implements Calcable {
	public String name;
	int value;
	
	public Const(String name,int val ) {
		this.name = name;
		value = val;
	}
	
	@Override
	public int getValue() {
	      for (int i = 0; i < SysVars.vars.length; i++) {
				if (name.equals(SysVars.vars[i])) {
					switch (i) {
					case SysVars.MONEY:
						return Global.money;
					case SysVars.EXP:
						return 0;
					}
				}
			}
		
		return value;
		
	}

	@Override
	public void setValue(int value) {
		this.value = value;
		for (int i = 0; i < SysVars.vars.length; i++) {
			if (name.equals(SysVars.vars[i])) {
				switch (i) {
				case SysVars.MONEY:
					Global.money=value;
				case SysVars.EXP:
				}
			}
		}
		
	}
	
	@Override
	public void add(int i) {
		// Going through getValue and setValue keeps Global.money in step when the name is the
		// MONEY entry.
		int value = getValue()+i;
		setValue(value);
	}

	@Override
	public void sub(int i) {
		int value = getValue()-i;
		setValue(value);
	}

	@Override
	public void mul(int i) {
		int value = getValue()*i;
		setValue(value);
	}

	@Override
	public void div(int i) {
		// Integer division truncates toward zero, so -7 div 2 stores -3, and a divisor of 0 throws
		// ArithmeticException.
		int value = getValue()/i;
		setValue(value);
	}
	
	public String toString() {
		return name+" "+value;
	}
}
