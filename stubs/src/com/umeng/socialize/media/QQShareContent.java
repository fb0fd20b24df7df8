// Stand-in for the Umeng share QQShareContent: no-op share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
