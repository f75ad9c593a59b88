/*
 * One row of the dictionary table, holding id, word, meaning and favorite flag; toString returns
 * the meaning.
 */
package com.ralsario.myanmardictionary;

public class WordObject {
	String word="";
	String mean="";
	int favorite=0;
	int id=0;
	public WordObject(int id,String word,String mean,int favorite){
		this.id=id;
		this.word=word;
		this.mean=mean;
		this.favorite=favorite;
	}
	@Override
	public String toString() {
		return mean;
	}
}
