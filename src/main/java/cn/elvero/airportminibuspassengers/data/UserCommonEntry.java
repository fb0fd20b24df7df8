/*
 * Serializable base for the response holders, holding actioncode and respcode; respcode stays -1
 * unless a parser sets it, so checks for 0 fail.
 */
package cn.elvero.airportminibuspassengers.data;

import java.io.Serializable;

public abstract class UserCommonEntry implements Serializable{
	private static final long serialVersionUID = -8419107850788752040L;
public String actioncode;
public int respcode = -1;

}
