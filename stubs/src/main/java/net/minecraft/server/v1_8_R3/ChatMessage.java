// Stand-in for the host: a chat text from a translation key, shown as the key.
package net.minecraft.server.v1_8_R3;

public class ChatMessage implements IChatBaseComponent {

    private final String key;

    public ChatMessage(String key, Object... args) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
