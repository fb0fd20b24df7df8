// Stand-in for the Umeng share UMSocialService: sharing is a service, not rebuilt; the media are dropped and
// openShare shows nothing.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();

	public void setShareMedia(BaseShareContent media) {
	}

	public void setShareContent(String content) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceShowPanel) {
	}
}
