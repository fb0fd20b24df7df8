// Stand-in for the AMap search SDK's PoiItemDetail: only named by the listener; place details are never asked for.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
