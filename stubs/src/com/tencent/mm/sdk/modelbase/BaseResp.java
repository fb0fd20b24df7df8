// Stand-in for the WeChat SDK BaseResp: the answer handed to IWXAPIEventHandler.onResp (errCode 0 is success).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public abstract int getType();
}
