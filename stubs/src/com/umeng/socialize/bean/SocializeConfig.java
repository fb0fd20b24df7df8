// Stand-in for the Umeng share SocializeConfig: takes the SSO handlers, which are not used.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
