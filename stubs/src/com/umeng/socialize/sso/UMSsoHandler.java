// Stand-in for the Umeng share UMSsoHandler: a platform login/share handler, not used.
package com.umeng.socialize.sso;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
