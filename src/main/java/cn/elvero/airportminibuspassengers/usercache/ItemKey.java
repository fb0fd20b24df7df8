/*
 * Cache keys whose id a subclass computes in generateKeyId; getKeyId recomputes it on every call,
 * so the id follows the current content.
 */
package cn.elvero.airportminibuspassengers.usercache;

import cn.elvero.airportminibuspassengers.util.MD5;

/**
 * 缓存条目的键：子类由自己的内容生成 id
 */
public abstract class ItemKey {
	protected int type;
	protected String id;

	public abstract void generateKeyId();

	/**
	 * 按当前内容生成并返回键
	 */
	public String getKeyId() {
		generateKeyId();
		return id;
	}

	protected String createMD5(String value) {
		return MD5.md5s(value);
	}
}
