package sgcc.nds.jdbc.driver;

import java.io.IOException;
import java.sql.BatchUpdateException;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import sgcc.nds.jdbc.dbaccess.DBError;
import sgcc.nds.jdbc.dbaccess.NdsDbAccess;
import sgcc.nds.jdbc.dbaccess.NdsMsg;
import sgcc.nds.jdbc.pkt.DatabaseMsg;
import sgcc.nds.jdbc.pkt.LoginMsg;
import sgcc.nds.jdbc.pkt.VersionMsg;
import sgcc.nds.util.common.Convertion;

/**
 * <p>class <code>NdsMsgFiller</code> is the class which will extract the interested information from <code>NdsMsg</code>
 * which from server and fill <code>NdsMsg</code> which will send to the server.
 * At the same time, it is also responsible for operating the network.
 */
public class NdsMsgFiller {
    /**
     * The owning connection. It supplies host, port and log settings, receives the server limits
     * from the login reply, and holds the metadata object whose cache getMetaRsData fills. close
     * sets it to null.
     */
    private NdsConnection connect = null;

    /**
     * Network layer that every request goes through. The handshake talks to its packet object
     * directly, while later requests use send and readPacket. It becomes null after a failed
     * handshake or after close.
     */
    private NdsDbAccess dbaccess = null;

    /**
     * Set true at the very start of the constructor and cleared only once the whole handshake
     * succeeds, so a partly built object reports closed. close sets it again and uses it to return
     * early on a second call.
     */
    private boolean isClosed = false;
    /**
     * record the database version
     */
    private String dbVersion;

    /**
     * Single request buffer reused by the synchronized request methods. Each one sets the header
     * fields it needs, writes its body from offset 40 and sets the length before sending. The LOB
     * reads and the chunk upload build their own NdsMsg instead.
     */
    private NdsMsg msg = null;
    /**
     * whether the server's encoding is UTF-8
     */
    private boolean isServerUTF8 = false;

    /**
     * Trace sink passed in by the connection. It is used for the detailed error log and for
     * formatting and writing I/O failures.
     */
    private NdsTrace ndsTrace;

    /**
     * Opens the network layer and runs the handshake in a fixed order: version check, then
     * database and application selection, then login. Each step is one send followed by one header
     * read and one message read. The login reply's header option becomes the connection's server
     * connection type, and its body gives the statement count, timeout and cache size. Any
     * IOException closes the network layer and is either rethrown or turned into a SQLException
     * when its text carries a numeric code.
     */
    NdsMsgFiller(NdsConnection conn, String user, String passwd, String catalog,
                 String appname, boolean send_encrypt, boolean recv_decrypt,
                 String server_cert_path, String jdbc_p12_path, NdsTrace ndsTrace) throws IOException, SQLException {
        // The object stays marked closed until the last step succeeds, so an exception anywhere
        // below leaves isClosed true.
        isClosed = true;
        connect = conn;
        this.ndsTrace = ndsTrace;

        msg = new NdsMsg();

        // Opened before any message exchange. The channel and the optional encryption settings
        // live here, and the catch block below must close it on failure.
        dbaccess = new NdsDbAccess(connect.getHostName(),
                                   connect.getPortNumber(),
                                   send_encrypt,
                                   recv_decrypt,
                                   server_cert_path,
                                   jdbc_p12_path, ndsTrace,connect.logLevel);

        try {
            // The reply buffer starts at 9 MiB (9 * 1024 * 1024 = 9437184 bytes). It is replaced
            // by a larger array only when a packet header announces a longer body.
            byte[] buf = new byte[9 * 1024 * 1024];
            VersionMsg vm = new VersionMsg();
            // The client announces a version string, and whether it matches is decided from the
            // server reply through isVersionMatch.
            vm.setVersion("0.0.0");
            byte[] tmp = vm.getBuf();
            // Packet type 1 carries the version message; the database message uses type 2 and
            // login uses type 4.
            dbaccess.packet.sendMessage(1, tmp, 0, tmp.length);
            // readPacketHeader returns the body length. That length decides both whether buf must
            // grow and how many bytes the message parser reads.
            int len = dbaccess.packet.readPacketHeader();
            if (len > buf.length) {
                buf = new byte[len];
            }
            dbaccess.packet.readMessage(buf, 0, buf.length);
            // The message is parsed from exactly len bytes, so bytes left in buf by a longer
            // earlier reply are ignored.
            vm = VersionMsg.getVersionMsg(buf, 0, len);
            if (!vm.isVersionMatch()) {
                throw new IOException(vm.getMessage());
            }

            DatabaseMsg dm = new DatabaseMsg();
            dm.setDatabase(catalog);
            dm.setApplication(appname);
            tmp = dm.getBuf();
            // Database and application names are sent only after the server has accepted the
            // version.
            dbaccess.packet.sendMessage(2, tmp, 0, tmp.length);
            len = dbaccess.packet.readPacketHeader();
            if (len > buf.length) {
                buf = new byte[len];
            }
            dbaccess.packet.readMessage(buf, 0, buf.length);
            dm = DatabaseMsg.getDatabaseMsg(buf, 0, len);
            // Result codes 1 and 2 let the handshake continue. Code 3 fails with the server's own
            // message, code 4 with a fixed connection-limit message, and any other value with
            // another fixed message.
            switch (dm.getResultSet()) {
            case 1:
            case 2:
                break;
            case 3:
                throw new IOException(dm.getMessage());
            case 4:
                throw new IOException("too many connections");
            default:
                throw new IOException("\u03b4\u05aa\u042d\ufffd\ufffd");

            }

            // Credentials are sent only after both the version step and the database step have
            // been accepted.
            LoginMsg cm = new LoginMsg();
            cm.setUser(user);
            cm.setPassword(passwd);
            tmp = cm.getBuf();
            dbaccess.packet.sendMessage(4, tmp, 0, tmp.length);
            len = dbaccess.packet.readPacketHeader();

            /** get server connection type by packet option value */
            int svr_conn_type = dbaccess.packet.getPacketHeader().getPacketOption();
            // Taken from the packet header before the body is read. putBlobData later picks a
            // 32700-byte chunk when this value is 1 and a 2000-byte chunk otherwise.
            conn.setSvrConnType(svr_conn_type);

            if (len > buf.length) {
                buf = new byte[len];
            }
            dbaccess.packet.readMessage(buf, 0, buf.length);
            cm = LoginMsg.getLoginMsg(buf, 0, len);
            // A refused login raises an IOException carrying the server's text, which the catch
            // block below may turn into a SQLException.
            if (!cm.isConnAccept()) {
                throw new IOException(cm.getMessage());
            }
            // The server limits from the accepted login are stored on the connection before the
            // object is marked open.
            connect.setStmtCnt(cm.getCount());
            connect.setStmtTimeout(cm.getTime());
            connect.setCacheSize(cm.getCacheSize());
        } catch (IOException ce) {
            // log reads the connect info from dbaccess, so it must run before dbaccess is closed
            // and set to null.
            log(ce);
            dbaccess.close();
            dbaccess = null;
            isClosed = true;

            int error_code = 0;

            String temp = ce.getMessage();

            // Server errors whose text starts with ORA carry a five-digit code right after the
            // prefix and separator. For "ORA-12345: text", substring(4,9) is "12345", so the
            // vendor code becomes 12345.
            if (temp != null && temp.startsWith("ORA")) {
                try{
                    error_code = Integer.valueOf(temp.substring(4,9));
                }catch(NumberFormatException e){
                    // When those five characters are not a number, the original IOException is
                    // rethrown unchanged.
                    throw ce;
                }
                throw new SQLException(temp, null, error_code);

            } else {
                // Messages without that prefix, including a null message, propagate as the
                // IOException itself.
                throw ce;
            }
        }
        // Reached only when all three handshake steps succeeded.
        isClosed = false;
    }

    /**
     * allocte a statement handle
     * @param stmt NdsStatement
     * @throws SQLException
     * @throws SQLWarning
     * @return int return a statement handle
     */
    public final synchronized int allocStmtHandle(NdsStatement stmt) throws SQLException, SQLWarning {
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setCmd(3);

        offset = 40;
        // Body layout is result set type at offset 40 and concurrency at 44, and the length of 48
        // covers both ints.
        msg.setInt(stmt.resultSetType, offset);
        offset += 4;
        msg.setInt(stmt.resultSetConcurrency, offset);
        offset += 4;
        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        // Any nonzero code leaves this method by an exception before the handle is read.
        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "allocStmtHandle(resultSetType:" +
                         stmt.resultSetType + ", stmt.resultSetType:" +
                         stmt.resultSetConcurrency + ")", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        return recvMsg.getStmtId();

    }

    /**
     * close the server's statement
     * @param stmt NdsStatement
     * @throws SQLException
     */
    public final synchronized void closeHandle(NdsStatement stmt) throws SQLException {
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        msg.setCmd(4);
        // The handle identifies which server statement to release; no body is needed.
        msg.setStmtId(stmt.handle);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "closeStatement()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * execute a sql
     * @param stmt NdsStatement
     * @param sql String
     * @param execType int
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsInfo return the information of executing a sql
     */
    public final synchronized NdsInfo executeSQL(NdsStatement stmt,
            String sql, int execType) throws SQLException, SQLWarning {
        // Runs one SQL text on an allocated statement with command 5 and returns an NdsInfo
        // describing the outcome. The body is execType at 40, the text length at 44 and the
        // terminated text from 48. Errors throw and warnings are chained onto stmt. When the
        // reply's flag byte says a result set follows, the column descriptors are parsed into the
        // NdsInfo and the rows carried in the same reply are handed to the statement's result set
        // cache.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        byte[] buf = Convertion.getBytes(sql, isServerUTF8);

        int len;
        // The length sent includes the terminator that setStringWithNTS writes: one byte for UTF-8
        // and two otherwise. A UTF-8 text of 8 bytes is therefore sent with length 9.
        if (isServerUTF8) {
            len = buf.length + 1;
        } else {
            len = buf.length + 2;
        }

        // msg is shared, so the statement id and command must be set again on every call.
        msg.setStmtId(stmt.handle);
        msg.setCmd(5);

        /**
         * msg buffer set
         */

        int offset = 0;
        offset = 40;

        msg.setInt(execType, offset);
        offset += 4;
        msg.setInt(len, offset);
        offset += 4;
        msg.setStringWithNTS(buf, offset, isServerUTF8);
        // Advancing by len rather than buf.length keeps the terminator inside the message; the
        // length then covers 48 + len bytes.
        offset += len;
        msg.setLength(offset);

        /**
         * exchange message with the server.
         */
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            // The SQL text is built into the method name passed on, so it reaches the error log.
            processError(sqlcode, recvMsg, "executeSQL(" + sql + ")", stmt);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, stmt);
        }

        NdsInfo des = new NdsInfo();

        // Only a positive code is recorded. Zero leaves the NdsInfo default in place, and negative
        // codes never get here because processError throws.
        if (sqlcode > 0) {
            des.setSQLCode(sqlcode);
        }

        long rowNum = recvMsg.getRowCount();
        // Negative counts from the reply are clamped to 0, so callers never see a negative row or
        // column count.
        rowNum = rowNum > 0 ? rowNum : 0;
        int colNum = recvMsg.getColumnCount();
        colNum = colNum > 0 ? colNum : 0;
        des.setRowCount(rowNum);

        offset = 40;

        // The byte at offset 40 is 1 when a result set follows. Any other value returns the
        // NdsInfo without result set or column data. Column descriptors begin right after this
        // byte, at offset 41.
        byte hasResult = recvMsg.getByte(offset);
        offset += 1;
        if (hasResult == 1) {
            des.setHasResultSet(true);
            /**
             * set the result set cursor ID.
             */
            des.setRsId(recvMsg.getResultSetId());

            // getColDesc returns the offset past the descriptors. The row data, however, is
            // located through the reply header rather than through this offset.
            offset = this.getColDesc(recvMsg, offset, colNum, des);

            // getResultSetData takes the row count and data start from the reply header, not from
            // rowNum or the offset computed above.
            this.getResultSetData(stmt, recvMsg, rowNum);
        }

        return des;
    }

    /**
     * get the column's description from message
     * @param recv NdsMsg
     * @param offset int
     * @param colNum int
     * @param des NdsInfo
     * @return int
     */
    private final int getColDesc(NdsMsg recv, int offset, int colNum,
                                 NdsInfo des) {
        // Walks colNum descriptors from offset. For each one, the fixed getters read type,
        // precision, scale, nullability, identity flag and five string lengths relative to the
        // same start. offset then skips the 26 fixed bytes and the five strings in order: name,
        // type name, table, schema and catalog. With colNum 0 nothing is written to des and offset
        // is returned unchanged.
        if (colNum > 0) {

            byte[] buf = recv.getBuffer();
            NdsField[] columnsInfo = new NdsField[colNum];

            for (int i = 0; i < colNum; i++) {
                columnsInfo[i] = new NdsField();

                int CType = recv.getCType(offset);

                int typePrec = recv.getPrec(offset);

                int typeScale = recv.getScale(offset);

                boolean nullable = recv.getNullable(offset);

                boolean isIdentity = recv.getIsIdentity(offset);

                short nameLen = recv.getNameLen(offset);

                short typeNameLen = recv.getTypeNameLen(offset);

                short tableLen = recv.getTableLen(offset);

                short schemaLen = recv.getSchemaLen(offset);

                short catalogLen = recv.getCatalogLen(offset);

                // 26 is the size of the fixed part. All the getters above index from the
                // descriptor start, so this advance must come after them.
                offset += 26;

                columnsInfo[i].setIdentity(isIdentity);

                columnsInfo[i].setName2(buf, offset, nameLen);
                // For example, with nameLen 2, typeNameLen 3 and empty table, schema and catalog,
                // the next descriptor starts 31 bytes after this one.
                offset += nameLen;

                columnsInfo[i].setTypeName(buf, offset, typeNameLen);
                offset += typeNameLen;

                columnsInfo[i].setTable(buf, offset, tableLen);
                offset += tableLen;

                columnsInfo[i].setSchema(buf, offset, schemaLen);
                offset += schemaLen;

                columnsInfo[i].setCatalog(buf, offset, catalogLen);
                offset += catalogLen;

                // Server type codes are mapped to java.sql.Types values through NdsType.
                int jdbcType = NdsType.CTypeToJdbcType(CType);

                columnsInfo[i].setJdbcSqlType(jdbcType);

                columnsInfo[i].setPrecision(typePrec);

                columnsInfo[i].setScale(typeScale);

                columnsInfo[i].setNullable(nullable);
            }

            // The array replaces any column info des held. The returned offset points at the byte
            // after the last descriptor.
            des.setColumnsInfo(columnsInfo);
            des.setHasResultSet(true);
        }
        return offset;
    }

    /**
     * get the result set's data from message
     * @param stmt NdsStatement
     * @param msg NdsMsg
     * @param rowNum long
     * @throws SQLException
     */
    private final void getResultSetData(NdsStatement stmt, NdsMsg msg,
                                        long rowNum) throws SQLException {
        /**
         * fetch data and save to buffer
         */
        int fetched_rows = msg.getStmtId();

        // The reply reuses header fields here: the statement id field holds the number of rows
        // carried, and the reserved field holds the byte offset where row data starts. For
        // example, length 500 and reserved 120 give 380 bytes of row data. With zero rows nothing
        // is cached and stmt.rsCache is left as it was.
        if (fetched_rows > 0) {
            int msgLen = msg.getLength();
            int off = msg.getReserved();
            int len = msgLen - off;
            // The cache is created on first use and kept on the statement, so later fetch calls
            // fill the same object.
            if (stmt.rsCache == null) {
                stmt.rsCache = new NdsResultSetCache(stmt);
            }
            stmt.rsCache.fillBuffer2(msg.getBuffer(), off,
                                     len, fetched_rows);
        }
    }

    /**
     * prepare a sql
     * @param pstmt NdsPreparedStatement
     * @param sql String
     * @param type int
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsInfo return the information of executing a sql
     */
    public final synchronized NdsInfo prepareSQL(NdsPreparedStatement pstmt,
            String sql, int type) throws SQLException, SQLWarning {
        // Prepares SQL on the server with command 6 and returns its parameter and column
        // descriptions. The type argument travels in the header's statement id field. The body
        // holds result set type at 40, concurrency at 44, text length at 48 and the terminated
        // text from 52. The new server handle is stored into pstmt.handle only after the reply has
        // passed error checking, so a failed prepare leaves the old handle in place.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;
        byte[] buf = Convertion.getBytes(sql, isServerUTF8);
        int len;
        if (isServerUTF8) {
            len = buf.length + 1;
        } else {
            len = buf.length + 2;
        }

        // The statement id slot carries the prepare type here; the real handle arrives in the
        // reply.
        msg.setStmtId(type);
        msg.setCmd(6);
        offset = 40;

        msg.setInt(pstmt.resultSetType, offset);
        offset += 4;
        msg.setInt(pstmt.resultSetConcurrency, offset);
        offset += 4;
        msg.setInt(len, offset);
        offset += 4;
        msg.setStringWithNTS(buf, offset, isServerUTF8);
        offset += len;
        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            // Warnings are chained onto the prepared statement rather than thrown, so preparation
            // still returns its description.
            processError(sqlcode, recvMsg, "prepareSQL(" + sql + ")", pstmt);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, pstmt);
        }

        NdsInfo des = new NdsInfo();

        if (sqlcode > 0) {
            des.setSQLCode(sqlcode);
        }

        int paraNum = recvMsg.getParamNum();
        paraNum = paraNum > 0 ? paraNum : 0;
        int colNum = recvMsg.getColumnCount();
        colNum = colNum > 0 ? colNum : 0;

        // The reply's reserved field tells whether descriptions were sent: 44 means no and 88
        // means yes. Any other value leaves gotDesc at its NdsInfo default.
        int tmp = recvMsg.getReserved();
        if (tmp == 44) {
            des.setGotDesc(false);
        } else if (tmp == 88) {
            des.setGotDesc(true);
        }

        // The descriptions start after two ints at offsets 40 and 44, that is at offset 48.
        offset = 40;
        offset += 4;

        offset += 4;

        // Parameter descriptors come first and column descriptors follow directly, so the offset
        // returned by getParaDesc is where getColDesc starts.
        if (des.getGotDesc()) {
            offset = this.getParaDesc(recvMsg, offset, paraNum, des);
            offset = this.getColDesc(recvMsg, offset, colNum, des);
        } else {
            // Without descriptions, placeholder parameters are still created, so the statement has
            // one NdsParameter per marker to bind values into.
            NdsParameter[] paramsInfo = new NdsParameter[paraNum];
            for (int i = 0; i < paraNum; i++) {
                paramsInfo[i] = new NdsParameter();
            }
            des.setParamsInfo(paramsInfo);
        }
        pstmt.handle = recvMsg.getStmtId();
        return des;
    }

    /**
     * get parameter's info from message
     * @param recv NdsMsg
     * @param offset int
     * @param paraNum int
     * @param des NdsInfo
     * @return int
     */
    private final int getParaDesc(NdsMsg recv, int offset, int paraNum,
                                  NdsInfo des) {
        // Reads paraNum parameter descriptors with the same 26-byte fixed part plus five strings
        // as a column descriptor, and stores the resulting NdsParameter array on des. With paraNum
        // 0, des is left alone and offset comes back unchanged.
        if (paraNum > 0) {

            byte[] buf = recv.getBuffer();
            NdsParameter[] paramsInfo = new NdsParameter[paraNum];

            for (int i = 0; i < paraNum; i++) {
                paramsInfo[i] = new NdsParameter();

                // The parameter type is read at this offset, but its value is not kept.
                recv.getParamType(offset);

                int dataType = recv.getCType(offset);

                int typePrec = recv.getPrec(offset);

                int typeScale = recv.getScale(offset);

                boolean nullable = recv.getNullable(offset);

                short nameLen = recv.getNameLen(offset);

                short typeNameLen = recv.getTypeNameLen(offset);

                short tableLen = recv.getTableLen(offset);

                short schemaLen = recv.getSchemaLen(offset);

                short catalogLen = recv.getCatalogLen(offset);

                // The advance past the fixed part must follow the getters, which all read relative
                // to the descriptor start.
                offset += 26;

                // If copying the strings or mapping the type throws, the exception is printed and
                // the loop goes on. offset is then advanced only past the parts already read,
                // while precision, scale and nullability are still set.
                try {
                    paramsInfo[i].setName2(buf, offset, nameLen);

                    offset += nameLen;

                    paramsInfo[i].setTypeName(buf, offset, typeNameLen);
                    offset += typeNameLen;
                    paramsInfo[i].setTable(buf, offset, tableLen);
                    offset += tableLen;
                    paramsInfo[i].setSchema(buf, offset, schemaLen);
                    offset += schemaLen;
                    paramsInfo[i].setCatalog(buf, offset, catalogLen);
                    offset += catalogLen;
                    paramsInfo[i].setJdbcSqlType(NdsType.CTypeToJdbcType(
                            dataType));

                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
                paramsInfo[i].setPrecision(typePrec);
                paramsInfo[i].setScale(typeScale);
                paramsInfo[i].setNullable(nullable);
            }
            des.setParamsInfo(paramsInfo);
        }
        return offset;
    }

    /**
     * fetch
     * @param stmt NdsStatement
     * @param curPos long
     * @param resultSet NdsResultSet
     * @throws SQLException
     * @throws SQLWarning
     * @return int
     */
    public final synchronized int fetch(NdsStatement stmt, long curPos,
                                        NdsResultSet resultSet) throws
            SQLException,
            SQLWarning {
        // Requests the next block of rows at curPos for stmt's open cursor with command 8 and
        // loads them into stmt.rsCache, which must already exist. Every path through the loop body
        // breaks, so one request goes out per call. Returns 0 after data was loaded, or -5007 at
        // end of data, when resultSet.currentRow becomes -1. Other negative codes throw through
        // processError, and positive ones throw as a warning because no statement is passed.
        int sqlcode = 0;
        NdsMsg recvMsg = null;
        int bufLen = 32768;
        int totalLen = 0;
        byte[] buf = null;
        byte[] buf2 = null;
        int fetchNum = 0;

        /**
         * keep fetched rows and data in cache
         */
        totalLen = 0;
        int offset = 0;

        try {
            while (true) {
                msg.setCmd(8);
                msg.setStmtId(stmt.handle);
                // The row count field is set to Long.MAX_VALUE. The body carries only the 8-byte
                // cursor position, giving a 48-byte message.
                msg.setRowCount(Long.MAX_VALUE);
                int off = 40;
                msg.setLong(curPos, off);
                off += 8;
                msg.setLength(off);

                dbaccess.send(msg);
                recvMsg = dbaccess.readPacket();
                sqlcode = recvMsg.getSQLCODE();
                // -5007 marks no more rows. buf then stays null, and the cache below is filled
                // with a null buffer and zero rows.
                if (sqlcode == -5007) {
                    resultSet.currentRow = -1;
                    break;
                } else {
                    if (sqlcode < 0) {
                        processError(sqlcode, recvMsg, "fetch()", stmt);
                    } else if (sqlcode > 0) {
                        processWarning(sqlcode, recvMsg, null);
                    }
                    if (buf == null) {
                        buf = new byte[bufLen];
                    }
                    // When the block does not fit, the buffer is replaced by one sized totalLen +
                    // reply length + 65536 and the old bytes are copied. With the first 32768-byte
                    // buffer and a 40000-byte reply, the new buffer holds 105536 bytes.
                    if ((totalLen + recvMsg.getLength()) > buf.length) {
                        buf2 = new byte[totalLen + recvMsg.getLength() + 65536];
                        System.arraycopy(buf, 0, buf2, 0, buf.length);
                        buf = buf2;
                    }
                    // Only the body after the 40-byte header is copied, so offset and totalLen
                    // advance by the reply length minus 40.
                    System.arraycopy(recvMsg.getBuffer(), 40, buf,
                                     offset, recvMsg.getLength() - 40);
                    offset += recvMsg.getLength() - 40;
                    totalLen += recvMsg.getLength() - 40;
                    // In fetch replies the statement id field holds the number of rows in this
                    // block, and the row count field holds the cursor's current row.
                    fetchNum += recvMsg.getStmtId();
                    curPos += recvMsg.getStmtId();
                    resultSet.currentRow = recvMsg.getRowCount();
                    break;
                }
            } // while
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        stmt.rsCache.fillBuffer(buf, totalLen, fetchNum);
        return sqlcode;

    }

    /**
     * execute prepared sql
     * @param stmt NdsStatement
     * @param inParas NdsParameter[]
     * @param des NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsInfo
     */
    public final synchronized NdsInfo executePrepared(NdsStatement stmt,
            NdsParameter[] inParas,
            NdsInfo des) throws SQLException,
            SQLWarning {
        // Executes a prepared statement. setParasMsg builds the command 7 request into msg with
        // the values inline, and the reply is read. While the server answers 99, it wants the long
        // value of one parameter, which putBlobData streams in chunks. The final reply, whichever
        // exchange produced it, goes to getDescAndResultSet for error checking, out values and
        // result set data.
        NdsMsg recv = null;
        setParasMsg(stmt, inParas, des);
        try {
            dbaccess.send(msg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recv.getSQLCODE();
        // putData fills these 4-byte arrays with the next parameter id and the SQLCODE, so the
        // loop can read both after each upload.
        byte[] nextParamId = new byte[4];
        byte[] code = new byte[4];
        // The reply's parameter number is 1-based, hence inParas[paramId - 1]. A request for
        // parameter 2, for example, streams inParas[1].
        int paramId = recv.getParamNum();
        // the server asks for long data of a parameter while sqlcode is 99
        while (sqlcode == 99) {
            recv = this.putBlobData(stmt.handle, paramId, inParas[paramId - 1],
                                    nextParamId, code, stmt.connection.getSvrConnType(),
                                    stmt);
            // The next id and code come from the reply to the last chunk, and the loop repeats for
            // as long as that code is 99.
            paramId = Convertion.fourByteToInt(nextParamId);
            sqlcode = Convertion.fourByteToInt(code);
        }
        // recv is either the reply to the original execute or, after uploads, the reply to the
        // last chunk sent.
        return this.getDescAndResultSet(stmt, recv, des, false);
    }

    /**
     * send blob data to server
     * @param handle int
     * @param paramIndex int
     * @param inPara NdsParameter
     * @param nextParamId byte[]
     * @param code byte[]
     * @param conn_type int
     * @param stmt Statement
     * @throws SQLException
     * @return NdsMsg
     */
    private final synchronized NdsMsg putBlobData(int handle, int paramIndex,
                                                  NdsParameter inPara,
                                                  byte[] nextParamId, byte[] code,
                                                  int conn_type,
                                                  Statement stmt) throws
            SQLException {
        // Sends one parameter's long value as a series of command 21 messages. The chunk size is
        // 32700 bytes when the server connection type is 1 and 2000 otherwise, but 10202 for CLOB
        // values regardless of that type. Each full-size chunk is sent with end flag 0. The first
        // shorter chunk, possibly empty, is sent with flag 1, and its reply is returned.
        int maxLen;
        if (conn_type == 1) {
            maxLen = 32700;
        } else {
            maxLen = 2000;
        }
        int len = 0;
        int off = 0;
        NdsMsg blobMsg = new NdsMsg();

        // Data bytes start at offset 45: the 40-byte header, a 1-byte end flag at 40 and a 4-byte
        // length at 41.
        int msgOff = 45;
        if (inPara.getJdbcSqlType() == Types.CLOB) {
            maxLen = 10202;
        }
        // getBytes2 copies up to maxLen bytes of the value, starting at byte off, into the message
        // buffer and returns how many it copied.
        len = inPara.getBytes2(blobMsg.getBuffer(), msgOff, off, maxLen);
        // Example with maxLen 32700 and a 70000-byte value: 32700 and 32700 go out with flag 0,
        // then 4600 is shorter and goes out with flag 1. A 4000-byte value with maxLen 2000 sends
        // two full chunks; the loop then sees 0 and ends, and an empty chunk with flag 1 closes
        // the value.
        while (len > 0) {
            if (len < maxLen) {
                return this.putData(handle, blobMsg, paramIndex, len,
                                    (byte) 1, nextParamId, code, stmt);
            } else {
                this.putData(handle, blobMsg, paramIndex, len,
                             (byte) 0, nextParamId, code, stmt);
            }
            off += maxLen;
            len = inPara.getBytes2(blobMsg.getBuffer(), msgOff, off, maxLen);
        }
        // Reached when a read returns no bytes, including for an empty value, so the server still
        // receives a final chunk with the end flag set.
        return this.putData(handle, blobMsg, paramIndex, len,
                            (byte) 1, nextParamId, code, stmt);
    }

    /**
     * send blob data to server
     * @param handle int
     * @param blobMsg NdsMsg
     * @param paramIndex int
     * @param len int
     * @param isOver byte
     * @param nextParamId byte[]
     * @param code byte[]
     * @param stmt Statement
     * @throws SQLException
     * @return NdsMsg
     */
    private final NdsMsg putData(int handle, NdsMsg blobMsg, int paramIndex,
                                 int len, byte isOver, byte[] nextParamId, byte[] code,
                                 Statement stmt) throws SQLException {
        // Sends one chunk already placed at offset 45 of blobMsg and reports the reply back
        // through the two 4-byte arrays: the next parameter the server asks for, and the SQLCODE.
        // Negative codes throw. Positive ones, including 99, are not processed here and go back to
        // the caller's loop.
        NdsMsg recvMsg = null;
        int msgLen = 0;
        // The total length is the 45-byte prefix plus the chunk, so an empty final chunk is a
        // 45-byte message.
        msgLen = 45 + len;
        blobMsg.setStmtId(handle);
        blobMsg.setCmd(21);
        // The parameter field tells the server which 1-based parameter this chunk belongs to.
        blobMsg.setParamNum(paramIndex);
        blobMsg.setLength(msgLen);
        blobMsg.setByte(isOver, 40);
        blobMsg.setInt(len, 41);
        try {
            dbaccess.send(blobMsg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "putData()", stmt);
        }
        // Both ints are copied into the arrays as 4 bytes each, because the caller reads them back
        // with fourByteToInt.
        System.arraycopy(Convertion.IntToByteArray(recvMsg.getParamNum()), 0,
                         nextParamId, 0, 4);
        System.arraycopy(Convertion.IntToByteArray(sqlcode), 0, code, 0, 4);
        return recvMsg;
    }

    /**
     * set a sql execute msg before execute sql
     * @param stmt NdsStatement
     * @param inParas NdsParameter[]
     * @param des NdsInfo
     * @throws SQLException
     * @return boolean
     */
    private boolean setParasMsg(NdsStatement stmt, NdsParameter[] inParas,
                                NdsInfo des) throws SQLException {
        // Encodes one execution's parameters into msg as command 7 with row count 1. Each
        // parameter gets six ints: 0-based index, in/out type, SQL type, precision, scale and data
        // length. For an ordinary non-null input, the value bytes follow. Returns false in every
        // case.
        int paramTotal = inParas.length;
        NdsParameter inPara = null;

        int i = 0;
        boolean ret = false;
        boolean isOutParam = false; //whether the parameter is an out parameter

        msg.setStmtId(stmt.handle);
        msg.setCmd(7);
        msg.setRowCount(1);
        int offset = 40;
        int k = 0;

        /**
         * set buffer size before execute
         */

        for (i = 0; i < paramTotal; i++) {
            // Only procedureColumnOut counts as output here. Other in/out types take the input
            // branch and need an input value.
            isOutParam = false;
            inPara = inParas[i];
            k++;
            if (inPara.getInOutType() == DatabaseMetaData.procedureColumnOut) {
                isOutParam = true;
            }
            int type;
            if (isOutParam) {
                // A REAL output parameter is described to the server as DOUBLE.
                if (inPara.getRegisterParamType() == Types.REAL) {
                    type = Types.DOUBLE;
                } else {
                    type = inPara.getRegisterParamType();
                }
            } else {
                type = inPara.getJdbcSqlType();
            }
            // Worst-case end of this entry is 24 bytes of ints plus the value bytes for ordinary
            // inputs. When that would not fit, the buffer is replaced with one 32 KiB larger than
            // this end, keeping the bytes already written.
            int offset2 = offset + 6 * 4;
            if (!isOutParam && !(type == Types.CLOB || type == Types.BLOB ||
                           type == Types.LONGVARBINARY || type == Types.
                           LONGVARCHAR)) {
                offset2 += inPara.getInValue().length;
            }
            if (offset2 >= (msg.getBufLength())) {
                byte[] buf = new byte[offset2 + 32 * 1024];
                System.arraycopy(msg.getBuffer(), 0, buf, 0, msg.getBufLength());
                msg.setBuffer(buf);
            }
            // The index written is 0-based, while the server's long-data requests name parameters
            // 1-based.
            msg.setInt(i, offset);
            offset += 4;
            msg.setInt(inPara.getInOutType(), offset);
            offset += 4;
            boolean inDataNull;
            if (!isOutParam) {
                inDataNull = inPara.getIsInDataNull();
            } else {
                inDataNull = true;
            }
            msg.setInt(type, offset);
            offset += 4;

            int prec;
            if (!isOutParam) {
                prec = inPara.getPrecision();
            } else {
                int scale;
                if (inPara.hasRegisterScale()) {
                    scale = inPara.getRegisterParamScale();
                } else {
                    scale = 0;
                }
                // Output precision is derived by NdsType from the registered type and scale, with
                // scale 0 when none was registered.
                prec = NdsType.CPrecToJdbcPrec(type, scale);
            }

            msg.setInt(prec, offset);
            offset += 4;
            int scale;
            if (!isOutParam) {
                scale = inPara.getScale();
            } else {
                if (inPara.hasRegisterScale()) {
                    scale = inPara.getRegisterParamScale();
                } else {
                    scale = 0;
                }
            }
            msg.setInt(scale, offset);
            offset += 4;
            // Data length -1 marks an output or a null input. Length 0 marks a LOB or LONG type
            // whose bytes are sent later, when the server answers 99. Otherwise the length is the
            // value length. Example: a non-null 4-byte INTEGER at offset 40 takes bytes 40 to 63
            // for the ints and 64 to 67 for the value, so the next entry starts at 68.
            int dataLen;
            if (isOutParam) {
                dataLen = -1;
            } else if (inDataNull) {
                dataLen = -1;
            } else if (!(type == Types.CLOB || type == Types.BLOB ||
                         type == Types.LONGVARBINARY ||
                         type == Types.LONGVARCHAR)) {
                dataLen = inPara.getInValue().length;
            } else {
                dataLen = 0;
            }

            msg.setInt(dataLen, offset);
            offset += 4;
            if (!isOutParam && !inDataNull && !(type == Types.CLOB ||
                                          type == Types.BLOB ||
                                          type == Types.LONGVARBINARY ||
                                          type == Types.LONGVARCHAR)) {
                msg.setParamData(offset, inPara.getInValue());
                offset += inPara.getInValue().length;
            }

        }
        // k equals the number of parameters and goes into the header's parameter count field.
        msg.setParamNum(k);

        msg.setLength(offset);

        return ret;

    }

    /**
     * according to the prepared sql execution result, receive the description and result set from server
     * @param stmt NdsStatement
     * @param recv NdsMsg
     * @param des NdsInfo
     * @param isMoreResult boolean
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsInfo
     */
    private NdsInfo getDescAndResultSet(NdsStatement stmt, NdsMsg recv,
                                        NdsInfo des, boolean isMoreResult) throws
            SQLException,
            SQLWarning {
        // Decodes the reply to an execute or more-results request. Errors throw, and warnings are
        // chained onto stmt, except codes 1, 99 and 100, which pass silently. Out parameter
        // values, when present, come first from offset 40 as a 2-byte length plus bytes. A flag
        // byte then tells whether column descriptors and row data follow. The same des is updated
        // and returned.
        int sqlcode = recv.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recv, "getResultSet()", stmt);
        } else if (sqlcode > 1 && sqlcode != 99 && sqlcode != 100) {
            processWarning(sqlcode, recv, stmt);
        }
        long rowNum = recv.getRowCount();
        int paraNum = recv.getParamNum();
        paraNum = paraNum > 0 ? paraNum : 0;
        int colNum = recv.getColumnCount();
        colNum = colNum > 0 ? colNum : 0;
        // The row count is copied as received, without the clamping used for plain execute
        // replies.
        des.setRowCount(rowNum);
        int offset = 40;
        // Out values are read only for the first result of an execute, and only when the statement
        // has out parameters. getMoreResult passes true, so its replies start directly with the
        // flag byte.
        if ((!isMoreResult) && (des.getOutParamCount() > 0)) {
            int outParamNum = recv.getParamNum();
            // The number of values in the reply must equal the expected count; otherwise nothing
            // is read and the call throws.
            if (outParamNum != des.getOutParamCount()) {
                throw new SQLException("param not match");
            }
            int[] foot = new int[outParamNum];
            int allParamCount = des.getParameterCount();
            int j = 0;
            int type;
            // foot maps the i-th returned value to the position of the i-th parameter that is not
            // plain IN. For example, parameters IN, OUT, INOUT give foot = [1, 2].
            for (int i = 0; i < allParamCount; i++) {
                type = des.getParamsInfo()[i].getInOutType();
                if (type == DatabaseMetaData.procedureColumnIn) {
                    continue;
                } else {
                    foot[j] = i;
                    j++;
                }
            }
            NdsParameter[] allParams = des.getParamsInfo();
            byte[] value = null;
            boolean isOutNull;
            int outParamValueLen;
            for (int i = 0; i < (outParamNum); i++) {
                isOutNull = false;
                outParamValueLen = recv.getShort(offset);
                offset += 2;
                // A length of -1 marks SQL NULL: no value bytes are consumed, and the parameter is
                // flagged null after an empty value is set. Example: lengths 4 then -1 starting at
                // offset 40 leave the flag byte at 40 + 2 + 4 + 2 = 48.
                if (outParamValueLen == -1) {
                    outParamValueLen = 0;
                    isOutNull = true;
                }
                value = recv.getBytes(offset, outParamValueLen);
                allParams[foot[i]].clearOutParam();
                allParams[foot[i]].setOutValue(value);
                allParams[foot[i]].setOutDataBound(true);

                if (isOutNull) {
                    allParams[foot[i]].setOutNull();
                }
                offset += outParamValueLen;
            }
        }
        // For an execute with out parameters, this flag byte sits right after the last out value;
        // otherwise it is at offset 40.
        byte hasResult = recv.getByte(offset);
        offset += 1;
        if (hasResult == 1) {
            des.setHasResultSet(true);
            offset = this.getColDesc(recv, offset, colNum, des);
            this.getResultSetData(stmt, recv, rowNum);
        } else {
            des.setHasResultSet(false);
        }
        return des;
    }

    /**
     * get the next result set by stmt
     * @param stmt NdsStatement
     * @param des NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsInfo return the information by next result set
     */
    public final synchronized NdsInfo getMoreResult(NdsStatement stmt,
            NdsInfo des) throws SQLException,
            SQLWarning {
        // Asks for the statement's next result with a header-only command 9 and decodes it with
        // getDescAndResultSet in more-results mode. That mode skips out parameter values and
        // updates the same des.
        NdsMsg recv = null;
        msg.setStmtId(stmt.handle);
        msg.setCmd(9);
        msg.setLength(40);
        try {
            dbaccess.send(msg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return getDescAndResultSet(stmt, recv, des, true);
    }

    /**
     * commit work
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void commitWork() throws SQLException, SQLWarning {
        // Commits with a header-only command 12 and leaves msg's statement id as it is. Errors and
        // warnings are both thrown.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        msg.setCmd(12);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "commit()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * rollback work
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void rollbackWork() throws SQLException,
            SQLWarning {
        // Rolls back with command 13. A 0 at offset 36 and no body set this request apart from the
        // savepoint overload, which writes the savepoint type there and a name after it.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        msg.setCmd(13);
        msg.setInt(0, 36);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "rollBack()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * rollback work to svpt
     * @param svpt NdsSavepoint
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void rollbackWork(NdsSavepoint svpt) throws
            SQLException,
            SQLWarning {
        // Rolls back to a savepoint with the same command 13, the savepoint type at offset 36 and
        // the name as a length plus bytes from offset 40.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        msg.setCmd(13);
        msg.setInt(svpt.getType(), 36);

        int offset = 40;
        String name;
        // Type 2 savepoints are sent by name. Any other type uses "save" followed by the id, so id
        // 3 becomes "save3", a 5-byte name. createSvpt and removeSvpt form names the same way.
        if (svpt.getType() == 2) {
            name = svpt.getSavepointName();
        } else {
            name = "save" + Integer.toString(svpt.getSavepointId());
        }
        // The length is the byte count of the name in the platform default encoding.
        int tmpLen = name.getBytes().length;
        msg.setInt(tmpLen, offset);
        offset += 4;
        msg.setString(name, offset);
        offset += tmpLen;
        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "rollBack()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * execute batch whith array list
     * @param stmt NdsStatement
     * @param m_batchItems ArrayList
     * @throws SQLException
     * @throws SQLWarning
     * @return int[] return the result of batch
     */
    public final synchronized int[] executeBatch(NdsStatement stmt,
            ArrayList m_batchItems) throws SQLException, SQLWarning {
        // Sends all batch SQL texts in one command 17 message, with 1 at offset 36 and the count
        // in the row count field. Each text is written as a length plus the terminated text,
        // starting at offset 40. Every item must be a String, or the cast fails. The reply's row
        // count gives how many update counts follow as ints from offset 40; a count of zero gives
        // null rather than an empty array.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        int rows = m_batchItems.size();

        msg.setStmtId(stmt.handle);
        msg.setCmd(17);
        msg.setRowCount(rows);
        msg.setParamNum(0);
        msg.setInt(1, 36);
        offset = 40;
        byte[] buf;
        int len;

        for (int i = 0; i < rows; i++) {
            buf = Convertion.getBytes((String)m_batchItems.get(i), isServerUTF8);

            // Same terminator rule as executeSQL: one extra byte for UTF-8, two otherwise.
            if (isServerUTF8) {
                len = buf.length + 1;
            } else {
                len = buf.length + 2;
            }

            msg.setInt(len, offset);
            offset += 4;
            msg.setStringWithNTS(buf, offset, isServerUTF8);
            offset += len;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            // processError turns code -5004 into a BatchUpdateException carrying the counts of the
            // statements that ran.
            processError(sqlcode, recvMsg, "executeBatch()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        // For example, a reply row count of 3 reads the ints at offsets 40, 44 and 48.
        rows = (int) recvMsg.getRowCount();
        if (rows == 0) {
            return null;
        }
        offset = 40;
        int[] updateCount = new int[rows];

        for (int i = 0; i < rows; i++) {
            updateCount[i] = recvMsg.getInt(offset);
            offset += 4;
        }
        return updateCount;

    }

    /**
     * execute prepared with array list
     * @param stmt NdsStatement
     * @param inParas ArrayList
     * @param des NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return int[] return the result
     */
    public final synchronized int[] executePreparedBatch(NdsStatement stmt,
            ArrayList inParas,
            NdsInfo des) throws SQLException,
            SQLWarning {

        // Runs a prepared statement for many parameter rows in one exchange. setBatchParasMsg
        // packs every row, and the reply is decoded as in executeBatch, with null for zero update
        // counts. Both errors and warnings are thrown, since no statement is passed.
        NdsMsg recv = null;
        int offset = 0;
        int rows = 0;

        int i = 0;

        this.setBatchParasMsg(stmt, inParas, des);
        try {
            dbaccess.send(msg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recv.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recv, "executePreparedBatch()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recv, null);
        }

        rows = (int) recv.getRowCount();
        if (rows == 0) {
            return null;
        }
        offset = 40;
        int[] updateCount = new int[rows];
        for (i = 0; i < rows; i++) {
            updateCount[i] = recv.getInt(offset);
            offset += 4;
        }
        return updateCount;

    }

    /**
     * according to the parameters in ArrayList,Set execute messge
     * @param stmt NdsStatement
     * @param inParas ArrayList
     * @param des NdsInfo
     * @throws SQLException
     * @return boolean always false
     */
    private boolean setBatchParasMsg(NdsStatement stmt, ArrayList inParas,
                                     NdsInfo des) throws SQLException {
        // Packs every row of parameters back to back into msg as command 17, with 2 at offset 36
        // and the row count equal to the number of rows. Each row is encoded exactly as
        // setParasMsg encodes one execution. Returns false in every case.
        NdsParameter[] param = null;
        NdsParameter inPara = null;
        boolean ret = false;
        boolean isOutParam = false; //whether the parameter is an out parameter

        int inParasSize = inParas.size();
        msg.setStmtId(stmt.handle);
        msg.setCmd(17);
        msg.setRowCount(inParasSize);
        msg.setInt(2, 36);

        int offset = 40;
        int k = 0;

        /**
         * set message buffer size before executing
         */
        for (int j = 0; j < inParasSize; j++) {
            // Each list element must be an NdsParameter array, and one array is one row.
            param = (NdsParameter[])inParas.get(j);
            int paramTotal = param.length;
            // k restarts for each row, so the parameter count sent is that of the last row. An
            // empty list sends 0 with only the 40-byte header.
            k = 0;
            for (int i = 0; i < paramTotal; i++) {
                isOutParam = false;
                inPara = param[i];
                k++;
                if (inPara.getInOutType() == DatabaseMetaData.procedureColumnOut) {
                    isOutParam = true;
                }
                int type;
                if (isOutParam) {
                    if (inPara.getRegisterParamType() == Types.REAL) {
                        type = Types.DOUBLE;
                    } else {
                        type = inPara.getRegisterParamType();
                    }
                } else {
                    type = inPara.getJdbcSqlType();
                }
                // Same growth check as setParasMsg. offset runs on across rows, so the buffer may
                // grow several times within one batch.
                int offset2 = offset + 6 * 4;
                if (!isOutParam && !(type == Types.CLOB || type == Types.BLOB ||
                               type == Types.LONGVARBINARY || type == Types.
                               LONGVARCHAR)) {
                    offset2 += inPara.getInValue().length;
                }
                if (offset2 >= (msg.getBufLength())) {
                    byte[] buf = new byte[offset2 + 32 * 1024];
                    System.arraycopy(msg.getBuffer(), 0, buf, 0,
                                     msg.getBufLength());
                    msg.setBuffer(buf);
                }
                msg.setInt(i, offset);
                offset += 4;
                msg.setInt(inPara.getInOutType(), offset);
                offset += 4;
                boolean inDataNull;
                if (!isOutParam) {
                    inDataNull = inPara.getIsInDataNull();
                } else {
                    inDataNull = true;
                }
                msg.setInt(type, offset);
                offset += 4;

                int prec;
                if (!isOutParam) {
                    prec = inPara.getPrecision();
                } else {
                    int scale;
                    if (inPara.hasRegisterScale()) {
                        scale = inPara.getRegisterParamScale();
                    } else {
                        scale = 0;
                    }
                    prec = NdsType.CPrecToJdbcPrec(type, scale);
                }

                msg.setInt(prec, offset);
                offset += 4;
                int scale;
                if (!isOutParam) {
                    scale = inPara.getScale();
                } else {
                    if (inPara.hasRegisterScale()) {
                        scale = inPara.getRegisterParamScale();
                    } else {
                        scale = 0;
                    }
                }
                msg.setInt(scale, offset);
                offset += 4;
                int dataLen;
                if (isOutParam) {
                    dataLen = -1;
                } else if (inDataNull) {
                    dataLen = -1;
                } else if (!(type == Types.CLOB || type == Types.BLOB ||
                             type == Types.LONGVARBINARY ||
                             type == Types.LONGVARCHAR)) {
                    dataLen = inPara.getInValue().length;
                } else {
                    dataLen = 0;
                }
                msg.setInt(dataLen, offset);
                offset += 4;

                if (!isOutParam && !inDataNull && !(type == Types.CLOB ||
                                              type == Types.BLOB ||
                                              type == Types.LONGVARBINARY ||
                                              type == Types.LONGVARCHAR)) {
                    msg.setParamData(offset, inPara.getInValue());
                    offset += inPara.getInValue().length;

                }
            }
        }
        msg.setParamNum(k);
        msg.setLength(offset);
        return ret;
    }

    /**
     * transform the specified string to jdbc parrern string
     * @param sql String
     * @throws SQLException
     * @throws SQLWarning
     * @return String return the jdbc's patrern string
     */
    public final synchronized String nativeSql(String sql) throws SQLException,
            SQLWarning {
        // Sends SQL text with command 18 and returns the server's translated text. The reply holds
        // a 4-byte length at offset 40 and that many bytes decoded as UTF-16LE. Both errors and
        // warnings are thrown.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setCmd(18);

        byte[] buf = Convertion.getBytes(sql, isServerUTF8);
        int len;
        if (isServerUTF8) {
            len = buf.length + 1;
        } else {
            len = buf.length + 2;
        }

        offset = 40;

        msg.setInt(len, offset);
        offset += 4;
        msg.setStringWithNTS(buf, offset, isServerUTF8);
        offset += len;
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "nativeSql(" + sql + ")", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }
        // The reply body reuses offset 40 for its own length, independent of the request layout.
        offset = 40;
        len = recvMsg.getInt(offset);
        offset += 4;

        return recvMsg.getString(offset, len, "UTF-16LE");
    }

    /**
     * cancel a execute of statement
     * @param stmt NdsStatement
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void cancel(NdsStatement stmt) throws
            SQLException,
            SQLWarning {
        // Requests cancellation of stmt's execution with a header-only command 19. Warnings are
        // thrown, not stored, because no statement is passed.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        msg.setStmtId(stmt.handle);
        msg.setCmd(19);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "cancel()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * operation result set
     * @param stmt NdsStatement
     * @param row long
     * @param operation int
     * @param updatedParam boolean[]
     * @param params NdsParamValue[]
     * @param columnCount int
     * @param colInfo NdsField[]
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void updateResultSet(NdsStatement stmt, long row,
            int operation,
            boolean[] updatedParam,
            NdsParamValue[] params,
            int columnCount,
            NdsField[] colInfo) throws
            SQLException,
            SQLWarning {
        // Applies a row change through the statement's cursor with command 16, the row number in
        // the row count field and the operation code at offset 40. For any operation other than 2,
        // each updated column is encoded as in setParasMsg, always as an input. Its precision is
        // the value's byte length and its scale comes from the column info; CLOB and BLOB columns
        // send data length 0 and no bytes. Operation 2 sends no column data.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        boolean inDataNull;
        msg.setStmtId(stmt.handle);
        msg.setCmd(16);
        msg.setRowCount(row);

        int offset = 40;
        msg.setInt(operation, offset);
        offset += 4;
        int offsetTmp = offset;

        if (operation != 2) {
            for (int i = 0; i < columnCount; i++) {
                // updatedParam, params and colInfo are indexed in parallel by the 0-based column
                // position, and each needs at least columnCount entries.
                if (updatedParam[i]) {
                    int type = colInfo[i].getJdbcSqlType();
                    int offset2 = offset + 6 * 4;
                    if (!((type == Types.CLOB) ||
                          (type == Types.BLOB))) {
                        offset2 += params[i].getInValue().length;
                    }
                    if (offset2 >= msg.getBufLength()) {
                        byte[] buf2 = new byte[offset2 + 32 * 1024];
                        System.arraycopy(msg.getBuffer(), 0, buf2, 0,
                                         msg.getBufLength());
                        msg.setBuffer(buf2);
                    }
                    msg.setInt(i, offset);
                    offset += 4;
                    inDataNull = params[i].getIsInDataNull();
                    // Updated values are always described as inputs, whatever the column is.
                    msg.setInt(DatabaseMetaData.procedureColumnIn, offset);
                    offset += 4;
                    msg.setInt(type, offset);
                    offset += 4;
                    // Precision here is the byte length of the new value, not the column's
                    // declared precision.
                    int prec = params[i].getInValue().length;
                    msg.setInt(prec, offset);
                    offset += 4;
                    int scale = colInfo[i].getScale();
                    msg.setInt(scale, offset);
                    offset += 4;
                    int dataLen;
                    if (inDataNull) {
                        dataLen = -1;
                    } else if (!((type == Types.CLOB) ||
                                 (type == Types.BLOB))) {
                        dataLen = params[i].getInValue().length;
                    } else {
                        dataLen = 0;
                    }

                    msg.setInt(dataLen, offset);
                    offset += 4;
                    if (!inDataNull &&
                        !((type == Types.CLOB) || (type == Types.BLOB))) {
                        msg.setParamData(offset, params[i].getInValue());
                        offset += params[i].getInValue().length;
                    }
                }
            }
        }

        // When no column is marked as updated, the body is still just the operation code. For any
        // operation other than 2, the method then returns without contacting the server.
        if ((operation != 2) && (offset == offsetTmp)) {
            return;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "updateResultSet()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }
    }

    /**
     * get blob's length
     * @param handle int
     * @param colid int
     * @param rowid long
     * @throws SQLException
     * @return int return the length
     */
    public final synchronized int blobGetLen(int handle, int colid, long rowid) throws
            SQLException {

        // Asks for the length of a LOB value with command 22 in a fresh message, so msg is
        // untouched. The column id is cast to short for the column count field, and the row id
        // goes in the row count field. The int at offset 40 of the reply is returned, and warnings
        // are not examined.
        int offset = 40;

        NdsMsg lobMsg = new NdsMsg();
        lobMsg.setStmtId(handle);
        lobMsg.setCmd(22);
        lobMsg.setColumnCount((short) colid);
        lobMsg.setRowCount(rowid);
        lobMsg.setLength(40);
        NdsMsg recv = null;
        try {
            dbaccess.send(lobMsg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recv.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recv, "blobGetLen()", null);
        }

        return recv.getInt(40);

    }

    /**
     * get blob's value which is byte[]
     * @param handle int
     * @param colid int
     * @param rowid long
     * @throws SQLException
     * @return byte[] return the value by byte[]
     */
    public final synchronized byte[] blobGetBytes(int handle, int colid,
                                                  long rowid) throws
            SQLException {

        // Reads a LOB value with command 20 in a fresh message. Code 100 or a length of -1 returns
        // null. The returned array is one byte longer than the data, and its last byte holds the
        // reply's reserved field. For example, 3 data bytes give a 4-byte array whose byte 3 is
        // that field.
        NdsMsg lobMsg = new NdsMsg();
        lobMsg.setStmtId(handle);
        lobMsg.setCmd(20);
        lobMsg.setColumnCount((short) colid);
        lobMsg.setRowCount(rowid);
        lobMsg.setLength(40);
        NdsMsg recv = null;
        try {
            dbaccess.send(lobMsg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recv.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recv, "blobGetBytes()", null);
        }
        if (sqlcode == 100) {
            return null;
        }

        int offset = 40;
        int len = recv.getInt(offset);
        offset += 4;
        if (len == -1) {
            return null;
        }
        byte[] value = new byte[len + 1];
        System.arraycopy(recv.getBuffer(), offset, value, 0, len);
        // The reserved field is narrowed to a byte when it is stored after the data.
        int blob_is_over = recv.getReserved();
        value[len] = (byte) blob_is_over;

        return value;

    }

    /**
     * get clob's value which is string
     * @param handle int
     * @param colid int
     * @param rowid long
     * @throws SQLException
     * @return String return the value by string
     */
    public final synchronized String clobGetString(int handle, int colid,
            long rowid) throws SQLException {

        // Sends the same command 20 request as blobGetBytes, but decodes the data bytes with the
        // connection's server encoding and appends no extra byte. Code 100 or a length of -1 gives
        // null.
        NdsMsg lobMsg = new NdsMsg();
        lobMsg.setStmtId(handle);
        lobMsg.setCmd(20);
        lobMsg.setColumnCount((short) colid);
        lobMsg.setRowCount(rowid);
        lobMsg.setLength(40);
        NdsMsg recv = null;
        try {
            dbaccess.send(lobMsg);
            recv = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        int sqlcode = recv.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recv, "clobGetString()", null);
        }
        if (sqlcode == 100) {
            return null;
        }
        int offset = 40;
        int len = recv.getInt(offset);
        offset += 4;
        if (len == -1) {
            return null;
        }
        byte[] value = new byte[len];
        System.arraycopy(recv.getBuffer(), offset, value, 0, len);

        return Convertion.getString(value, 0, len, connect.serverEncoding);
    }

    /**
     * set connection integer's attribute
     * @param cmd int
     * @param subCmd int
     * @param attr int
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void setConnIntAttr(int cmd, int subCmd,
            int attr) throws SQLException,
            SQLWarning {
        // Generic setter for an integer connection attribute: the caller's command code, the
        // sub-command at offset 36 and the value at 40, 44 bytes in all. Errors and warnings are
        // thrown.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        int offset = 0;

        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);

        offset = 40;
        msg.setInt(attr, offset);
        offset += 4;
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "setConnectionAttribute()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * get connection integer's attribute
     * @param cmd int
     * @param subCmd int
     * @throws SQLException
     * @throws SQLWarning
     * @return int
     */
    public final synchronized int getConnIntAttr(int cmd, int subCmd) throws
            SQLException, SQLWarning {
        // Header-only read of an integer connection attribute chosen by command and sub-command.
        // The int at offset 40 of the reply is the value.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);

        msg.setLength(40);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "getConnectionAttribute()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        return recvMsg.getInt(offset);
    }

    /**
     * set the specified catalog
     * @param catalog String
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void setCatalog(String catalog) throws
            SQLException, SQLWarning {
        // Switches the catalog with command 14 and 2 at offset 36, sending the name as a length
        // plus bytes. The length counts bytes in the platform default encoding.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        int offset = 0;

        msg.setCmd(14);
        msg.setInt(2, 36);

        offset = 40;
        int tmpLen = catalog.getBytes().length;
        msg.setInt(tmpLen, offset);
        offset += 4;
        msg.setString(catalog, offset);
        offset += tmpLen;
        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "setCatalog()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;

    }

    /**
     * get connection string's attribute
     * @param cmd int
     * @param subCmd int
     * @throws SQLException
     * @throws SQLWarning
     * @return String
     */
    public final synchronized String getConnStringAttr(int cmd, int subCmd) throws
            SQLException, SQLWarning {
        // Reads a string connection attribute. The reply holds a 4-byte length at offset 40 and
        // the string after it, decoded by NdsMsg's two-argument getString.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        int offset = 0;

        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "getConnectionStringAttribute()",
                         null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        int len = recvMsg.getInt(offset);
        offset += 4;
        return recvMsg.getString(offset, len);
    }

    /**
     * set the statement's integer attribute
     * @param handle int
     * @param cmd int
     * @param subCmd int
     * @param attr int
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void setStmtIntAttr(int handle, int cmd,
            int subCmd, int attr) throws
            SQLException, SQLWarning {
        // Works like setConnIntAttr but is scoped to a statement by writing its handle into the
        // statement id field.
        NdsMsg recvMsg = null;
        int sqlcode = 0;

        int offset = 0;

        msg.setStmtId(handle);
        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);
        offset = 40;
        msg.setInt(attr, offset);
        offset += 4;
        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "setStatementAttribute()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * get statement integer's attribute
     * @param handle int
     * @param cmd int
     * @param subCmd int
     * @throws SQLException
     * @throws SQLWarning
     * @return int
     */
    public final synchronized int getStmtIntAttr(int handle, int cmd,
            int subCmd) throws SQLException,
            SQLWarning {
        // Works like getConnIntAttr but is scoped to the statement handle; returns the int at
        // offset 40.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setStmtId(handle);
        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "getStatementAttribute()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        return recvMsg.getInt(offset);
    }

    /**
     * get result set boolean's attribute
     * @param handle int
     * @param cmd int
     * @param subCmd int
     * @param colnum int
     * @throws SQLException
     * @throws SQLWarning
     * @return boolean
     */
    public final synchronized boolean getRsBooleanAttr(int handle, int cmd,
            int subCmd, int colnum) throws SQLException,
            SQLWarning {
        // Reads a boolean attribute of one result set column. The column count field carries
        // colnum - 1, turning a 1-based JDBC column number into a 0-based one, so column 1 is sent
        // as 0. Any nonzero int at offset 40 means true.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setStmtId(handle);
        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);
        msg.setColumnCount((short) (colnum - 1));
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "getRsBooleanAttr()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        int recv = recvMsg.getInt(offset);
        if (recv == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * get parameters' boolean attribute
     * @param handle int
     * @param cmd int
     * @param subCmd int
     * @param paramId int
     * @throws SQLException
     * @throws SQLWarning
     * @return boolean
     */
    public final synchronized boolean getParamBooleanAttr(int handle, int cmd,
            int subCmd, int paramId) throws SQLException,
            SQLWarning {
        // Reads a boolean attribute of one parameter. Unlike the column variant, paramId is sent
        // unchanged in the parameter count field. Any nonzero int at offset 40 means true.
        NdsMsg recvMsg = null;
        int sqlcode = 0;
        int offset = 0;

        msg.setStmtId(handle);
        msg.setCmd(cmd);
        msg.setInt(subCmd, 36);
        msg.setParamNum(paramId);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        sqlcode = recvMsg.getSQLCODE();

        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "getParamBooleanAttr()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        offset = 40;
        int recv = recvMsg.getInt(offset);
        if (recv == 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * get all procedures
     * @param catalog String
     * @param schemaPattern String
     * @param procedureNamePattern String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getProcedures(String catalog,
            String schemaPattern, String procedureNamePattern, NdsInfo info) throws
            SQLException, SQLWarning {
        // All metadata requests use command 15 with a selector at offset 36, here 85. Each string
        // argument is encoded as a 4-byte length plus its bytes, or as -1 with no bytes when null.
        // processMetaRecvMsg decodes the reply into a result set.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(85, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            // The length is the byte count in the platform default encoding, and setString writes
            // the bytes right after it.
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }

        if (procedureNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = procedureNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(procedureNamePattern, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * process meta result set from sever
     * @param recvMsg NdsMsg
     * @param info NdsInfo
     * @throws SQLException
     * @return NdsResultSet
     */
    private final NdsResultSet processMetaRecvMsg(NdsMsg recvMsg,
            NdsInfo info) throws SQLException {

        // -5007 is treated as an empty answer rather than an error and still goes through
        // getMetaRsData. Other negative codes throw, and positive ones throw as warnings.
        int sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0 && sqlcode != -5007) {
            processError(sqlcode, recvMsg, "getDatabaseMetaData()", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return this.getMetaRsData(recvMsg, info);

    }

    /**
     * get meta result set form server
     * @param recvMsg NdsMsg
     * @param info NdsInfo
     * @throws SQLException
     * @return NdsResultSet
     */
    private final NdsResultSet getMetaRsData(NdsMsg recvMsg, NdsInfo info) throws
            SQLException {
        // Gathers every row of a metadata answer into the shared cache of the connection's
        // metadata object. In these replies the statement id is the server cursor, the reserved
        // field is the number of rows in the packet, and the column count is a done flag. While
        // that flag is 0, command 23 asks for more rows with the same cursor. Rows come back as a
        // new NdsResultSet over the cache, starting at row 0, with info's row count set to the
        // total.
        byte[] buf = null;
        byte[] buf2 = null;
        int fetchNum = 0;
        int totalLen = 0;
        int offset = 0;
        int handle = recvMsg.getStmtId();
        int fetched_rows = recvMsg.getReserved();
        int over = (int) recvMsg.getColumnCount();
        if (fetched_rows > 0) {
            int msgLen = recvMsg.getLength();
            int off = 40;
            int len = msgLen - off;
            // The first buffer holds at least 32 KiB or the whole first body, whichever is larger.
            buf = new byte[Math.max(len, 32 * 1024)];
            System.arraycopy(recvMsg.getBuffer(), 40, buf, 0, len);
            offset += len;
            totalLen += len;
            fetchNum += fetched_rows;
        }
        try {
            while (true) {
                // Example: a first reply with 10 rows and done flag 0, followed by one with 5 rows
                // and flag 1, ends the loop with fetchNum 15.
                if (over != 0) {
                    break;
                }
                // Each follow-up request reuses msg with the server cursor from the first reply
                // and the maximum row count.
                msg.setCmd(23);
                msg.setStmtId(handle);
                msg.setRowCount(Long.MAX_VALUE);
                msg.setLength(40);

                dbaccess.send(msg);
                recvMsg = dbaccess.readPacket();
                int sqlcode = recvMsg.getSQLCODE();
                // -5007 ends the loop without adding data and keeps the rows already gathered.
                if (sqlcode == -5007) {
                    break;
                }
                if (sqlcode < 0) {
                    processError(sqlcode, recvMsg, "getDatabaseMetaData()",
                                 null);
                } else if (sqlcode > 0) {
                    processWarning(sqlcode, recvMsg, null);
                }
                over = (int) recvMsg.getColumnCount();
                if (buf == null) {
                    buf = new byte[32 * 1024];
                }
                // Growth adds 64 KiB beyond the needed size, as in fetch.
                if ((totalLen + recvMsg.getLength()) > buf.length) {
                    buf2 = new byte[totalLen + recvMsg.getLength() + 64 * 1024];
                    System.arraycopy(buf, 0, buf2, 0, buf.length);
                    buf = buf2;
                }
                System.arraycopy(recvMsg.getBuffer(), 40, buf, offset,
                                 recvMsg.getLength() - 40);
                offset += recvMsg.getLength() - 40;
                totalLen += recvMsg.getLength() - 40;
                fetchNum += recvMsg.getReserved();
            } // while
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        // Every metadata call fills the one cache object kept on the connection's
        // NdsDatabaseMetaData, which is created on first use.
        NdsDatabaseMetaData meta = (NdsDatabaseMetaData) connect.getMetaData();
        if (meta.cache == null) {
            meta.cache = new NdsResultSetCache(connect);
        }
        meta.cache.fillBuffer(buf, totalLen, fetchNum);
        info.setRowCount(fetchNum);
        NdsResultSet rs = new NdsResultSet(meta.cache, info, connect);
        rs.startRow = 0;
        return rs;
    }

    /**
     * get all the catalogs from server
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getCatalogs(NdsInfo info) throws
            SQLException,
            SQLWarning {
        // Selector 46 with no arguments, so the message is the 40-byte header alone.
        NdsMsg recvMsg = null;
        int offset = 0;
        msg.setCmd(15);
        msg.setInt(46, 36);
        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get column previleges
     * @param catalog String
     * @param schema String
     * @param table String
     * @param columnNamePattern String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getColumnPrivileges(
            String catalog, String schema, String table, String columnNamePattern, NdsInfo info)
            throws SQLException, SQLWarning {
        // Selector 49 with catalog, schema, table and column pattern, each sent as a length plus
        // bytes, or as -1 when null.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(49, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schema, offset);
            offset += tmpLen;
        }

        if (table == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = table.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(table, offset);
            offset += tmpLen;
        }

        if (columnNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = columnNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(columnNamePattern, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get columns
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param columnNamePattern String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getColumns(String catalog,
            String schemaPattern,
            String tableNamePattern,
            String columnNamePattern, NdsInfo info) throws SQLException,
            SQLWarning {

        // Selector 50. A null schema or column pattern is replaced by "%", so those two are always
        // sent as strings; only catalog and table can be sent as -1.
        NdsMsg recvMsg = null;
        int offset = 0;

        msg.setCmd(15);
        msg.setInt(50, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }
        // "%" is one byte, so a null schema is sent as length 1 followed by that byte.
        if (schemaPattern == null) {
            schemaPattern = "%";
        }
        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }
        if (tableNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = tableNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(tableNamePattern, offset);
            offset += tmpLen;
        }
        if (columnNamePattern == null) {
            columnNamePattern = "%";
        }
        if (columnNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = columnNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(columnNamePattern, offset);
            offset += tmpLen;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get Cross reference
     * @param primaryCatalog String
     * @param primarySchema String
     * @param primaryTable String
     * @param foreignCatalog String
     * @param foreignSchema String
     * @param foreignTable String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getCrossReference(String
            primaryCatalog,
            String primarySchema, String primaryTable, String foreignCatalog,
            String foreignSchema,
            String foreignTable, NdsInfo info) throws SQLException, SQLWarning {
        // Selector 51 with six strings in order: primary catalog, schema and table, then foreign
        // catalog, schema and table. Nulls become -1.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(51, 36);

        offset = 40;
        if (primaryCatalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = primaryCatalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(primaryCatalog, offset);
            offset += tmpLen;
        }

        if (primarySchema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = primarySchema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(primarySchema, offset);
            offset += tmpLen;
        }

        if (primaryTable == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = primaryTable.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(primaryTable, offset);
            offset += tmpLen;
        }

        if (foreignCatalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = foreignCatalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(foreignCatalog, offset);
            offset += tmpLen;
        }

        if (foreignSchema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = foreignSchema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(foreignSchema, offset);
            offset += tmpLen;
        }

        if (foreignTable == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = foreignTable.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(foreignTable, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);

    }

    /**
     * get exported keys
     * @param catalog String
     * @param schema String
     * @param table String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getExportedKeys(String catalog,
            String schema,
            String table, NdsInfo info) throws SQLException, SQLWarning {
        // Selector 57 with catalog, schema and table, each sent as -1 when null.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(57, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schema, offset);
            offset += tmpLen;
        }

        if (table == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = table.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(table, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get imported keys
     * @param catalog String
     * @param schema String
     * @param table String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getImportedKeys(String catalog,
            String schema, String table, NdsInfo info) throws SQLException,
            SQLWarning {
        // Selector 60 with the same three strings, in the same order, as exported keys.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(60, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schema, offset);
            offset += tmpLen;
        }

        if (table == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = table.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(table, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);

    }

    /**
     * get index info
     * @param catalog String
     * @param schema String
     * @param table String
     * @param unique boolean
     * @param approximate boolean
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getIndexInfo(String catalog,
            String schema, String table,
            boolean unique, boolean approximate, NdsInfo info) throws
            SQLException,
            SQLWarning {
        // Selector 61. A null schema is sent as "%", and unique and approximate follow the table
        // as ints, 1 for true and 0 for false.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(61, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schema == null) {
            schema = "%";
        }

        if (schema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schema, offset);
            offset += tmpLen;
        }

        if (table == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = table.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(table, offset);
            offset += tmpLen;
        }
        // These flags are 4-byte ints, unlike the single nullable byte sent by getSpecialColumns.
        if (unique) {
            msg.setInt(1, offset);
        } else {
            msg.setInt(0, offset);
        }
        offset += 4;
        if (approximate) {
            msg.setInt(1, offset);
        } else {
            msg.setInt(0, offset);
        }
        offset += 4;

        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);

    }

    /**
     * get primary keys
     * @param catalog String
     * @param schema String
     * @param table String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getPrimaryKeys(String catalog,
            String schema,
            String table, NdsInfo info) throws SQLException, SQLWarning {
        // Selector 83. A null schema is sent as "%", while catalog and table are sent as -1 when
        // null.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(83, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schema == null) {
            schema = "%";
        }

        if (schema == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schema.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schema, offset);
            offset += tmpLen;

        }
        if (table == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = table.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(table, offset);
            offset += tmpLen;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);

    }

    /**
     * get procedure columns
     * @param catalog String
     * @param schemaPattern String
     * @param procedureNamePattern String
     * @param columnNamePattern String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getProcedureColumns(String catalog,
            String schemaPattern,
            String procedureNamePattern,
            String columnNamePattern, NdsInfo info) throws SQLException,
            SQLWarning {
        // Selector 84 with four strings. Unlike getColumns, nulls here are sent as -1 without
        // pattern substitution.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(84, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }

        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }

        if (procedureNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = procedureNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(procedureNamePattern, offset);
            offset += tmpLen;
        }

        if (columnNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = columnNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(columnNamePattern, offset);
            offset += tmpLen;

        }

        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get all schemas
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getSchemas(NdsInfo info) throws
            SQLException, SQLWarning {
        // Selector 88 with a header-only message.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(15);
        msg.setInt(88, 36);

        msg.setLength(40);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get table privileges
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getTablePrivileges(String catalog,
            String schemaPattern,
            String tableNamePattern,
            NdsInfo info) throws SQLException,
            SQLWarning {

        // Selector 97 with catalog, schema pattern and table pattern, each sent as -1 when null.
        NdsMsg recvMsg = null;
        int offset = 0;
        msg.setCmd(15);
        msg.setInt(97, 36);

        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }
        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }
        if (tableNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = tableNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(tableNamePattern, offset);
            offset += tmpLen;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        return processMetaRecvMsg(recvMsg, info);

    }

    /**
     * get tables
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param types String[]
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getTables(String catalog,
            String schemaPattern,
            String tableNamePattern,
            String[] types, NdsInfo info) throws
            SQLException,
            SQLWarning {
        // Selector 98. After catalog, schema and table pattern, the table types are joined with
        // commas into one string.
        NdsMsg recvMsg = null;
        int offset = 0;
        msg.setCmd(15);
        msg.setInt(98, 36);
        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }
        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }
        if (tableNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = tableNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(tableNamePattern, offset);
            offset += tmpLen;
        }
        if (types == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            // Example: {"TABLE", "VIEW"} becomes "TABLE,VIEW", 10 bytes. An empty array becomes an
            // empty string with length 0, which differs from a null array sent as -1.
            String str = "";
            for (int i = 0; i < types.length; i++) {
                if (i != 0) {
                    str = str + ",";
                }
                str = str + types[i];
            }
            int tmpLen = str.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(str, offset);
            offset += tmpLen;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * get special column
     * @param catalog String
     * @param schemaPattern String
     * @param tableNamePattern String
     * @param scope int
     * @param nullable boolean
     * @param info NdsInfo
     * @throws SQLException
     * @throws SQLWarning
     * @return NdsResultSet
     */
    public final synchronized NdsResultSet getSpecialColumns(String catalog,
            String schemaPattern, String tableNamePattern, int scope,
            boolean nullable, NdsInfo info) throws SQLException, SQLWarning {
        // Selector 300. After the three strings come scope as a 4-byte int and nullable as a
        // single byte, 1 or 0.
        NdsMsg recvMsg = null;
        int offset = 0;
        msg.setCmd(15);
        msg.setInt(300,
                   36);
        offset = 40;
        if (catalog == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = catalog.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(catalog, offset);
            offset += tmpLen;
        }
        if (schemaPattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = schemaPattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(schemaPattern, offset);
            offset += tmpLen;
        }
        if (tableNamePattern == null) {
            msg.setInt( -1, offset);
            offset += 4;
        } else {
            int tmpLen = tableNamePattern.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(tableNamePattern, offset);
            offset += tmpLen;
        }
        msg.setInt(scope, offset);
        offset += 4;
        if (nullable) {
            msg.setByte(1, offset);
            offset += 1;
        } else {
            msg.setByte(0, offset);
            offset += 1;
        }
        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }
        return processMetaRecvMsg(recvMsg, info);
    }

    /**
     * create a savepoint
     * @param type int
     * @param name String
     * @param id int
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void createSvpt(int type, String name, int id) throws
            SQLException, SQLWarning {
        // Creates a savepoint with command 10. Type 2 sends the given name, and any other type
        // sends "save" plus the id, as a length plus bytes from offset 40. This request does not
        // write the word at offset 36.
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(10);

        offset = 40;
        if (type == 2) {
            int tmpLen = name.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(name, offset);
            offset += tmpLen;
        } else {
            String str = Integer.toString(id);
            str = "save" + str;
            int tmpLen = str.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(str, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);

        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        int sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "createSavePoint", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;

    }

    /**
     * remove a savepoint
     * @param type int
     * @param name String
     * @param id int
     * @throws SQLException
     * @throws SQLWarning
     */
    public final synchronized void removeSvpt(int type, String name, int id) throws
            SQLException, SQLWarning {
        // Releases a savepoint with command 11, the type at offset 36 and the same naming rule as
        // createSvpt, so id 7 addresses "save7".
        NdsMsg recvMsg = null;

        int offset = 0;

        msg.setCmd(11);
        msg.setInt(type, 36);

        offset = 40;

        if (type == 2) {
            int tmpLen = name.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(name, offset);
            offset += tmpLen;
        } else {
            String str = Integer.toString(id);
            str = "save" + str;
            int tmpLen = str.getBytes().length;
            msg.setInt(tmpLen, offset);
            offset += 4;
            msg.setString(str, offset);
            offset += tmpLen;
        }

        msg.setLength(offset);
        try {
            dbaccess.send(msg);
            recvMsg = dbaccess.readPacket();
        } catch (IOException ioex) {
            throw new SQLException(log(ioex));
        }

        int sqlcode = recvMsg.getSQLCODE();
        if (sqlcode < 0) {
            processError(sqlcode, recvMsg, "removeSavePoint", null);
        } else if (sqlcode > 0) {
            processWarning(sqlcode, recvMsg, null);
        }

        return;
    }

    /**
     * return true if connection is closed or false
     * @return boolean
     */
    public final boolean isClosed() {
        // Not synchronized; returns the flag kept by the constructor and close.
        return isClosed;
    }

    /**
     * log parameter
     * @param obj Object
     * @param errMsg StringBuffer
     */
    private void logParameter(Object obj, StringBuffer errMsg) {
        // Appends one line per bound parameter, numbered from 1, when obj is a prepared or
        // callable statement. For null or any other object nothing is added.
        if (obj != null) {
            NdsParameter[] params = null;
            if (obj instanceof NdsPreparedStatement) {
                params = ((NdsPreparedStatement) obj).params;
            } else if (obj instanceof NdsCallableStatement) {
                params = ((NdsCallableStatement) obj).params;
            }
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    errMsg.append("param " + (i + 1) + " : " +
                                  params[i].toString() + "\n");
                }
            }
        }
    }

    /**
     * log error
     * @param errInfo String
     * @param SQLState String
     * @param conn NdsConnection
     * @param e Exception
     * @param method String
     * @param obj Object
     */
    private void logError(String errInfo, String SQLState,
                          NdsConnection conn,
                          Exception e,
                          String method,
                          Object obj) {
        // Always writes the one-line summary through the connection log. At log level 3, a
        // detailed trace with parameters is written only when an errorLogInfo entry is "*" or
        // occurs in the lower-cased error text, and only once, for the first entry that matches.
        // Other levels except -1 get a trace without the parameter detail.
        StringBuffer errMsg = new StringBuffer();

        // Matching uses the lower-cased message, so entries must be lower case to match:
        // "deadlock" matches "Deadlock found", but "Deadlock" would not.
        String newErrInfo = errInfo.toLowerCase();

        // A missing SQLState prints as empty brackets.
        if (SQLState == null) {
            SQLState = "";
        }

        errMsg.append("A DB ERROR:[" + SQLState + "] " + errInfo +
                      " when execute method : " + method + "\n");

        connect.log(errMsg.toString());

        if (connect.logLevel == 3) {

            for (int i = 0; i < connect.errorLogInfo.length; i++) {
                if (connect.errorLogInfo[i].equals("*")) {
                    logParameter(obj, errMsg);
                    ndsTrace.logError(errMsg.toString(), connect, true, e);
                    return;
                } else {
                    if (newErrInfo.indexOf(connect.errorLogInfo[i]) != -1) {
                        logParameter(obj, errMsg);
                        ndsTrace.logError(errMsg.toString(), connect, true, e);
                        return;
                    }
                }
            }
        } else if (connect.logLevel != -1) {
            ndsTrace.logError(errMsg.toString(), connect, false, e);
        }
    }

    /**
     * process my define error
     * @param sqlcode int
     * @param msg NdsMsg
     * @param method String
     * @param obj Object
     * @throws SQLException
     */
    private void processError(int sqlcode, NdsMsg msg, String method,
                              Object obj) throws SQLException {
        // Turns a negative SQLCODE reply into an exception, logs it through logError and throws it
        // in every branch, so callers never continue past it. -5001 carries a vendor code in the
        // header and a SQLState before the message. -5004 puts the update counts of a failed batch
        // before those. Any other code has only the message at offset 40.
        String errInfo = null;
        if (sqlcode == -5001) {
            int vendor_code = msg.getVendorCode();

            // Layout: the SQLState length at offset 40, the state as UTF-16LE bytes, then the
            // message read by getErrorInfo.
            int offset = 40;
            int len = msg.getInt(offset);
            offset += 4;

            String SQLState = msg.getString(offset, len, "UTF-16LE");
            offset += len;
            errInfo = msg.getErrorInfo(offset);

            SQLException e = new SQLException(errInfo, SQLState, vendor_code);

            logError(errInfo, SQLState, connect, e, method, obj);

            throw e;
        } else if (sqlcode == -5004) {
            // The vendor code is read, but the batch exception is built without it.
            msg.getVendorCode();
            int offset = 40;
            // Example: a count of 2 puts the counts at offsets 44 and 48 and the SQLState length
            // at 52.
            int cnt = msg.getInt(offset);
            offset += 4;
            int[] buf = new int[cnt];
            for (int i = 0; i < cnt; i++) {
                buf[i] = msg.getInt(offset);
                offset += 4;
            }

            int len = msg.getInt(offset);
            offset += 4;
            String SQLState = msg.getString(offset, len, "UTF-16LE");
            offset += len;
            errInfo = msg.getErrorInfo(offset);

            BatchUpdateException bue = new BatchUpdateException(errInfo,
                    SQLState,
                    buf);

            logError(errInfo, SQLState, connect, bue, method, obj);

            throw bue;

        } else {
            // Codes without a SQLState produce an exception whose state is null and whose vendor
            // code is 0.
            errInfo = msg.getErrorInfo(40);

            SQLException e = new SQLException(errInfo);

            logError(errInfo, null, connect, e, method, obj);

            throw e;
        }

    }

    /**
     * process the warning from server
     * @param sqlcode int
     * @param msg NdsMsg
     * @param stmt NdsStatement that keeps the warning, or null to throw it
     * @throws SQLException
     */
    private void processWarning(int sqlcode, NdsMsg msg, NdsStatement stmt) throws SQLException {
        // Builds a SQLWarning from a positive SQLCODE reply. Code 5001 has the same state and
        // vendor code layout as error -5001; other codes have only a message at offset 40. With a
        // null stmt the warning is thrown; otherwise it is chained onto stmt.m_warnings and the
        // call returns normally.
        String warnInfo = null;
        SQLWarning warning;
        if (sqlcode == 5001) {
            int vendor_code = msg.getVendorCode();

            int offset = 40;
            int len = msg.getInt(offset);
            offset += 4;

            String SQLState = msg.getString(offset, len, "UTF-16LE");
            offset += len;
            warnInfo = msg.getErrorInfo(offset);
            warning = new SQLWarning(warnInfo, SQLState, vendor_code);
        } else {
            warnInfo = msg.getErrorInfo(40);
            warning = new SQLWarning(warnInfo);
        }
        if (stmt == null) {
            throw warning;
        }
        // The chain returned by addSQLWarning replaces the statement's warning field.
        stmt.m_warnings = DBError.addSQLWarning(stmt.m_warnings, warning);
    }

    /**
     * close connection
     */
    public final synchronized void close() {
        // A second call returns at once because of isClosed. The method closes the network layer
        // and drops connect and msg. The request methods use these fields without a check, so they
        // must not be called after close.
        if (isClosed) {
            return;
        }

        if (dbaccess != null) {
            dbaccess.close();
        }
        dbaccess = null;
        connect = null;

        isClosed = true;

        msg = null;

    }

    /**
     * Delegates to the network layer, so it needs dbaccess to still be open.
     */
    public String getConnectInfo() {
        return dbaccess.getConnectInfo();
    }

    /**
     * Formats an I/O failure with the connection details and returns that text, which callers use
     * as the SQLException message. The text is also written to the trace unless the log level is 3
     * or -1, and a failure of that write is ignored.
     */
    private String log(IOException ioex) {
        String info = ndsTrace.getIOExcepotionInfo(ioex,
                                                   dbaccess.
                                                   getConnectInfo());
        if (connect.logLevel != 3 &&
            connect.logLevel != -1) {
            try {
                ndsTrace.logIOException(info);
            } catch (IOException e) {

            }
        }

        return info;
    }
}
