// Stand-in for the Umeng share QZoneShareContent: no-op share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
