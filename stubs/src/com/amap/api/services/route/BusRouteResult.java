// Stand-in for the AMap search SDK's BusRouteResult: only named by the listener; bus routes are never asked for.
package com.amap.api.services.route;

public class BusRouteResult {
}
