package app.theme;

/**
 * Facebook part of one ad config entry: its placement id and priority.
 */
public class FacebookNode {
    private String fbId;
    private int priority;

    public String getId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "FacebookNode{fbId='" + fbId + "', priority=" + priority + "}";
    }
}
