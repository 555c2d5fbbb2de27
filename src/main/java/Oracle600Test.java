/*
 * Connects through a JDBC driver loaded by class name, then ten times in a row prepares one wide
 * SELECT over S1_RFXItemValueTab, binds a fixed list of rootId values and prints every column of
 * every returned row to standard output. Each pass creates its own PreparedStatement and ResultSet
 * and closes both before the next pass starts. The single Connection is shared by all passes and
 * closed after the loop. Any exception ends the run and is printed to standard output.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class Oracle600Test {

	/**
	 * Takes no arguments; the connection target, credentials, query and bound values are all fixed
	 * in the code.
	 */
	public static void main(String[] args) {
		try {
			// Loading the driver class by name lets it register with DriverManager before
			// getConnection has to resolve the jdbc:nds URL; if the class is absent,
			// ClassNotFoundException goes straight to the catch below.
			Class.forName("sgcc.nds.jdbc.driver.NdsDriver");
			// This one connection is reused by all ten passes.
			Connection con = DriverManager.getConnection("jdbc:nds://192.168.100.203:18600/vv_ariba01_upstream_a?appname=app_ariba01_upstream_a","upstream_a","password");
			// ORDER BY rootId,rowNumber groups the output by rootId, with each group in rowNumber
			// order, so unchanged data prints in the same order on every pass. Every ? in the IN
			// list needs a value before the query runs, so the placeholders and the setString
			// calls below must stay equal in number.
			String sql = "SELECT rootId,rowNumber,mcmon9_Currency,rav0_DefaultingSetBits,rav1_DocumentReference,mcmon3_DefaultingSetBits,mcmon5_UserCurrency,smlos4_OriginalLocale,smlos4_Locales,mcmon9_Amount,smlos1_DefaultingSetBits,mcmon7_UserAmount,mcmon7_Amount,smlos4_DefaultStringT,attrval_DateEnumerationValue1,smlos2_LocalizationKey,mcmon2_ConversionDate,smlos3_DefaultStringT,mcmon3_UserCurrency,smlos0_DefaultLocale,attrval_0_BigDecimalEV,blb3_BlobField,mcmon9_AmountInReportingC,uomqty0_UnitOfMeasure,mcmon0_Amount,blb1_BlobField,mcmon6_AmountInReportingC,smlos2_DefaultingSetBits,attrval_UIFIntegerValue4,rav1_ContentLength,mcmon8_UserCurrency,smlos4_DefaultBlobTranslation,smlos4_TranslationsInternal,smlos0_DefaultStringT,rav0_EncryptVersion,mcmon5_ApproxAmountInBaseC,attrval_UIFMoneyValue7,smlos1_Locales,mcmon1_UserCurrency,mcmon4_UserAmount,mcmon2_UserCurrency,attrval_1_BigDecimalEV,blb2_DefaultingSetBits,uomqty2_DefaultingSetBits,mcmon0_DefaultingSetBits,attrval_UIFAttachmentValue1,rav3_Filename,rav2_ContentLength,mcmon5_ConversionDate,attrval_UIFDateValue5,mcmon9_ApproxAmountInBaseC,rav2_Extension,uomqty4_Amount,smlos0_DefaultStale,attrval_UIFIntegerValue2,uomqty1_DefaultingSetBits,blb0_ContentType,mcmon3_Amount,attrval_UIFMoneyValue10,blb3_ContentType,uomqty4_DefaultingSetBits,attrval_UIFQuantityValue1,blb1_DefaultingSetBits,attrval_1_StringEnumerationV,smlos0_DefaultingSetBits,attrval_UIFShortStringValue2,attrval_UIFMoneyValue3,mcmon3_AmountInReportingC,mcmon0_Currency,attrval_UIFBooleanValue2,mcmon8_UserAmount,attrval_1_IntegerEnumerationV,smlos1_DefaultBlobTranslation,smlos4_DefaultingSetBits,rav0_Extension,attrval_UIFBigDecimalValue3,mcmon3_Currency,attrval_UIFBigDecimalValue2,smlos3_OriginalLocale,rav1_FileBlob,mcmon7_AmountInReportingC,mcmon1_ConversionDate,rav1_Extension,attrval_UIFStringValue3,smlos1_OriginalLocale,attrval_UIFMoneyValue9,mcmon5_Currency,attrval_UIFShortStringValue5,blb4_BlobField,attrval_UIFQuantityValue4,uomqty2_Amount,mcmon6_ApproxAmountInBaseC,attrval_UIFStringValue4,blb1_FileExtension,attrval_UIFQuantityValue3,attrval_UIFAttachmentValue4,attrval_1_UOMQuantityEV,uomqty4_UnitOfMeasure,uomqty2_UnitOfMeasure,blb0_FileExtension,uomqty3_DefaultingSetBits,mcmon0_ApproxAmountInBaseC,uomqty0_Amount,attrval_UIFMoneyValue4,mcmon4_ConversionDate,smlos2_DefaultIsStringTT,mcmon4_DefaultingSetBits,attrval_UIFBooleanValue1,smlos1_DefaultLocale,attrval_UIFBigDecimalValue5,smlos0_Locales,attrval_UIFAttachmentValue2,mcmon2_AmountInReportingC,rav2_DocumentReference,mcmon4_UserCurrency,mcmon8_ConversionDate,mcmon1_AmountInReportingC,smlos0_DefaultBlobTranslation,smlos1_DefaultStale,mcmon8_ApproxAmountInBaseC,attrval_0_UOMQuantityEV,attrval_UIFMoneyValue8,mcmon2_ApproxAmountInBaseC,rav3_DocumentReference,attrval_UIFIntegerValue3,mcmon2_Amount,blb1_ContentType,attrval_UIFQuantityValue2,smlos2_DefaultBlobTranslation,mcmon6_ConversionDate,smlos0_TranslationsInternal,attrval_MoneyEnumerationValue2,rav0_ContentType,attrval_UIFShortStringValue3,mcmon0_UserCurrency,rav1_ContentType,mcmon6_UserCurrency,uomqty1_Amount,smlos3_DefaultingSetBits,rav1_EncryptVersion,uomqty0_DefaultingSetBits,blb0_BlobField,mcmon3_ConversionDate,smlos3_DefaultLocale,smlos2_OriginalLocale,rav4_FileBlob,mcmon5_UserAmount,attrval_UIFDateValue4,mcmon7_ConversionDate,mcmon1_DefaultingSetBits,attrval_UIFShortStringValue1,rav3_ContentType,smlos2_DefaultStringT,rav2_Filename,mcmon5_AmountInReportingC,attrval_UIFBooleanValue4,attrval_0_IntegerEnumerationV,rav3_StoredFilename,blb4_BlobVersion,mcmon3_ApproxAmountInBaseC,rav0_ContentLength,blb3_BlobVersion,rav0_FileBlob,smlos1_DefaultStringT,attrval_DateEnumerationValue2,smlos0_OriginalLocale,mcmon6_UserAmount,rav0_StoredFilename,smlos3_Locales,mcmon5_Amount,mcmon1_Amount,rav2_ContentType,mcmon7_DefaultingSetBits,smlos4_LocalizationKey,rav1_Filename,smlos0_DefaultIsStringTT,attrval_UIFStringValue2,attrval_UIFMoneyValue2,blb2_FileExtension,mcmon0_UserAmount,rav0_Filename,attrval_UIFShortStringValue4,smlos1_DefaultIsStringTT,smlos2_DefaultLocale,smlos4_DefaultLocale,attrval_UIFDateValue2,rav2_FileBlob,mcmon7_UserCurrency,smlos3_TranslationsInternal,mcmon6_Amount,mcmon1_ApproxAmountInBaseC,mcmon4_Currency,attrval_UIFMoneyValue5,mcmon9_UserAmount,rav4_DefaultingSetBits,smlos2_TranslationsInternal,mcmon4_ApproxAmountInBaseC,attrval_UIFIntegerValue1,attrval_UIFDateValue1,mcmon8_AmountInReportingC,attrval_UIFStringValue5,mcmon2_Currency,rav2_StoredFilename,blb2_BlobVersion,blb2_BlobField,mcmon0_AmountInReportingC,mcmon9_UserCurrency,rav3_ContentLength,mcmon4_AmountInReportingC,uomqty3_UnitOfMeasure,rav4_DocumentReference,smlos3_DefaultIsStringTT,mcmon0_ConversionDate,attrval_UIFBigDecimalValue4,attrval_UIFAttachmentValue3,blb1_BlobVersion,rav0_DocumentReference,blb4_DefaultingSetBits,blb2_ContentType,rav1_StoredFilename,smlos4_DefaultStale,blb0_BlobVersion,mcmon1_Currency,mcmon6_DefaultingSetBits,attrval_MoneyEnumerationValue1,mcmon4_Amount,rav2_EncryptVersion,rav4_Filename,rav1_DefaultingSetBits,mcmon3_UserAmount,attrval_UIFIntegerValue5,blb3_DefaultingSetBits,smlos0_LocalizationKey,attrval_UIFBigDecimalValue1,attrval_UIFMoneyValue1,smlos1_TranslationsInternal,rav3_Extension,attrval_0_StringEnumerationV,blb0_DefaultingSetBits,blb4_ContentType,smlos3_DefaultStale,smlos1_LocalizationKey,mcmon7_Currency,mcmon8_DefaultingSetBits,blb4_FileExtension,attrval_UIFBooleanValue3,rav3_FileBlob,attrval_UIFStringValue1,rav2_DefaultingSetBits,mcmon2_DefaultingSetBits,smlos2_DefaultStale,rav4_StoredFilename,mcmon9_DefaultingSetBits,mcmon6_Currency,mcmon7_ApproxAmountInBaseC,attrval_UIFQuantityValue5,mcmon5_DefaultingSetBits,mcmon8_Amount,blb3_FileExtension,rav4_ContentType,rav3_DefaultingSetBits,rav4_ContentLength,mcmon8_Currency,attrval_UIFDateValue3,uomqty3_Amount,mcmon1_UserAmount,smlos3_DefaultBlobTranslation,attrval_UIFMoneyValue6,rav3_EncryptVersion,smlos3_LocalizationKey,uomqty1_UnitOfMeasure,rav4_EncryptVersion,smlos2_Locales,mcmon2_UserAmount,mcmon9_ConversionDate,attrval_UIFAttachmentValue5,smlos4_DefaultIsStringTT,rav4_Extension FROM S1_RFXItemValueTab WHERE ( rootId IN ( ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? , ? ))  ORDER BY rootId,rowNumber";
			// Runs the identical query ten times, and i is only a counter, so unchanged data
			// prints as ten copies of the same result.
			for(int i=0;i<10;i++)
			{    
			  // Preparing inside the loop creates a new statement on each pass instead of reusing
			  // one.
			  PreparedStatement pstmt = con.prepareStatement(sql);
			  // Parameter indexes start at 1, and each rootId string fills the next placeholder of
			  // the IN list; their order does not change which rows match.
			  pstmt.setString(1,"lffao.f0");
			  pstmt.setString(2,"lffyi.f0");
			  pstmt.setString(3,"lfecg.f0");
			  pstmt.setString(4,"lfe39.f0");
			  pstmt.setString(5,"lffc2.f0");
			  pstmt.setString(6,"lff81.f0");
			  pstmt.setString(7,"lfes8.f0");
			  pstmt.setString(8,"lfe76.f0");
			  pstmt.setString(9,"lfg8g.f0");
			  pstmt.setString(10,"lffio.f0");
			  pstmt.setString(11,"lfeut.f0");
			  pstmt.setString(12,"lfe8j.f0");
			  pstmt.setString(13,"lfequ.f0");
			  pstmt.setString(14,"lff5g.f0");
			  pstmt.setString(15,"lfexg.f0");
			  pstmt.setString(16,"lffl9.f0");
			  pstmt.setString(17,"lfeka.f0");
			  pstmt.setString(18,"lfhjz.f0");
			  pstmt.setString(19,"lffnw.f0");
			  pstmt.setString(20,"lfg43.f0");
			  pstmt.setString(21,"lfell.f0");
			  pstmt.setString(22,"lff1f.f0");
			  pstmt.setString(23,"lffvw.f0");
			  pstmt.setString(24,"lfeb3.f0");
			  pstmt.setString(25,"lfeix.f0");
			  pstmt.setString(26,"lfe4m.f0");
			  pstmt.setString(27,"lffui.f0");
			  pstmt.setString(28,"lfegd.f0");
			  pstmt.setString(29,"lfhjf.f0");
			  pstmt.setString(30,"lfg74.f0");
			  pstmt.setString(31,"lffha.f0");
			  pstmt.setString(32,"lffrv.f0");
			  pstmt.setString(33,"lfg14.f0");
			  pstmt.setString(34,"lff42.f0");
			  pstmt.setString(35,"lfeo7.f0");
			  pstmt.setString(36,"lffpa.f0");
			  pstmt.setString(37,"lfef0.f0");
			  pstmt.setString(38,"lffen.f0");
			  pstmt.setString(39,"lfeyu.f0");
			  pstmt.setString(40,"lfe0o.f0");
				// Executes with the current bindings and reads the rows forward only, through
				// next().
				ResultSet rs = pstmt.executeQuery();
				 // The column count comes from the result metadata, not from the SELECT text, so
				 // the print loop follows the query if columns are added or removed.
				 ResultSetMetaData m = rs.getMetaData();
				 int count = m.getColumnCount();
	            // next() returns false after the last row, so when no rows match, the pass prints
	            // only the ok marker.
	            while(rs.next()){
	            	// Columns are numbered from 1, so k runs from 1 through count. Each value goes
	            	// on its own line and rows are not separated, so 3 matching rows print 3 ×
	            	// count lines before the marker. A SQL NULL prints as null, because getString
	            	// returns null for it.
	            	for(int k=1;k<=count;k++)
	  					System.out.println(rs.getString(k));
				}
	            // The result set is closed before its statement, and both are closed on every pass
	            // so that ten passes do not leave ten open statements.
	            rs.close();
				pstmt.close();
				// Marks the end of a pass; the four newlines plus println's own leave blank lines
				// between passes.
				System.out.println("ok\n\n\n\n");
			}
			// Closed only after the loop, because every pass uses it.
			con.close();
		} catch (Exception e) {
			// The trace goes to standard output, the same stream as the data, so errors appear in
			// line with the printed rows.
			e.printStackTrace(System.out);
		}
	}

}
