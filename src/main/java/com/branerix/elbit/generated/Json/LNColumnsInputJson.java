package com.branerix.elbit.generated.Json;

import java.util.List;

/**
 * Root of a column definition file: {"columns":[ ... ]}. Jackson fills the private field through
 * its getter.
 */
public class LNColumnsInputJson {

	/**
	 * Entries keep their JSON order, and the template puts them in columns in that order.
	 */
	private List<Column> columns;

	public List<Column> getColumns() {
		return columns;
	}

}
