// Stand-in for the Umeng update UpdateResponse: the update log the callers read.
package com.umeng.update;

public class UpdateResponse {
	public String updateLog;
}
