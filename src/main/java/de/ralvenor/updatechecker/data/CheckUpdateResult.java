/*
 * Outcome of a version check: current, outdated, or failed.
 */
package de.ralvenor.updatechecker.data;

public enum CheckUpdateResult
{
	LATEST, OLD, ERROR
}
