package sgcc.nds.jdbc.driver;

import java.sql.DatabaseMetaData;

/**
 * What the server reports on a statement: the descriptions of the columns
 * and parameters, whether there is a result set, and the row count (the
 * update count, or the total number of rows of the result set).
 */
public class NdsInfo {
	private NdsField[] columnsInfo = null;
	private NdsParameter[] paramsInfo = null;
	/** whether the server described the parameters and columns */
	private boolean gotDesc = false;
	private boolean hasResultSet = false;
	private long rowCount = 0;
	private int rsId = 0;
	private int SQLCode = 0;

	public NdsInfo() {
	}

	public NdsField[] getColumnsInfo() {
		return columnsInfo;
	}

	public void setColumnsInfo(NdsField[] columnsInfo) {
		this.columnsInfo = columnsInfo;
	}

	public int getColumnCount() {
		return columnsInfo == null ? 0 : columnsInfo.length;
	}

	public NdsParameter[] getParamsInfo() {
		return paramsInfo;
	}

	public void setParamsInfo(NdsParameter[] paramsInfo) {
		this.paramsInfo = paramsInfo;
	}

	public int getParameterCount() {
		return paramsInfo == null ? 0 : paramsInfo.length;
	}

	/** The number of parameters that are not plain in-parameters. */
	public int getOutParamCount() {
		int count = 0;
		for (int i = 0; i < getParameterCount(); i++) {
			if (paramsInfo[i].getInOutType() != DatabaseMetaData.procedureColumnIn) {
				count++;
			}
		}
		return count;
	}

	public boolean getGotDesc() {
		return gotDesc;
	}

	public void setGotDesc(boolean gotDesc) {
		this.gotDesc = gotDesc;
	}

	public boolean getHasResultSet() {
		return hasResultSet;
	}

	public void setHasResultSet(boolean hasResultSet) {
		this.hasResultSet = hasResultSet;
	}

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	public void setRsId(int rsId) {
		this.rsId = rsId;
	}

	/** The positive SQLCODE (warning) of the reply, 0 when none. */
	public void setSQLCode(int SQLCode) {
		this.SQLCode = SQLCode;
	}
}
