/*
 * Mutable holder of a type, value and resource id, where -1 in value or resourceId means unset, as
 * hasValue and hasResourceId test.
 */
package app.theme;

public class ItemInfo {
    private int type;
    private int resourceId = -1;
    private int value = -1;

    private ItemInfo(int value, String tag) {
        this.value = value;
    }

    /**
     * Leaves value and resourceId at -1 and type at 0.
     */
    public ItemInfo() {
        this(-1, null);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Setting -1 makes hasValue report false again.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public boolean hasResourceId() {
        return this.resourceId != -1;
    }

    public boolean hasValue() {
        return this.value != -1;
    }
}
