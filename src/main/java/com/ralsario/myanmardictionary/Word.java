/*
 * Pairs a dictionary key with its meaning; toString returns only the key.
 */
package com.ralsario.myanmardictionary;

public class Word {
	String key="";
	String mean="";
	public Word(String key,String mean){
		this.key=key;
		this.mean=mean;
	}
	@Override
	public String toString() {
		return key;
	}
}
