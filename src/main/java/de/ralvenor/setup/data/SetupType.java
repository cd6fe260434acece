/*
 * Each constant carries a fixed list of integer slot numbers, which getSlots returns as the same
 * array that was passed in.
 */
package de.ralvenor.setup.data;

public enum SetupType {
    
    DECISION(31, 38, 42),
    DECISION_WITHOUT_INFO(38, 42),
    SET(31),
    SET_2(31, 38, 42),
    SET_3(29, 31, 33),
    SET_3_INFO(22, 38, 40, 42);

    private int[] slots;

    SetupType(int... slots) {
        this.slots = slots;
    }

    public int[] getSlots() {
        return slots;
    }

}
