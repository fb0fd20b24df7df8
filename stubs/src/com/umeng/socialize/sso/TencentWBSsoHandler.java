// Stand-in for the Umeng share TencentWBSsoHandler: no-op platform handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
