package com.branerix.elbit.generated.Json;

/**
 * One entry of the "columns" array, for example
 * {"columnName":"Id","dataType":"Numeric","comment":"Row key","mandatory":"1","data":"100"}.
 * Jackson fills the private fields through their getters.
 */
public class Column {

	private String columnName;
	private String dataType;
	private String comment;
	/**
	 * Kept as a string such as "1" or "0"; null when the entry leaves it out, as the third test
	 * column does.
	 */
	private String mandatory;
	private String data;

	public String getColumnName() {
		return columnName;
	}

	public String getDataType() {
		return dataType;
	}

	public String getComment() {
		return comment;
	}

	public String getMandatory() {
		return mandatory;
	}

	public String getData() {
		return data;
	}

}
