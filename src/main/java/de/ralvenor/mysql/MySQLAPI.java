/*
 * Keeps named MySQL pools in a static map shared by every instance, hands out pooled connections,
 * and runs prepared statements on its own cached worker pool. Callers either pass a database name,
 * SQL and arguments, or hand over a prepared statement together with its connection; in both cases
 * the worker closes that connection after running. Updates are fire-and-forget and only log
 * failures, while queries return a future of Rows whose column names are lower-cased. The
 * connected flag is set by the latest connect call and cleared by closeConnections, which shuts
 * down every pool and empties the map.
 */
package de.ralvenor.mysql;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import lombok.Getter;

import org.bukkit.Bukkit;

public class MySQLAPI {

	/**
	 * Static and keyed by database name, so every instance sees and closes the same pools; a later
	 * connect for the same name replaces the entry.
	 */
	private static HashMap<String, MySQL> connections = new HashMap<>();
	
	/**
	 * Per-instance worker pool that runs the statements; closeConnections does not shut it down.
	 */
	private ListeningExecutorService pool;
	
	@Getter
	private String host, username, password;
	
	@Getter
	private  List<String> databases;
	
	@Getter
	private int port;
	
	@Getter
	private boolean connected;
	
	/**
	 * Only creates the worker pool; no database is registered until a connect call.
	 */
	public MySQLAPI() {
		this.pool = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
	}
	
	public MySQLAPI(String host, String username, String password, List<String> databases, int port) {
		this();
		// The literal "username" counts as unset login data: the fields stay null and no pool is
		// created.
		if(username.equals("username")) {
			Bukkit.getConsoleSender().sendMessage("§c[MySQL] " + "Couldn't connect to mysql server because login data isn't set");
			return;
		}
		
		this.host = host;
		this.username = username;
		this.password = password;
		this.databases = databases;
		this.port = port;
		
		// Each listed name gets its own pool with the same host, credentials and port.
		databases.forEach(this::connect);
	}
	
	/**
	 * Registers a pool built from the stored fields; connected becomes true without any test
	 * connection.
	 */
	private void connect(String database) {
		connections.put(database, new MySQL(host, username, password, database, port));
		connected = true;
	}
	
	public void connect(String host, String username, String password, String database, int port) {
		if(username.equals("username")) {
			Bukkit.getConsoleSender().sendMessage("§c[MySQL] " + "Couldn't connect to mysql server because login data isn't set");
			return;
		}
		
		// An entry with the same name and identical settings is kept as it is, and the flag tells
		// whether it gives a connection; any difference replaces it.
		if(connections.containsKey(database)) {
			MySQL mySQL = connections.get(database);
			
			if(mySQL.getHost().equals(host) && mySQL.getUsername().equals(username) && mySQL.getPassword().equals(password) && mySQL.getDatabase().equals(database) && mySQL.getPort() == port) {
				try {
					mySQL.getSqlPool().getConnection().close();
					connected = true;
				} catch (SQLException exception) {
					connected = false;
				}
				return;
			}
		}
		
		MySQL mySQL = new MySQL(host, username, password, database, port);
		connections.put(database, mySQL);
		// The flag tells whether the latest new pool gives a connection.
		try {
			mySQL.getSqlPool().getConnection().close();
			connected = true;
		} catch (SQLException exception) {
			connected = false;
			Bukkit.getConsoleSender().sendMessage("§c[MySQL] " + "Couldn't connect to database " + database + ": " + exception.getMessage());
		}
	}
	
	/**
	 * After this, getConnection returns null for every name until connect registers a pool again.
	 */
	public void closeConnections() {
		if(connections != null && !connections.isEmpty()) {
			connections.forEach((database, connection) -> {
				try {
					connection.getSqlPool().close();
				} catch (SQLException exception) {
					Bukkit.getConsoleSender().sendMessage("§c[MySQL] " + "Can't close connection: " + exception.getMessage());
				}
			});
			connections.clear();
		}
		connected = false;
	}
	
	/**
	 * Returns a fresh connection from the named pool, which the caller must close; logs and
	 * returns null when the name is unknown or the pool throws.
	 */
	public Connection getConnection(String database) {
		if(connections.containsKey(database)) {
			try {
				return connections.get(database).getSqlPool().getConnection();
			} catch (SQLException exception) {
				exception.printStackTrace();
			}
		}
		
		Bukkit.getConsoleSender().sendMessage("§c[MySQL] " + "Can't get connection of database " + database);
		return null;
	}
	
	/**
	 * Returns at once; the task closes the connection in every case, even when the update throws.
	 */
	public void executeUpdate(Connection connection, PreparedStatement preparedStatement) {
		pool.submit(() -> {
			try {
				preparedStatement.executeUpdate();
				preparedStatement.close();
			} catch (SQLException exception) {
				// The log shows the part of the statement's toString that follows the first ": ".
				Bukkit.getConsoleSender().sendMessage("§c[MySQL] Error while executing async update prepared statement (" + preparedStatement.toString().split(": ")[1] + "): " + exception.getMessage());
			} finally {
				if(connection != null) {
					try {
						connection.close();
					} catch (SQLException exception) {
						exception.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Arguments bind in order to placeholders 1..n, e.g. ("db", "UPDATE t SET a=? WHERE b=?", 5,
	 * "x") binds 5 to the first and "x" to the second.
	 */
	public void executeUpdate(String database, String sql, Object... args) {
		Connection connection = getConnection(database);
		// Without a connection there is nothing to run; getConnection has already said so.
		if(connection == null) return;
		
		try {
			PreparedStatement preparedStatement = connection.prepareStatement(sql);
			int index = 1;
			
			for(Object arg : args) {
				preparedStatement.setObject(index, arg);
				index++;
			}
			
			executeUpdate(connection, preparedStatement);
		} catch (SQLException exception) {
			// Preparing or binding failed before any task was submitted, so the connection must be
			// closed here.
			exception.printStackTrace();
			try {
				connection.close();
			} catch (SQLException closeException) {
				closeException.printStackTrace();
			}
		}
	}
	
	/**
	 * Every row becomes a map from lower-cased column name to value, which lets Row look columns
	 * up case-insensitively.
	 */
	public ListenableFuture<Rows> executeQuery(Connection connection, PreparedStatement preparedStatement) {
		return pool.submit(() -> {
			try {
				ResultSet resultSet = preparedStatement.executeQuery();
				
				List<Row> rows = new ArrayList<>();
				
				ResultSetMetaData metaData = resultSet.getMetaData();
				
				int count = metaData.getColumnCount();
				
				while (resultSet.next()) {
					Map<String, Object> map = new HashMap<>();
					
					for(int i = 1; i <= count; i++) {
						map.put(metaData.getColumnName(i).toLowerCase(), resultSet.getObject(i));
					}
					
					rows.add(new Row(map));
				}
				
			    preparedStatement.close();
			    return new Rows(rows);
			} catch(SQLException exception) {
				exception.printStackTrace();
			} finally {
				if(connection != null) {
					// Inside the Callable this close may throw, and such a failure fails the
					// future.
					connection.close();
				}
			}
			// A query that throws still completes the future normally, with an empty Rows rather
			// than a failure.
			return new Rows(Collections.emptyList());
		});
	}
	
	/**
	 * Without a connection, or when preparing or binding throws, the future fails.
	 */
	public ListenableFuture<Rows> executeQuery(String database, String sql, Object... args) {
		Connection connection = getConnection(database);
		if(connection == null) return Futures.immediateFailedFuture(new SQLException("No connection of database " + database));

		try {
			PreparedStatement preparedStatement = connection.prepareStatement(sql);
			int index = 1;
			
			for(Object arg : args) {
				preparedStatement.setObject(index, arg);
				index++;
			}

			// From here the submitted task owns the connection and closes it.
			return executeQuery(connection, preparedStatement);
		} catch(SQLException exception) {
			exception.printStackTrace();
			try {
				connection.close();
			} catch (SQLException closeException) {
				closeException.printStackTrace();
			}
			return Futures.immediateFailedFuture(exception);
		}
	}
}
