package app.theme;

/**
 * Answer of the country lookup that CallShowApplication sends at start, read with Gson. Only the
 * two-letter country code is used, for example "US".
 */
public class IpInfo {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
