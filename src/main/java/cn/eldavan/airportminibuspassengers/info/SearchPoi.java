/*
 * Wraps one point-of-interest name, stored and returned unchanged, null until set.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * 查询周边兴趣点的名称
 */
public class SearchPoi {
	private String  mPoiName;

	public String getPoiName() {
		return mPoiName;
	}

	public void setPoiName(String mPoiName) {
		this.mPoiName = mPoiName;
	}
	
}
