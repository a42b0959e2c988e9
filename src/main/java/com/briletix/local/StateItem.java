/*
 * Holds a named value of any type together with an integer kind code and an index. The no-argument
 * constructor leaves the name and value null and the kind 0.
 */
package com.briletix.local;

public class StateItem {
	int index;
	String name;

	public Object value;

	int kind;
	
	public StateItem() {
		this.index = 0;
	}

	public StateItem(String name, Object value, int kind) {
		this.name = name;
		this.value = value;
		this.kind = kind;
	}

}
