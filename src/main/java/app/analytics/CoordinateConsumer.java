/*
 * Callback that receives a latitude and longitude pair.
 */
package app.analytics;

public interface CoordinateConsumer {
    void onCoordinates(double latitude, double longitude);
}
