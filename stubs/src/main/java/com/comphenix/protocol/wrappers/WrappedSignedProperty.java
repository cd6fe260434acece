// Stand-in for ProtocolLib: a profile property with its value and signature.
package com.comphenix.protocol.wrappers;

public class WrappedSignedProperty {

    private final String name, value, signature;

    public WrappedSignedProperty(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return name + "{value=" + value + ", signature=" + signature + "}";
    }
}
