package app.theme;

/**
 * An event on the bus. type and code hold the same number: 4 network changed, 8 selected theme
 * changed, 16 answer the ringing call, 17 block list changed, 18 call ended, 19 show the call
 * log page.
 */
public class BusEvent {
    public final int type;
    public final int code;

    public BusEvent(int type) {
        this.type = type;
        this.code = type;
    }
}
