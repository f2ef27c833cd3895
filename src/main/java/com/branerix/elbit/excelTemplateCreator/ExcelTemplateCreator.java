/*
 * Builds a one-sheet spreadsheet template from a JSON file of column descriptions.
 * convertJsontoJava first echoes the file line by line to the debug log, then maps it with Jackson
 * into LNColumnsInputJson. createTemplate passes the column list to the XLSX writer or the XLS
 * writer, chosen by the output name. Both writers lay out sheet "template" with one spreadsheet
 * column per list entry, in list order. Row 0 holds names, with a red asterisk on mandatory ones
 * and any comment attached as a cell note; row 1 holds data types; row 2 holds sample data. Errors
 * are logged and rethrown unchanged to the caller.
 */
package com.branerix.elbit.excelTemplateCreator;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.branerix.elbit.generated.Json.Column;
import com.branerix.elbit.generated.Json.LNColumnsInputJson;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelTemplateCreator {
	
	 static Logger logwriter = Logger.getLogger(ExcelTemplateCreator.class.getName());
		
	    /**
	     * The suffix test is case-sensitive: "out.xlsx" goes to the XSSF writer, while "out.xls"
	     * or "out.XLSX" goes to the HSSF writer.
	     */
	    public void createTemplate( String inputFileName, String outputFileName) throws Exception {
	    
		    	  try
		    	  {
			          LNColumnsInputJson convertedJsonObject = convertJsontoJava(inputFileName);
			            
			          //Check the Excel Version on the outputFileName
			          if(outputFileName.endsWith("xlsx")) {
			          writeXLSXExcel(convertedJsonObject.getColumns(),outputFileName);
			          }
			          else
			          {
			     	     writeXLSExcel(convertedJsonObject.getColumns(),outputFileName);
			          }
		    	  }
		    	  catch(JsonParseException e)
		    	  {
		    		  // Each catch prints, logs the message and rethrows the same exception, so
		    		  // callers see the original type.
		    		  e.printStackTrace(); 
			    	  logwriter.error(e.getMessage());
		    		  throw e;
		    	  }
		    	  catch(JsonMappingException e)
		    	  {
		    		  e.printStackTrace(); 
			    	  logwriter.error(e.getMessage());
		    		  throw e;
		    	  }
		    	  catch(IOException e)
		    	  {
		    		  e.printStackTrace(); 
			    	  logwriter.error(e.getMessage());
		    		  throw e;
		    	  }
		    	  catch(Exception e)
		    	  {
		    		  e.printStackTrace(); 
			    	  logwriter.error(e.getMessage());
		    		  throw e;
		    	  }
	    	
	        		   		       
	    }
	    
	    
	    	
	    /**
	     * Reads the file twice: the first pass only logs each line at debug level, and the second,
	     * Jackson's readValue, builds the result. A missing file fails in the first pass with
	     * FileNotFoundException, which is rethrown.
	     */
	    public LNColumnsInputJson convertJsontoJava(String filePath) throws JsonParseException, JsonMappingException, IOException  
	    { 		   
		    	LNColumnsInputJson columnsInfo= null;
		    	File jsonFile= new File(filePath);
		    	  BufferedReader br = null;
		    	  FileReader fr = null;
		    
		    	  try {		    		  
		    	   fr = new FileReader(filePath);
		    	   br = new BufferedReader(fr);		    	 
		    	   String sCurrentLine;		    	   		    	   		    	  
		    	   while ((sCurrentLine = br.readLine()) != null) {
		    	    logwriter.debug(sCurrentLine);
		    	   }		    	   
		    	  } catch (Exception e) {
		    		  e.printStackTrace(); 
		    		  logwriter.error(e);
		    		  throw e;
		    	  
		    	  }finally {
		    	   try {
		    	    // Closing the BufferedReader also closes the FileReader it wraps.
		    	    if (br != null)
		    	     br.close();
		    	 
		    	    if (fr != null)
		    	     fr.close();
		    	   } catch (IOException ex) { 
			    		  ex.printStackTrace(); 
			    		  logwriter.error(ex);			    
			    		  throw ex;
		    	   }
		    	
		    	  }
		    	
		    	    ObjectMapper mapper = new ObjectMapper();
		    	    columnsInfo= mapper.readValue(jsonFile, LNColumnsInputJson.class);
		    	    	    		    			    	    
		    	    List<Column> columnsList = columnsInfo.getColumns();
		    	    // Only logs each column at debug level; the returned object is not changed.
		    	    for(Iterator<Column> iterator = columnsList.iterator(); iterator.hasNext();) {
		    	        Column column = iterator.next();		    	       
		    	        logwriter.debug("***** Start of an Column values **** ");
		    	        logwriter.debug("Column Name  :: "+column.getColumnName());
		    	        logwriter.debug("Data Type    :: "+column.getDataType());
		    	        logwriter.debug("Comment\t\t :: "+column.getComment());
		    	        logwriter.debug("Mandatory    :: "+column.getMandatory());
		    	        logwriter.debug("***** End of an Column values **** ");
		    	    } 
					
		    	    logwriter.info("***** JSON file is read and JSON is converted to Java Objects *****");	
		    	    return columnsInfo;
		    	
	    	  
	    }
	    
	
		/**
		 * Writes the legacy .xls format, where fill and font colours come from the fixed HSSF
		 * palette by index.
		 */
		public void writeXLSExcel(List<Column> columns, String excelFilePath) throws IOException, Exception {
			
			logwriter.info("***** Initiating Excel file writing  *****");
			Workbook workbook = new HSSFWorkbook();
			CreationHelper factory = workbook.getCreationHelper();
			
			// One style is shared by all header cells in rows 0 and 1, so it is created once
			// rather than per cell.
			HSSFCellStyle style = (HSSFCellStyle) workbook.createCellStyle(); 
			style.setFillForegroundColor(HSSFColor.LIME.index);
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			HSSFFont basefont = (HSSFFont) workbook.createFont();
	        basefont.setColor(HSSFColor.BLACK.index); 
	        basefont.setBold(true); 
	        style.setFont(basefont);
	        
	        
	        HSSFFont mandatoryFont = (HSSFFont) workbook.createFont();	      
	        mandatoryFont.setColor(HSSFColor.RED.index); 
	       
	        
	        
			Sheet sheet = workbook.createSheet("template");		
			
			// Rows are fixed: 0 names, 1 data types, 2 sample data.
			Row columnNamesRow = sheet.createRow(0);
			Row dataTypesRow = sheet.createRow(1);
			Row sampleDataRow = sheet.createRow(2);
			
			for(int i=0; i<columns.size(); i++){			
				Column column = columns.get(i);
				HSSFCell columnNamesCell = (HSSFCell) columnNamesRow.createCell(i);	
				// Only the exact string "1" marks a column mandatory; values such as "true" or "Y"
				// give a plain name.
				if(column.getMandatory() != null && column.getMandatory().equalsIgnoreCase("1")) {					
					
					HSSFRichTextString colName = new HSSFRichTextString(column.getColumnName()+"*");
					 if (colName != null) {							
						    // show the trailing asterisk of a mandatory column in red								
						    colName.applyFont(colName.length()-1,colName.length(), mandatoryFont);
						    columnNamesCell.setCellValue(colName);
						}					
				}
				else {
				   columnNamesCell.setCellValue(column.getColumnName());
				}
				
				if(column.getComment() != null && !column.getComment().isEmpty()) {
				// Create the drawing patriarch.  This is the top level container for all shapes. 
					//Below code is used to set Comment text on a cell				 
					 Drawing drawing = sheet.createDrawingPatriarch();												 
					 //set the anchor position
					 ClientAnchor anchor = factory.createClientAnchor();					 
					// set the position of the column/header top left and bottom right 
					 anchor.setCol1(columnNamesCell.getColumnIndex());
					 // The note box spans from the header's own column to two columns right and
					 // from row 0 down to row 6, e.g. column 3 gives columns 3 to 5.
					 anchor.setCol2(columnNamesCell.getColumnIndex() +2);
					 anchor.setRow1(columnNamesRow.getRowNum());
					 anchor.setRow2(columnNamesRow.getRowNum() +6);		 				
					 Comment comment = drawing.createCellComment(anchor);
					 
					 //To replace \n -> new line on the comment 
					 String replacedComment=column.getComment().replace("\\n","\n");
					 RichTextString richComment = factory.createRichTextString(replacedComment);
					 comment.setString(richComment);
					 comment.setAuthor("Apache POI");
					 // Assign the comment to the cell
					 columnNamesCell.setCellComment(comment);
				 }				
				columnNamesCell.setCellStyle(style);
				
				
				HSSFCell dataTypesCell = (HSSFCell) dataTypesRow.createCell(i);							
				dataTypesCell.setCellValue(column.getDataType());
				
				dataTypesCell.setCellStyle(style);
				
				
				HSSFCell sampleDataCell = (HSSFCell) sampleDataRow.createCell(i);							
				// "Numeric" is matched ignoring case; the data must parse as a double, otherwise
				// NumberFormatException aborts the whole template.
				if(column.getData() != null && "Numeric".equalsIgnoreCase(column.getDataType())) {
					// A new style is made for each numeric column, so the workbook gains one style
					// per such column.
					HSSFCellStyle numberCellStyle = (HSSFCellStyle) workbook.createCellStyle();
				    HSSFDataFormat df = (HSSFDataFormat) workbook.createDataFormat();		     
				    // Format the data to show decimals alway and thousands groupings (for the style)
				    numberCellStyle.setDataFormat(df.getFormat("#,##0.0"));
				    sampleDataCell.setCellStyle(numberCellStyle);
				    sampleDataCell.setCellValue(Double.valueOf(column.getData()));								
				}		
				else {				
					// Non-numeric types, or a numeric column without data, are stored as text.
					sampleDataCell.setCellType(CellType.STRING);					
					sampleDataCell.setCellValue(column.getData());
				}		
			}
			
			// Sizing runs after every cell is filled, because width is measured from current
			// contents.
			for(int i=0; i<columns.size(); i++){
				sheet.autoSizeColumn(i);
			}
			
			try (FileOutputStream outputStream = new FileOutputStream(excelFilePath)) {
				workbook.write(outputStream);
			} catch (Exception e) {			
				e.printStackTrace(); 
				logwriter.error(e.getMessage());
				throw e;
			}
			finally {
				if(workbook !=  null) {
					// Runs whether writing succeeded or not.
					workbook.close();
				}
			}
			logwriter.info("***** Excel Template got generated *****  " + excelFilePath);		
		}	

	   	
		
		/**
		 * Writes the .xlsx format. It differs from the XLS writer in its RGB fill colours, a
		 * 9-point bold font shared by header and sample cells, a coloured sample row, and
		 * integer-only numeric samples.
		 */
		public void writeXLSXExcel(List<Column> columns, String excelFilePath) throws IOException, Exception {
			
			logwriter.info("***** Initiating Excel file writing  *****");
			Workbook workbook = new XSSFWorkbook();
			CreationHelper factory = workbook.getCreationHelper();
			
			XSSFCellStyle headerRowsStyle = (XSSFCellStyle) workbook.createCellStyle();
			// XSSF takes a full RGB colour here instead of a palette index.
			XSSFColor headerBkBackGroundColor =new XSSFColor(new Color(155,211,98));
			headerRowsStyle.setFillForegroundColor(headerBkBackGroundColor);
						
			headerRowsStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			
			XSSFFont basefont = (XSSFFont) workbook.createFont();
	        basefont.setColor(HSSFColor.BLACK.index); 
	        basefont.setBold(true); 	      
	        basefont.setFontHeightInPoints((short)9);
	        headerRowsStyle.setFont(basefont);
	        
	        // Differs from the header style only in fill; it reuses basefont, so sample data is
	        // also bold at 9 points.
	        XSSFCellStyle dataRowStyle = (XSSFCellStyle) workbook.createCellStyle();
	        dataRowStyle.setFillForegroundColor(new XSSFColor(new Color(249,169,116)));
	        dataRowStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
	        dataRowStyle.setFont(basefont);
	        
	        
	        XSSFFont mandatoryFont = (XSSFFont) workbook.createFont();
	        mandatoryFont.setColor(HSSFColor.RED.index); 
	        
	        
			Sheet sheet = workbook.createSheet("template");	
			
			
			
			Row columnNamesRow = sheet.createRow(0);
			Row dataTypesRow = sheet.createRow(1);
			Row sampleDataRow = sheet.createRow(2);
							
			
			
			for(int i=0; i<columns.size(); i++){			
				Column column = columns.get(i);
				XSSFCell columnNamesCell = (XSSFCell) columnNamesRow.createCell(i);	
				if(column.getMandatory() != null && column.getMandatory().equalsIgnoreCase("1")) {					
					XSSFRichTextString colName = new XSSFRichTextString(column.getColumnName()+"*");											
					 if (colName != null) {							
						// show the trailing asterisk of a mandatory column in red								
						 colName.applyFont(colName.length()-1,colName.length(), mandatoryFont);
						 columnNamesCell.setCellValue(colName);
						    
					}					
				}
				else {
				   columnNamesCell.setCellValue(column.getColumnName());
				}
				
				if(column.getComment() != null && !column.getComment().isEmpty()) {
				// Create the drawing patriarch.  This is the top level container for all shapes. 
					//Below code is used to set Comment text on a cell				 
					 Drawing drawing = sheet.createDrawingPatriarch();												 
					 //set the anchor position
					 ClientAnchor anchor = factory.createClientAnchor();					 
					// set the position of the column/header top left and bottom right 
					 anchor.setCol1(columnNamesCell.getColumnIndex());
					 anchor.setCol2(columnNamesCell.getColumnIndex() +2);
					 anchor.setRow1(columnNamesRow.getRowNum());
					 anchor.setRow2(columnNamesRow.getRowNum() +6);		 				
					 Comment comment = drawing.createCellComment(anchor);
					 
					 //To replace \n -> new line on the comment 
					 String replacedComment=column.getComment().replace("\\n","\n");
					 RichTextString richComment = factory.createRichTextString(replacedComment);
					 comment.setString(richComment);
					 comment.setAuthor("Apache POI");
					 // Assign the comment to the cell
					 columnNamesCell.setCellComment(comment);
				 
				}				
				columnNamesCell.setCellStyle(headerRowsStyle);
				
				
				XSSFCell dataTypesCell = (XSSFCell) dataTypesRow.createCell(i);							
				dataTypesCell.setCellValue(column.getDataType());
				dataTypesCell.setCellStyle(headerRowsStyle);
				
				
				XSSFCell sampleDataCell = (XSSFCell) sampleDataRow.createCell(i);							
				if(column.getData() != null && "Numeric".equalsIgnoreCase(column.getDataType())) {
					sampleDataCell.setCellType(CellType.NUMERIC);
					// Integer.parseInt accepts only whole numbers: "42" is stored as 42, while
					// "4.2" or "1,000" throws and aborts the template.
					sampleDataCell.setCellValue(Integer.parseInt(column.getData()));
					sampleDataCell.setCellStyle(dataRowStyle);
				}		
				else {				
					sampleDataCell.setCellType(CellType.STRING);					
					sampleDataCell.setCellValue(column.getData());
					sampleDataCell.setCellStyle(dataRowStyle);
				}		
			}
			// As in the XLS writer, widths are fitted only after all three rows are written.
			for(int i=0; i<columns.size(); i++){
				sheet.autoSizeColumn(i);
			}
			
			try (FileOutputStream outputStream = new FileOutputStream(excelFilePath)) {
				workbook.write(outputStream);
			} catch (Exception e) {			
				e.printStackTrace(); 
				logwriter.error(e.getMessage());
				throw e;
			}
			finally {
				if(workbook !=  null) {
					workbook.close();
				}
			}
			logwriter.info("***** Excel Template got generated *****  " + excelFilePath);		
		}		
   	

}
