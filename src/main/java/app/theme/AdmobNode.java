package app.theme;

/**
 * AdMob part of one ad config entry: its ad unit id and priority.
 */
public class AdmobNode extends AdNode.Platform {

    public void setAdmobId(String admobId) {
        id = admobId;
    }

    @Override
    public String toString() {
        return "AdmobNode{admobId='" + id + "', priority=" + getPriority() + "}";
    }
}
