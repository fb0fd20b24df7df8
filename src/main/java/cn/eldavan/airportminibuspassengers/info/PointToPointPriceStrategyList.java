/*
 * Holds one named price entry as eleven fields, with getters and setters and a toString that
 * prints them all. Names keep their lowercase and underscore form, and the types mix int, double
 * and String, so values from another source must match each field's type.
 */
package cn.eldavan.airportminibuspassengers.info;

public class PointToPointPriceStrategyList {
	/**
	 * baseminites is an int while overminites is a double, and lengthkm is an int while exclength
	 * is a double. Arithmetic that combines them promotes the int, for example 30 + 1.5 gives
	 * 31.5.
	 */
	private int baseminites;
	private double baseprice;
	private double exclength;
	private int lengthkm;
	/**
	 * nightadd_start and nightadd_end are unparsed strings whose format is not fixed here, so any
	 * time-window check must parse them first.
	 */
	private String nightadd_end;
	private String nightadd_start;
	/**
	 * nightprice, peakprice and permellige are doubles that default to 0.0, which reads the same
	 * as an explicit zero.
	 */
	private double nightprice;
	private double overminites;
	private double peakprice;
	private double permellige;
	private String pricename;
	
	public int getBaseminites() {
		return baseminites;
	}
	public void setBaseminites(int baseminites) {
		this.baseminites = baseminites;
	}
	public double getBaseprice() {
		return baseprice;
	}
	public void setBaseprice(double baseprice) {
		this.baseprice = baseprice;
	}
	public double getExclength() {
		return exclength;
	}
	public void setExclength(double exclength) {
		this.exclength = exclength;
	}
	public int getLengthkm() {
		return lengthkm;
	}
	public void setLengthkm(int lengthkm) {
		this.lengthkm = lengthkm;
	}
	public String getNightadd_end() {
		return nightadd_end;
	}
	public void setNightadd_end(String nightadd_end) {
		this.nightadd_end = nightadd_end;
	}
	public String getNightadd_start() {
		return nightadd_start;
	}
	public void setNightadd_start(String nightadd_start) {
		this.nightadd_start = nightadd_start;
	}
	public double getNightprice() {
		return nightprice;
	}
	public void setNightprice(double nightprice) {
		this.nightprice = nightprice;
	}
	public double getOverminites() {
		return overminites;
	}
	public void setOverminites(double overminites) {
		this.overminites = overminites;
	}
	public double getPeakprice() {
		return peakprice;
	}
	public void setPeakprice(double peakprice) {
		this.peakprice = peakprice;
	}
	public double getPermellige() {
		return permellige;
	}
	public void setPermellige(double permellige) {
		this.permellige = permellige;
	}
	public String getPricename() {
		return pricename;
	}
	public void setPricename(String pricename) {
		this.pricename = pricename;
	}
	/**
	 * Prints the fields in declaration order, which is also alphabetical by name.
	 */
	@Override
	public String toString() {
		return "PointToPointPriceStrategyList [baseminites=" + baseminites
				+ ", baseprice=" + baseprice + ", exclength=" + exclength
				+ ", lengthkm=" + lengthkm + ", nightadd_end=" + nightadd_end
				+ ", nightadd_start=" + nightadd_start + ", nightprice="
				+ nightprice + ", overminites=" + overminites + ", peakprice="
				+ peakprice + ", permellige=" + permellige + ", pricename="
				+ pricename + "]";
	}
	
}
