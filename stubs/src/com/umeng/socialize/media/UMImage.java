// Stand-in for the Umeng share UMImage: an image resource for a share, not used.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int resId) {
	}
}
