/*
 * Checks the latest version of a SpigotMC resource and replaces a plugin file with a downloaded
 * one. checkForUpdates reports the fetched version string with LATEST, OLD or ERROR. updatePlugin
 * downloads the new file and moves it into place.
 */
package de.ralvenor.updatechecker;

import de.ralvenor.updatechecker.data.CheckUpdateResult;
import de.ralvenor.updatechecker.data.PluginVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

public class UpdateChecker
{

	/**
	 * The download goes beside the plugin first, so a failed one keeps the plugin; false tells of it.
	 */
	public boolean updatePlugin(File plugin, String downloadUrl)
	{
		// Example: plugin.jar downloads to plugin.jar.download.
		File download = new File(plugin.getPath() + ".download");
		try
		{
			FileUtils.copyURLToFile(new URL(downloadUrl), download);
			// The old file is deleted only after the download has finished; moveFile requires the
			// target to be absent.
			FileUtils.forceDelete(plugin);
			FileUtils.moveFile(download, plugin);
			return true;
		} catch (final IOException exc)
		{
			exc.printStackTrace();
		}
		return false;
	}

	public PluginVersion checkForUpdates(int resourceId, String version)
	{
		try
		{
			// The endpoint's first response line is taken as the resource's current version.
			URLConnection con = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();

			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String pluginVersion = reader.readLine();
			reader.close();
			// Any string difference counts as OLD, whatever the version order. An empty response
			// gives null here, which throws and ends as ERROR.
			if (!pluginVersion.equals(version))
			{
				return new PluginVersion(pluginVersion, CheckUpdateResult.OLD);
			} else
			{
				return new PluginVersion(pluginVersion, CheckUpdateResult.LATEST);
			}
		} catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return new PluginVersion(null, CheckUpdateResult.ERROR);

	}
}
