// Stand-in for authlib: a named profile property, signed or not.
package com.mojang.authlib.properties;

/**
 * Unlike authlib's, it has no signature check.
 */
public class Property {

    private final String name, value, signature;

    public Property(String name, String value) {
        this(name, value, null);
    }

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
