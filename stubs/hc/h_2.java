// Stand-in for the Branch SDK's LinkProperties: the channel and the control parameters.
package hc;

import java.util.HashMap;

public class h_2 {
    private final String channel;
    private final HashMap<String, String> controlParams;

    public h_2(String channel, HashMap<String, String> controlParams) {
        this.channel = channel;
        this.controlParams = controlParams;
    }

    public String c() {
        return channel;
    }

    public HashMap<String, String> e() {
        return controlParams;
    }
}
