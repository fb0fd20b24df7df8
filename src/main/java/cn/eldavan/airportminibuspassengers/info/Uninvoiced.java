/*
 * Holds one row of a not-yet-invoiced list: its id, date, total, start and destination, plus a
 * choose marker. The accessors store and return values unchanged.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 添加发票查询未开票列表
 */
public class Uninvoiced 
{
	private int mUninvoiceID;
	private String mUninvoiceDate;
	/**
	 * The total is a String, so summing the selected rows needs parsing first.
	 */
	private String mUninvoiceTotal;
	private String mUninvoiceStart;
	private String mUninvoiceDestination;
	/**
	 * This int marker is 0 until set. What nonzero values mean is not fixed here, so every caller
	 * must agree on them.
	 */
	private int mChoose;
	
	
	public int getUninvoiceID() {
		return mUninvoiceID;
	}
	public void setUninvoiceID(int mUninvoiceID) {
		this.mUninvoiceID = mUninvoiceID;
	}
	public String getUninvoiceDate() {
		return mUninvoiceDate;
	}
	public void setUninvoiceDate(String mUninvoiceDate) {
		this.mUninvoiceDate = mUninvoiceDate;
	}
	public String getUninvoiceTotal() {
		return mUninvoiceTotal;
	}
	public void setUninvoiceTotal(String mUninvoiceTotal) {
		this.mUninvoiceTotal = mUninvoiceTotal;
	}
	public String getUninvoiceStart() {
		return mUninvoiceStart;
	}
	public void setUninvoiceStart(String mUninvoiceStart) {
		this.mUninvoiceStart = mUninvoiceStart;
	}
	public String getUninvoiceDestination() {
		return mUninvoiceDestination;
	}
	public void setUninvoiceDestination(String mUninvoiceDestination) {
		this.mUninvoiceDestination = mUninvoiceDestination;
	}
	public int getChoose() {
		return mChoose;
	}
	public void setChoose(int mChoose) {
		this.mChoose = mChoose;
	}
	
	
}
