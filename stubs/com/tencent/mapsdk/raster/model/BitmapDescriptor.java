// Stand-in for the Tencent map SDK BitmapDescriptor (a marker icon; nothing is drawn).
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
