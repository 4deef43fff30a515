// Stand-in for the location client's LocationInfo (one fix).
package geo.locate.client.api;

public class LocationInfo {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String name;

    LocationInfo(double latitude, double longitude, String city, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }
}
