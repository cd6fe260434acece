// Stand-in for the host: the sounds the plugin plays, with the name the 1.8 client knows them by.
package org.bukkit;

public enum Sound {

    CLICK("random.click");

    private final String name;

    Sound(String name) {
        this.name = name;
    }

    public String getSoundName() {
        return name;
    }
}
