// Stand-in for the location client's LocationRequest; a request level above 0 asks for the city and address.
package geo.locate.client.api;

public class LocationRequest {
    int requestLevel;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long interval) {
        return this;
    }

    public LocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
