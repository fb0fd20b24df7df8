// Stand-in for the AMap search SDK's WalkRouteResult: only named by the listener; walk routes are never asked for.
package com.amap.api.services.route;

public class WalkRouteResult {
}
