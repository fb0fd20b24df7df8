/*
 * Holds an invoice's name, date and total, all as strings with plain getters and setters.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * @功能: 发票类
 */
public class Invoiced {
	private String mInvoiceName;
	private String mInvoiceDate;
	/**
	 * mInvoiceTotal is a String rather than a number, so any arithmetic must first parse it and
	 * handle a null or malformed value.
	 */
	private String mInvoiceTotal;
	public String getInvoiceDate() {
		return mInvoiceDate;
	}
	public void setInvoiceDate(String invoiceDate) {
		this.mInvoiceDate = invoiceDate;
	}
	public String getInvoiceTotal() {
		return mInvoiceTotal;
	}
	public void setInvoiceTotal(String invoiceTotal) {
		this.mInvoiceTotal = invoiceTotal;
	}
	public String getInvoiceName() {
		return mInvoiceName;
	}
	public void setInvoiceName(String name) {
		this.mInvoiceName = name;
	}
}
