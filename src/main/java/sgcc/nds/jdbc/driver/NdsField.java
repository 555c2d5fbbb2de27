package sgcc.nds.jdbc.driver;

import java.nio.charset.StandardCharsets;

/**
 * The description of a result set column: name, JDBC type, precision,
 * scale, nullability and where the column comes from. The server sends the
 * names as UTF-8 bytes.
 */
public class NdsField {
	private String name = "";
	private String typeName = "";
	private String table = "";
	private String schema = "";
	private String catalog = "";
	private int jdbcSqlType = 0;
	private int precision = 0;
	private int scale = 0;
	private boolean nullable = false;
	private boolean identity = false;

	public NdsField() {
	}

	private static String decode(byte[] buf, int offset, short len) {
		if (len <= 0) {
			return "";
		}
		return new String(buf, offset, len, StandardCharsets.UTF_8);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Sets the name from len UTF-8 bytes of buf at offset. */
	public void setName2(byte[] buf, int offset, short len) {
		this.name = decode(buf, offset, len);
	}

	/** The server's name of the column type; empty when unknown. */
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(byte[] buf, int offset, short len) {
		this.typeName = decode(buf, offset, len);
	}

	public String getTable() {
		return table;
	}

	public void setTable(byte[] buf, int offset, short len) {
		this.table = decode(buf, offset, len);
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(byte[] buf, int offset, short len) {
		this.schema = decode(buf, offset, len);
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(byte[] buf, int offset, short len) {
		this.catalog = decode(buf, offset, len);
	}

	/** The java.sql.Types code of the column. */
	public int getJdbcSqlType() {
		return jdbcSqlType;
	}

	public void setJdbcSqlType(int jdbcSqlType) {
		this.jdbcSqlType = jdbcSqlType;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/** Whether the column is an identity (auto-increment) column. */
	public boolean isIdentity() {
		return identity;
	}

	public void setIdentity(boolean identity) {
		this.identity = identity;
	}
}
