package app.theme;

/**
 * Facebook part of one ad config entry: its placement id and priority.
 */
public class FacebookNode extends AdNode.Platform {

    public void setFbId(String fbId) {
        id = fbId;
    }

    @Override
    public String toString() {
        return "FacebookNode{fbId='" + id + "', priority=" + getPriority() + "}";
    }
}
