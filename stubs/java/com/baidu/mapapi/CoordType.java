// Stand-in for the Baidu map SDK's CoordType (com.baidu.mapapi): the coordinate system the app
// declares for the map. Only the type the app uses.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
