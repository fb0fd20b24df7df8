/*
 * Response holder adding identifycode, desc and expirydate to the common fields.
 */
package cn.elvero.airportminibuspassengers.data;

public class SmsEntry extends UserCommonEntry{
public int identifycode;
public String desc;
public int expirydate;
}
