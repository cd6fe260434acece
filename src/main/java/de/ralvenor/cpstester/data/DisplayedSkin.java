/*
 * Names the two skin modes, OWN and INDIVIDUAL, as plain constants.
 */
package de.ralvenor.cpstester.data;

public enum DisplayedSkin {

    OWN, INDIVIDUAL

}
