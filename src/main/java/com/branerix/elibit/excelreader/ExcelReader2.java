package com.branerix.elibit.excelreader;

import com.monitorjbl.xlsx.StreamingReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Converts the first sheet of a workbook into a delimited text file, one output line per row.
 */
public class ExcelReader2 {
	static Logger log = Logger.getLogger(ExcelReader2.class.getName());
	/**
	 * Written ahead of the UTF-8 writer so that readers of the output file detect its encoding.
	 */
	public static final byte[] UTF8_BOM = { (byte)0xEF, (byte)0xBB, (byte)0xBF };
	
	
	/**
	 * Errors are logged and rethrown, so the caller's error path runs.
	 */
	public void readExcel(String inputFile , String outputFileName , String seperator) throws Exception {
		
		OutputStream os; 
		Writer bw = null; 
		InputStream is = null;
		Workbook workbook = null;
		try{

			os = new FileOutputStream(outputFileName);
			// The raw stream gets the BOM before the writer is wrapped around it, which keeps the
			// BOM as the first three bytes.
			os.write(UTF8_BOM);
			os.flush();

			// The writer wraps the file stream before the input is opened, so the finally block
			// closes the output even when the input cannot be read.
			bw = new OutputStreamWriter(os, "UTF-8");
			is 		= new FileInputStream(new File(inputFile));
			
			
			String rowString = "";

			// The streaming reader keeps only 100 rows in memory at a time, so large sheets can be
			// read without loading the whole workbook.
			workbook = StreamingReader.builder().rowCacheSize(100).bufferSize(4096).open(is);

			Sheet sheet = workbook.getSheetAt(0);

			//read line by line 
			for(Row r : sheet) {
				rowString = "";
				//read cell by cell at each row , each cell in each row is followed by the separator 
				for (int i = 0; i < r.getLastCellNum(); ++i) { 
					Cell cell = r.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
					
					//put all cell value to a buffer (rowString) 
					rowString += printCellDateValue(cell) + seperator;
				}
				// Drops the one trailing separator, whatever its length. A row with no cells
				// gives an empty line.
				bw.write(StringUtils.removeEnd(rowString, seperator));

				
				// Rows end with a bare newline no matter which platform this runs on.
				bw.write("\n");
			}

		}catch (IOException ioe) {
			ioe.printStackTrace();
			log.error("IO Exception occured : " + ioe.getMessage());
			throw ioe;
		}catch (Exception ex) {
			ex.printStackTrace();
			log.error("Exception occured : " + ex.getMessage());
			throw ex;
		}finally {
			if(bw != null) {
				try {
					// Closing the writer also closes the file stream.
					bw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					log.error("Exception occured : " + ex.getMessage());
				}
			}
			try {
				// Closing the streaming workbook deletes its temporary copy of the input.
				if(workbook != null) {
					workbook.close();
				}
				if(is != null) {
					is.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				log.error("Exception occured : " + ex.getMessage());
			}
		}

	}


	private static String printCellValue(Cell cell) { 
		String cellValue = ""; 

		//print cell value based on its type 
		switch(cell.getCellTypeEnum()) { 
		case NUMERIC: 
			if(DateUtil.isCellDateFormatted(cell)) 
			{ 
				Date dateVal = cell.getDateCellValue(); 

				SimpleDateFormat sdf = new SimpleDateFormat ("YYYYMMDD hh:mm:ss"); 

				cellValue =  sdf.format(dateVal); 
			} 
			else 
			{ 
				cellValue = cell.getNumericCellValue()+ ""; 
			} 
			break; 
		case STRING: 
			cellValue = cell.getRichStringCellValue().getString(); 
			break; 
		case FORMULA: 
			cellValue = cell.getCellFormula(); 
			break; 
		case BLANK: 
			cellValue = ""; 
			break; 
		case BOOLEAN: 
			cellValue = cell.getBooleanCellValue() + ""; 
			break; 
		default: 
			cellValue = ""; 
		} 

		return cellValue;
	} 
	
	/**
	 * Dates come out as yyyyMMdd HH:mm:ss in 24-hour time, for example 20240105 14:30:00. Every
	 * other type uses the reader's string value.
	 */
	private static String printCellDateValue(Cell cell) { 
		String cellValue = ""; 

		//print cell value based on its type 
		switch(cell.getCellTypeEnum()) { 
		case NUMERIC: 
			if(DateUtil.isCellDateFormatted(cell)) 
			{ 
				Date dateVal = cell.getDateCellValue(); 

				SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd HH:mm:ss"); 

				cellValue =  sdf.format(dateVal); 
			} 
			else 
			{ 
				cellValue = cell.getStringCellValue(); 
			} 
			break; 
		default: 
			cellValue = cell.getStringCellValue(); 
		} 

		return cellValue;
	} 


}
