package app.theme;

/**
 * AdMob part of one ad config entry: its ad unit id and priority.
 */
public class AdmobNode {
    private String admobId;
    private int priority;

    public String getId() {
        return admobId;
    }

    public void setAdmobId(String admobId) {
        this.admobId = admobId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "AdmobNode{admobId='" + admobId + "', priority=" + priority + "}";
    }
}
