/*
 * Pairs a fetched version string with the check result. The version is null when the result is
 * ERROR.
 */
package de.ralvenor.updatechecker.data;

public class PluginVersion
{
	private String version;
	private CheckUpdateResult result;

	public PluginVersion(String version, CheckUpdateResult result)
	{
		this.version = version;
		this.result = result;
	}

	public String getVersion()
	{
		return version;
	}

	public CheckUpdateResult getResult()
	{
		return result;
	}
}
