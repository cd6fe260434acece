package de.ralvenor.mysql;

import lombok.Getter;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * One database of MySQLAPI: its login data and the connection pool for it.
 */
@Getter
public class MySQL {

	private String host, username, password, database;
	
	private int port;
	
	/**
	 * Opens connections only when one is asked for, so a wrong login shows at the first getConnection.
	 */
	private BasicDataSource sqlPool;
	
	public MySQL(String host, String username, String password, String database, int port) {
		this.host = host;
		this.username = username;
		this.password = password;
		this.database = database;
		this.port = port;
		
		sqlPool = new BasicDataSource();
		sqlPool.setUrl("jdbc:mysql://" + host + ":" + port + "/" + database);
		sqlPool.setUsername(username);
		sqlPool.setPassword(password);
	}
}
