/*
 * Plain data holder for one entry of recommend.json. Gson fills its fields through the no-argument
 * constructor, and the three-argument constructor builds an entry in code.
 */
package app.theme;

/**
 * One recommended app: its name, icon URL and store address (package name).
 */
public class RecommendItem {
    private String name;
    private String iconUrl;
    private String address;

    /**
     * Gson uses this constructor when parsing the asset list; a field stays null when its key is
     * missing.
     */
    public RecommendItem() {
    }

    public RecommendItem(String name, String iconUrl, String address) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
