/*
 * Carries one pricing strategy's settings as a mutable bean. These are the base and per-kilometre
 * rates, the night, peak, slow-running and empty-running surcharges, and the time windows they
 * apply to. No price is computed here: each setter stores its argument as given, each getter
 * returns it, and toString prints every field. Fields mix primitives, which start at zero, with
 * boxed Double values, which start null until set.
 */
package cn.eldavan.airportminibuspassengers.info;

public class PriceStrategyInfo {
	private String pricename;          //价格策略名称
	private double baseprice;          //基础价格
	private double permellige;         //公里数间隔计费价格
	/**
	 * This is a boxed Double, unlike baseprice and permellige, so an unset value reads null rather
	 * than 0.0. Unboxing it, as in double d = getNightprice(), then throws NullPointerException,
	 * so check for null before any arithmetic. The same holds for every Double field below.
	 */
	private Double nightprice;	       //夜间加价
	/**
	 * This is a primitive int, so an unset value reads 0 and cannot be told apart from an explicit
	 * zero, unlike the Double fields.
	 */
	private int baseminites;           //基础计费时长
	private int lengthkm;              //免费公里数
	private Double exclength;          //超出免费公里计费=超出免费公里*公里数计费
	private Double slowrun_addprice;   //慢速加价  --=时长*分钟计费
	/**
	 * Time-of-day bounds are kept as raw Strings and nothing here parses or validates them.
	 * Checking the format and that start comes before end is left to whoever reads them.
	 */
	private String nightadd_start;     //夜间加价时间开始
	private String nightadd_end;       //夜间加价时间结束
	private Double overminites;        //超出时长计费=超出时长*分钟计费
	private Double peakprice;          //峰时加价--=里程*（公里计价+峰时加价）
	private String peakhour_mstart;    //峰时加价时段早1期间
	private String peakhour_mend;      //峰时加价时段早2期间
	private String peakhour_estart;    //峰时加价时段晚1期间
	private String peakhour_eend;      //峰时加价时段晚2期间
	/**
	 * This is an int count paired with the Double rate emptyrun_price; the product named in that
	 * field's comment is not formed anywhere in this class.
	 */
	private int emptyrun;              //空跑里程
	private Double emptyrun_price;     //空跑里程计费=公里数*空跑里程加价计费
	
	public String getPricename() {
		return pricename;
	}
	public void setPricename(String pricename) {
		this.pricename = pricename;
	}
	public double getBaseprice() {
		return baseprice;
	}
	public void setBaseprice(double baseprice) {
		this.baseprice = baseprice;
	}
	public double getPermellige() {
		return permellige;
	}
	public void setPermellige(double permellige) {
		this.permellige = permellige;
	}
	public Double getNightprice() {
		return nightprice;
	}
	public void setNightprice(Double nightprice) {
		this.nightprice = nightprice;
	}
	public int getBaseminites() {
		return baseminites;
	}
	public void setBaseminites(int baseminites) {
		this.baseminites = baseminites;
	}
	public int getLengthkm() {
		return lengthkm;
	}
	public void setLengthkm(int lengthkm) {
		this.lengthkm = lengthkm;
	}
	public Double getExclength() {
		return exclength;
	}
	public void setExclength(Double exclength) {
		this.exclength = exclength;
	}
	public String getNightadd_start() {
		return nightadd_start;
	}
	public void setNightadd_start(String nightadd_start) {
		this.nightadd_start = nightadd_start;
	}
	public String getNightadd_end() {
		return nightadd_end;
	}
	public void setNightadd_end(String nightadd_end) {
		this.nightadd_end = nightadd_end;
	}
	public Double getOverminites() {
		return overminites;
	}
	public void setOverminites(Double overminites) {
		this.overminites = overminites;
	}
	public Double getSlowrun_addprice() {
		return slowrun_addprice;
	}
	public void setSlowrun_addprice(Double slowrun_addprice) {
		this.slowrun_addprice = slowrun_addprice;
	}
	public Double getPeakprice() {
		return peakprice;
	}
	public void setPeakprice(Double peakprice) {
		this.peakprice = peakprice;
	}
	public String getPeakhour_mstart() {
		return peakhour_mstart;
	}
	public void setPeakhour_mstart(String peakhour_mstart) {
		this.peakhour_mstart = peakhour_mstart;
	}
	public String getPeakhour_mend() {
		return peakhour_mend;
	}
	public void setPeakhour_mend(String peakhour_mend) {
		this.peakhour_mend = peakhour_mend;
	}
	public String getPeakhour_estart() {
		return peakhour_estart;
	}
	public void setPeakhour_estart(String peakhour_estart) {
		this.peakhour_estart = peakhour_estart;
	}
	public String getPeakhour_eend() {
		return peakhour_eend;
	}
	public void setPeakhour_eend(String peakhour_eend) {
		this.peakhour_eend = peakhour_eend;
	}
	public int getEmptyrun() {
		return emptyrun;
	}
	public void setEmptyrun(int emptyrun) {
		this.emptyrun = emptyrun;
	}
	public Double getEmptyrun_price() {
		return emptyrun_price;
	}
	public void setEmptyrun_price(Double emptyrun_price) {
		this.emptyrun_price = emptyrun_price;
	}
	/**
	 * Concatenates every field in declaration order. Unset Double and String fields print as the
	 * text null, and unset primitives print as 0 or 0.0.
	 */
	@Override
	public String toString() {
		return "PriceStrategyInfo [pricename=" + pricename + ", baseprice="
				+ baseprice + ", permellige=" + permellige + ", nightprice="
				+ nightprice + ", baseminites=" + baseminites + ", lengthkm="
				+ lengthkm + ", exclength=" + exclength + ", slowrun_addprice="
				+ slowrun_addprice + ", nightadd_start=" + nightadd_start
				+ ", nightadd_end=" + nightadd_end + ", overminites="
				+ overminites + ", peakprice=" + peakprice
				+ ", peakhour_mstart=" + peakhour_mstart + ", peakhour_mend="
				+ peakhour_mend + ", peakhour_estart=" + peakhour_estart
				+ ", peakhour_eend=" + peakhour_eend + ", emptyrun=" + emptyrun
				+ ", emptyrun_price=" + emptyrun_price + "]";
	}
	
	
	
}
