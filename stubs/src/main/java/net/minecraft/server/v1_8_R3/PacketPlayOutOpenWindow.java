// Stand-in for the host: opens a window on the client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutOpenWindow implements Packet {

    private final int windowId;
    private final String type;
    private final IChatBaseComponent title;
    private final int slots;

    public PacketPlayOutOpenWindow(int windowId, String type, IChatBaseComponent title, int slots) {
        this.windowId = windowId;
        this.type = type;
        this.title = title;
        this.slots = slots;
    }

    /**
     * The NMS packet has no such getter; here it gives the title's toString.
     */
    public String getTitle() {
        return title.toString();
    }

    @Override
    public String toString() {
        return "OPEN_WINDOW id=" + windowId + " " + type + " \"" + title + "\" slots=" + slots;
    }
}
