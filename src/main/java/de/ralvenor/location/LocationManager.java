package de.ralvenor.location;

import com.google.common.util.concurrent.Futures;

import de.ralvenor.location.data.LocationStoragePlace;
import de.ralvenor.mysql.AsyncExecutor;
import de.ralvenor.mysql.MySQLAPI;
import de.ralvenor.mysql.MySQLCallback;
import de.ralvenor.mysql.Row;
import de.ralvenor.mysql.Rows;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LocationManager {

	private static LocationManager instance;
	private MySQLAPI mySQLAPI;
	private LocationStoragePlace locationStoragePlace;
	private String database;
	private File locationsFile;
	private FileConfiguration locationsFileConfiguration;
	// MySQL rows are put on the async executor while the main thread reads.
	private Map<String, Location> locations = Collections.synchronizedMap(new HashMap<String, Location>());

	public LocationManager() {
		// Each construction replaces the static instance, so getInstance returns the most recently
		// created manager.
		instance = this;
	}

	/**
	 * Invokes the initialization of the LocationAPI.
	 * @param plugin
	 * @param locationStoragePlace FILE = file storage.
	 *                             MYSQL = sql storage.
	 * @param mySQLAPI
	 * @param database
	 * @return Success?
	 */
	public boolean init(JavaPlugin plugin, LocationStoragePlace locationStoragePlace, MySQLAPI mySQLAPI, String database) {
		this.locationStoragePlace = locationStoragePlace;

		// Only FILE uses file storage. Any other value goes to MySQL, and only that path stores
		// mySQLAPI and database.
		if(locationStoragePlace == LocationStoragePlace.FILE) {
			return initFile(plugin);
		}

		this.mySQLAPI = mySQLAPI;
		this.database = database;
		return initMySQL();
	}

	/**
	 * Clears locations map and loads all locations from storage place.
	 */
	public void reload() {
		this.locations.clear();

		if(locationStoragePlace == LocationStoragePlace.FILE) {
			this.locationsFileConfiguration = YamlConfiguration.loadConfiguration(locationsFile);

			for(String name : locationsFileConfiguration.getKeys(false)) {
				// A section without its own world holds dotted names such as "cpstester.npc".
				if(locationsFileConfiguration.getConfigurationSection(name) != null && !locationsFileConfiguration.contains(name + ".world")) {
					for(String key : locationsFileConfiguration.getConfigurationSection(name).getKeys(false)) {
						loadLocation(name + "." + key);
					}
				} else {
					loadLocation(name);
				}
			}
		} else {
			// Rows arrive asynchronously. Until the callback runs, the map stays empty, because it
			// was cleared above.
			Futures.addCallback(mySQLAPI.executeQuery(database, "SELECT * FROM `locations`;"), new MySQLCallback<Rows>() {
				@Override
				public void onSuccess(Rows result) {
					for(Row row : result.all()) {
						String name = row.getString("name");
						// The stored format is "world;x;y;z;yaw;pitch", e.g.
						// "world;10.5;64.0;-3.0;90.0;0.0". Fewer than six parts throws, and an
						// unloaded world gives a null world.
						String[] location = row.getString("location").split(";");

						World world = Bukkit.getWorld(location[0]);
						double x = Double.parseDouble(location[1]);
						double y = Double.parseDouble(location[2]);
						double z = Double.parseDouble(location[3]);
						float yaw = Float.parseFloat(location[4]);
						float pitch = Float.parseFloat(location[5]);

						locations.put(name, new Location(world, x, y, z, yaw, pitch));
					}
				}
			}, AsyncExecutor.getInstance());
		}
	}

	/**
	 * Initiates file storage and loads all locations.
	 * @param plugin
	 * @return Success?
	 */
	private boolean initFile(JavaPlugin plugin) {
		this.locationsFile = new File(plugin.getDataFolder().getPath() + "/locations.yml");

		if(!locationsFile.exists()) {
			try {
				locationsFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// Returns false only when the file could not be created.
				return false;
			}
		}

		this.locationsFileConfiguration = YamlConfiguration.loadConfiguration(locationsFile);

		for(String name : locationsFileConfiguration.getKeys(false)) {
			if(locationsFileConfiguration.getConfigurationSection(name) != null && !locationsFileConfiguration.contains(name + ".world")) {
				for(String key : locationsFileConfiguration.getConfigurationSection(name).getKeys(false)) {
					loadLocation(name + "." + key);
				}
			} else {
				loadLocation(name);
			}
		}

		return true;
	}

	/**
	 * Load the given location and add it to the map.
	 * @param name
	 */
	private void loadLocation(String name) {
		// getDouble yields 0 for missing keys, so an incomplete entry loads at the origin rather
		// than failing.
		World world = Bukkit.getWorld(locationsFileConfiguration.getString(name + ".world"));
		double x = locationsFileConfiguration.getDouble(name + ".x");
		double y = locationsFileConfiguration.getDouble(name + ".y");
		double z = locationsFileConfiguration.getDouble(name + ".z");
		float yaw = (float) locationsFileConfiguration.getDouble(name + ".yaw");
		float pitch = (float) locationsFileConfiguration.getDouble(name + ".pitch");

		locations.put(name, new Location(world, x, y, z, yaw, pitch));
	}

	/**
	 * Initiates MySQL storage and loads all locations.
	 * @return Success?
	 */
	private boolean initMySQL() {
		if(!mySQLAPI.isConnected()) {
			return false;
		}

		mySQLAPI.executeUpdate(database, "CREATE TABLE IF NOT EXISTS `locations`(`name` VARCHAR(50), `location` VARCHAR(100) );");
		// Waits for the rows, so lookups made right after init find the stored locations.
		for(Row row : Futures.getUnchecked(mySQLAPI.executeQuery(database, "SELECT * FROM `locations`;")).all()) {
			String name = row.getString("name");
			String[] location = row.getString("location").split(";");

			World world = Bukkit.getWorld(location[0]);
			double x = Double.parseDouble(location[1]);
			double y = Double.parseDouble(location[2]);
			double z = Double.parseDouble(location[3]);
			float yaw = Float.parseFloat(location[4]);
			float pitch = Float.parseFloat(location[5]);

			locations.put(name, new Location(world, x, y, z, yaw, pitch));
		}

		return true;
	}

	/**
	 * Set a new location and/or replace a already existing.
	 * @param name
	 * @param location
	 */
	public void setLocation(String name, Location location) {
		if(locationStoragePlace == LocationStoragePlace.FILE) {
			locationsFileConfiguration.set(name + ".world", location.getWorld().getName());
			locationsFileConfiguration.set(name + ".x", location.getX());
			locationsFileConfiguration.set(name + ".y", location.getY());
			locationsFileConfiguration.set(name + ".z", location.getZ());
			locationsFileConfiguration.set(name + ".yaw", location.getYaw());
			locationsFileConfiguration.set(name + ".pitch", location.getPitch());

			try {
				locationsFileConfiguration.save(locationsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// A copy is stored, so later changes to the caller's Location do not alter the saved
			// one.
			locations.put(name, location.clone());
		} else {
			// Without a connection, the change is dropped and the in-memory map is left untouched
			// as well.
			if(mySQLAPI == null || !mySQLAPI.isConnected()) return;
			// The choice between INSERT and UPDATE rests on the in-memory map. The table has no
			// key on name, so this map must already hold the loaded rows.
			boolean existing = locations.containsKey(name);
			locations.put(name, location.clone());

			String locationString = location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ() + ";" + location.getYaw() + ";" + location.getPitch();
			if(!existing) {
				mySQLAPI.executeUpdate(database, "INSERT INTO `locations`(`name`, `location`) VALUES (?, ?);", name, locationString);
			} else {
				mySQLAPI.executeUpdate(database, "UPDATE `locations` SET `location` = ? WHERE `name` = ?;", locationString, name);
			}
		}
	}

	/**
	 * Get a location with a specific key.
	 * @param name
	 * @return Gives location back
	 */
	public Location getLocation(String name) {
		// Returns null for unknown names.
		if(!locations.containsKey(name)) return null;

		return locations.get(name);
	}

	/**
	 * Delete a the given location.
	 * @param name
	 */
	public void deleteLocation(String name) {
		// Only names present in memory are deleted from storage.
		if(!locations.containsKey(name)) return;

		locations.remove(name);
		if(locationStoragePlace == LocationStoragePlace.FILE) {
			// Setting null removes the whole section, including the world and all coordinates.
			locationsFileConfiguration.set(name, null);
			try {
				locationsFileConfiguration.save(locationsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		mySQLAPI.executeUpdate(database, "DELETE FROM `locations` WHERE `name` = ?;", name);
	}

	/**
	 * Gives the actual instance from the LocationAPI.
	 * @return LocationAPI instance
	 */
	public static LocationManager getInstance() {
		return instance;
	}

}
