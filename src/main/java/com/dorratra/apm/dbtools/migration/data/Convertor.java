/*
 * Builds a Record of column values from the current row of a JDBC ResultSet, optionally passing
 * chosen columns through per-column transformers. configureConvertor must run with the result
 * set's metadata before any row is read, because it sets columnCount. Only when a table
 * transformer is present does it build the name, id and type lookups and the map from 1-based
 * column id to column transformer. getNextRow copies values unchanged, while
 * getNextRowWithTransformation routes mapped columns through their transformers.
 */
package com.dorratra.apm.dbtools.migration.data;

import com.dorratra.apm.dbtools.migration.data.transform.column.ATransformColumn;
import com.dorratra.apm.dbtools.migration.data.transform.table.ATransformTable;
import com.dorratra.apm.dbtools.migration.util.MigrationLogger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class Convertor
{
	private MigrationLogger logger = MigrationLogger.getLogger(Convertor.class);

	private int columnCount = 0;
	private String tableName = "";

	/** Name of all columns of a table */
	private String[] columnNames = null;

	/** Map of column numbers and their names */
	private HashMap<Integer, String> columnIdAndNameMap = null;

	/** Map of column names and their numbers */
	private HashMap<String, Integer> columnNameAndIdMap = null;

	/** Map of column names and their types */
	private HashMap<String, Integer> columnNameAndTypeMap = null;

	/** Map of column types and columns numbers */
	private HashMap<Integer, ArrayList<Integer>> typeAndColumnsIdMap = null;

	/**
	 * Transformer for the table; null when no transformation is needed
	 */
	private ATransformTable transformTable = null;

	private HashMap<Integer, ATransformColumn> transformColumns = null;

	Convertor(ATransformTable transformTable)
	{
		this.transformTable = transformTable;
	}
	
	void configureConvertor(ResultSetMetaData remd) throws Exception
	{
		this.columnCount = remd.getColumnCount();
		// The table name is taken from column 1 and is used only in error log messages.
		this.tableName = remd.getTableName(1);

		if (this.transformTable != null) 
		{
			this.columnNames = new String[columnCount];
			columnIdAndNameMap = new HashMap<>();
			columnNameAndIdMap = new HashMap<>();
			columnNameAndTypeMap = new HashMap<>();
			typeAndColumnsIdMap = new HashMap<>();

			for(int columnId = 1 ; columnId <= columnCount ; columnId++)
			{
				String columnName = remd.getColumnName(columnId);
				Integer columnType = new Integer(remd.getColumnType(columnId));

				this.columnNames[columnId - 1] = columnName;
				columnIdAndNameMap.put(columnId, columnName);
				// A duplicate column name, as a join can produce, keeps only the last id and type
				// in the name-keyed maps, while columnNames and columnIdAndNameMap keep both
				// entries.
				columnNameAndIdMap.put(columnName, columnId);
				columnNameAndTypeMap.put(columnName, columnType);
				
				// Groups column ids by SQL type; for example, columns 2 and 5 of type
				// Types.VARCHAR give the entry 12 -> [2, 5].
				ArrayList<Integer> temp = typeAndColumnsIdMap.get(columnType);
				
				if (temp == null) 
				{
					temp = new ArrayList<>();
					typeAndColumnsIdMap.put(columnType, temp);
				}
				
				temp.add(columnId);
			}
			
			// transformColumns exists only after this point, so getNextRowWithTransformation needs
			// a non-null transformTable and a prior configureConvertor call.
			transformColumns = new HashMap<>();
			prepareTransformerMap();
		}
	}

	public Record getNextRow(ResultSet rs) throws SQLException
	{
		Record record;
		int i;

		try
		{
			// JDBC column indexes start at 1 and the array at 0, so i runs one ahead of j.
			Object[] row = new Object[columnCount];

			i = 1;

			for(int j = 0; j < columnCount ; j++)
			{
				row[j] = rs.getObject(i);
				i++;
			}

			record = new Record(row);

			return record;
		}
		catch (SQLException e)
		{
			logger.error("Error in getting value from resultset for table: " + this.tableName, e);
			throw e;
		}
	}

	public Record getNextRowWithTransformation(ResultSet rs) throws SQLException
	{
		Record record;

		try
		{
			Object[] row = new Object[columnCount];

			int columnId = 1; 

			for(int j = 0; j < columnCount ; j++)
			{
				// For example, with a transformer only on column 3, columns 1, 2 and 4 are copied
				// unchanged and column 3's raw value is passed through transform.
				ATransformColumn transformer = transformColumns.get(columnId);
				
				if (transformer == null) 
				{
					row[j] = rs.getObject(columnId);
				}
				else
				{
					row[j] = transformer.transform(rs.getObject(columnId));
				}
				
				columnId++;
			}

			record = new Record(row);

			return record;
		}
		catch (SQLException e)
		{
			logger.error("Error in getting value from resultset for table: " + this.tableName, e);
			throw e;
		}
	}

	/**
	 * The producer uses this result to choose which of the two row readers to call.
	 */
	public boolean hasTransformer() 
	{
		if (transformTable == null) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Asks the table transformer for each column by name and stores each hit under i + 1, the same
	 * 1-based index used when reading the row.
	 */
	private void prepareTransformerMap() 
	{
		String columnName;
		ATransformColumn transformCol;
		int columnId;
		
		for (int i = 0;i < columnCount;i++) 
		{
			columnName = columnNames[i];
			transformCol = transformTable.getColumnTransformer(columnName);
			
			if (transformCol != null) 
			{
				columnId  = i + 1;
				transformColumns.put(columnId, transformCol);
			}
		}
	}
}
