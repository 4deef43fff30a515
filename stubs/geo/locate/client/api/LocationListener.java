// Stand-in for the location client's LocationListener.
package geo.locate.client.api;

public interface LocationListener {
    void onLocationResult(LocationInfo location, int error, String reason);

    void onLocationStatus(String name, int status, String desc);
}
