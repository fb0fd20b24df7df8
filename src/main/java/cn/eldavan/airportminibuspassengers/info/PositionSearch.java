/*
 * Holds a single position name string with a getter and a setter. The name is null until set.
 */
package cn.eldavan.airportminibuspassengers.info;

/**
 * @功能; 地址搜索界面实体类
 */
public class PositionSearch {
	private String mPositionName;

	public String getPositionName() {
		return mPositionName;
	}

	public void setPositionName(String positionName) {
		this.mPositionName = positionName;
	}	
}
