package app.theme;

/**
 * One entry of the phone's call log. id is the call log row's _ID, which deleteCallLog uses. type
 * is CallLog.Calls.TYPE (1 incoming, 2 outgoing, 3 missed, ...), date is in milliseconds and
 * duration in seconds.
 */
public class CallBlockNumber {
    private long id;
    private String number;
    private String name;
    private int type;
    private long date;
    private long duration;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
