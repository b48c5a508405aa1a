package app.theme;

/**
 * Answer of CallBlockerManager.sendRequest, read with Gson. area is the place the number belongs
 * to; null or "" when the server does not know it.
 */
public class NumberInfo {
    private String number;
    private String area;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
