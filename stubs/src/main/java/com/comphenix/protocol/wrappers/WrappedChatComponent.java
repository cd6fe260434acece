// Stand-in for ProtocolLib: a chat text.
package com.comphenix.protocol.wrappers;

public final class WrappedChatComponent {

    private final String text;

    private WrappedChatComponent(String text) {
        this.text = text;
    }

    /**
     * Keeps plain text; ProtocolLib's builds JSON.
     */
    public static WrappedChatComponent fromText(String text) {
        return new WrappedChatComponent(text);
    }

    @Override
    public String toString() {
        return "\"" + text + "\"";
    }
}
