/*
 * Wraps a query's row list with emptiness checks and access to the whole list; first throws
 * IndexOutOfBoundsException when there are no rows.
 */
package de.ralvenor.mysql;

import java.util.List;

public class Rows {

	private List<Row> rows;
	
	public boolean anyMatch() {
        return !rows.isEmpty();
    }

    public boolean noneMatch() {
        return rows.isEmpty();
    }

    public Row first() {
        return rows.get(0);
    }

    public List<Row> all() {
        return rows;
    }

    public Rows(List<Row> rows) {
        this.rows = rows;
    }
	
}
