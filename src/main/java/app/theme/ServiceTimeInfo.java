package app.theme;

/**
 * Answer of CallBlockerManager.sendBasicRequest, read with Gson. timestamp is the server clock in
 * whole seconds since the epoch, as text, for example "1546300800".
 */
public class ServiceTimeInfo {
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
