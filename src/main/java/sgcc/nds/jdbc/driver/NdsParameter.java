package sgcc.nds.jdbc.driver;

import java.sql.SQLException;

import sgcc.nds.util.common.Convertion;

/**
 * A parameter of a prepared or callable statement: its description (as a
 * column's), its direction (DatabaseMetaData.procedureColumnIn, InOut, Out;
 * 0 while neither set nor registered) and its value.
 */
public class NdsParameter extends NdsField implements Cloneable {
	/** The bound in-value and the returned out-value. */
	NdsParamValue value = new NdsParamValue();
	private short inOutType = 0;
	/** The JDBC type the application asked for (-10: ref cursor). */
	private int externalType = 0;
	/** The number of a ref cursor among the statement's ref cursors. */
	private int refCurNo = 0;

	public NdsParameter() {
	}

	/** A copy that has its own value, so that clearing one keeps the other. */
	public NdsParameter clone() {
		NdsParameter p = null;
		try {
			p = (NdsParameter) super.clone();
		} catch (CloneNotSupportedException e) {
			// This should never happen
			e.printStackTrace();
			return null;
		}
		p.value = (NdsParamValue) value.clone();
		return p;
	}

	public short getInOutType() {
		return inOutType;
	}

	public void setInOutType(short inOutType) {
		this.inOutType = inOutType;
	}

	public int getExternalType() {
		return externalType;
	}

	public void setExternalType(int externalType) {
		this.externalType = externalType;
	}

	public int getRefCurNo() {
		return refCurNo;
	}

	public void setRefCurNo(int refCurNo) {
		this.refCurNo = refCurNo;
	}

	public boolean getInDataBound() {
		return value.getInDataBound();
	}

	public byte[] getInValue() throws SQLException {
		return value.getInValue();
	}

	public boolean getIsInDataNull() throws SQLException {
		return value.getIsInDataNull();
	}

	public void clearInParam() {
		value.clearInParam();
	}

	public byte[] getOutValue() throws SQLException {
		return value.getOutValue();
	}

	public void setOutValue(byte[] out) {
		value.setOutValue(out);
	}

	public boolean getIsOutDataNull() throws SQLException {
		return value.getIsOutDataNull();
	}

	public void setOutDataBound(boolean bound) {
		value.setOutDataBound(bound);
	}

	public void setOutNull() {
		value.setOutNull();
	}

	public void clearOutParam() {
		value.clearOutParam();
	}

	public int getRegisterParamType() {
		return value.getRegisterParamType();
	}

	public void setRegisterParamType(int type) {
		value.setRegisterParamType(type);
	}

	public boolean hasRegisterType() {
		return value.hasRegisterType();
	}

	public int getRegisterParamScale() {
		return value.getRegisterParamScale();
	}

	public void setRegisterParamScale(int scale) {
		value.setRegisterParamScale(scale);
	}

	public boolean hasRegisterScale() {
		return value.hasRegisterScale();
	}

	/**
	 * Copies at most len bytes of the in-value, from byte srcOff on, into
	 * dst at dstOff; a stream value is read on from where it stands.
	 * 
	 * @return the number of bytes copied, 0 at the end
	 */
	public int getBytes2(byte[] dst, int dstOff, int srcOff, int len)
			throws SQLException {
		return value.getBytes2(dst, dstOff, srcOff, len);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("name=").append(getName());
		sb.append(", type=").append(getJdbcSqlType());
		sb.append(", inout=").append(inOutType);
		sb.append(", value=");
		if (!value.getInDataBound()) {
			sb.append("<not bound>");
		} else if (value.inValue == null) {
			sb.append("<stream of ").append(value.getStreamLen())
					.append(" bytes>");
		} else {
			try {
				if (value.getIsInDataNull()) {
					sb.append("null");
				} else {
					sb.append("0x").append(
							Convertion.bytesToHexString(value.inValue));
				}
			} catch (SQLException e) {
				sb.append("<not bound>");
			}
		}
		return sb.toString();
	}
}
