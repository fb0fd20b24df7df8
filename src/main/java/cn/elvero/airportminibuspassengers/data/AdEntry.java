/*
 * Response holder with parallel name and ad arrays that buildMemorySpace allocates together at the
 * same length.
 */
package cn.elvero.airportminibuspassengers.data;

public class AdEntry extends UserCommonEntry{
	
public String[] name;
public String[] ad;
public int length;

public void buildMemorySpace(int len){
	length = len;
	name = new String[length];
	ad = new String[length];
}
}
