/*
 * Two constants, FILE and MYSQL, naming where stored data is kept.
 */
package de.ralvenor.location.data;

public enum LocationStoragePlace {
	
	FILE,
	MYSQL;

}
