/*
 * Turns input files into outputs in one of two modes and files each input into a subfolder beside
 * it. In "excel" mode, JSON column descriptions become a spreadsheet template through
 * ExcelTemplateCreator. In "asci" mode, .xlsx workbooks become delimited text through
 * ExcelReader2. processFileAction takes one file, or a folder whose matching files are converted
 * one by one, and reports whether every conversion succeeded. Each converter stamps a single
 * millisecond timestamp. On success it renames the input into "processed" and the output into
 * "output"; on failure it renames the input into "error" and rethrows.
 */
package com.branerix.elbit.DUU;

import com.branerix.elbit.excelTemplateCreator.ExcelTemplateCreator;
import com.branerix.elibit.excelreader.ExcelReader2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DUU {
	
	
	/**
	 * Logs under the ExcelTemplateCreator class name, so these lines share that category with the
	 * template creator's own logging.
	 */
	static Logger logwriter = Logger.getLogger(ExcelTemplateCreator.class.getName());
	
	/**
	 * Subfolder names are resolved against each file's own parent folder, not a fixed root; they
	 * must already exist there for the rename to succeed.
	 */
	static String PROCESSED_FOLDER_NAME="processed";
	static String ERROR_FOLDER_NAME="error";
	static String OUTPUT_FOLDER_NAME="output";
	
	
/**
 * Needs a mode and at least one non-blank path; when both paths are given, filePath wins and
 * dirPath is ignored. The mode is compared ignoring case, and delimiter is used only in "asci"
 * mode.
 */
public boolean  processFileAction(String processChoice,String filePath,String dirPath,String delimiter) throws Exception
{
                //Check for mandatory fields  	                
                if(StringUtils.isNotBlank(processChoice) && (StringUtils.isNotBlank(filePath)  || StringUtils.isNotBlank(dirPath))) {                	

	                if(processChoice.equalsIgnoreCase("excel"))
	    			{
	    			           
	    			             logwriter.info(filePath + "--- Excel Template creation has started --- ");
	    			             
	    			             if(StringUtils.isNotBlank(filePath))
	    			             {
	    			                // In single-file mode an exception from the conversion reaches
	    			                // the caller instead of being turned into false.
	    			                return convertToExcel(filePath);
	    			             }
	    			             else if(StringUtils.isNotBlank(dirPath)) {
	    			                
	    			                File directory = new File(dirPath);
	    			                File[] fileList =directory.listFiles(new FilenameFilter() {
	    			                    @Override
	    			                    public boolean accept(File dir, String name) {                     
	    			                        // The suffix test is case-sensitive, so "cols.JSON" is
	    			                        // skipped.
	    			                        return name.endsWith(".json");
	    			                    }
	    			                });
	    			                // A path that is not a folder gives no list, and so no files.
	    			                if(fileList == null) {
	    			                	return false;
	    			                }
	    			                // Starts as false for a folder with no matching files, so an
	    			                // empty folder reports failure rather than success.
	    			                boolean allFilesProcessStatus=fileList.length > 0;			                
	    			                // Each file is handled on its own. An exception from one file
	    			                // is logged, the result turns false and the loop moves on to
	    			                // the next file.
	    			                for( File file: fileList) {
	    			                	try {	    			                		
	    			                		 // The conversion is called before the && on purpose:
	    			                		 // written the other way round, a false status would
	    			                		 // short-circuit and leave every later file
	    			                		 // unconverted.
	    			                		 allFilesProcessStatus =convertToExcel(file.getAbsolutePath()) && allFilesProcessStatus;
	    			                	}
	    			                	catch(Exception e) {	    			                		
	    			                		// By now convertToExcel has already moved this input
	    			                		// into the error subfolder before rethrowing.
	    			                		allFilesProcessStatus=false;
	    			                		e.printStackTrace();
	    			                		logwriter.error(" Exception while processing the File :: " + file.getAbsolutePath());
	    			                	}                		
	    			                }
	    			               return allFilesProcessStatus; 
	    			             }	           
	    			    }
	    			 else if (processChoice.equalsIgnoreCase("asci"))
	    			 {
	    				         logwriter.info(filePath + "--- ASCI file reading has started --- ");
	    				         if(StringUtils.isNotBlank(filePath))
	    				         {
	    				        	 // The delimiter is passed through as given; a blank one is
	    				        	 // replaced inside convertToAsci.
	    				        	 return convertToAsci(filePath,delimiter);
	    				         }
	    				         else if(StringUtils.isNotBlank(dirPath))
	    			             {
	    			                File directory = new File(dirPath);
	    			                File[] fileList =directory.listFiles(new FilenameFilter() {
	    			                     @Override
	    			                     public boolean accept(File dir, String name) {                     
	    			                        // Only the ".xlsx" suffix is picked up, with case
	    			                        // kept, so ".xls" workbooks in the folder are left
	    			                        // alone.
	    			                        return name.endsWith(".xlsx");
	    			                     }
	    			                });
	    			                if(fileList == null) {
	    			                	return false;
	    			                }
	    			                boolean allFilesProcessStatus=fileList.length > 0;			                
	    			                for( File file: fileList) {
	    			                	try {
	    			                		// Same ordering as the Excel loop, so every workbook
	    			                		// is attempted even after an earlier one fails.
	    			                		allFilesProcessStatus =convertToAsci(file.getAbsolutePath(),delimiter) && allFilesProcessStatus;
	    			                	}
	    			                	catch(Exception e) {	    			                		
	    			                		allFilesProcessStatus=false;
	    			                		e.printStackTrace();
	    			                		logwriter.error(" Exception while processing the File :: " + file.getAbsolutePath());
	    			                	}			                
	    			                }
	    			               return allFilesProcessStatus; 
	    			             }	    				     
	    				     else {
	    				    	 	  return true;
	    				     }		    			 
	    			 }	    			  
	                
	                // Reached when the mode is neither "excel" nor "asci".
	                return false;
                }
    			else {
    				// Reached when the mode is blank or both paths are blank.
    				logwriter.info(" Please provide required arguments.. and try again ");
    				return false;
    			}

	}

/**
 * Writes the template next to the input as "<input>.xlsx". For example, "cols.json" becomes
 * "cols.json.xlsx", which selects the XLSX writer because the name ends in "xlsx".
 */
private boolean  convertToExcel(String inputFileName) throws Exception {
	String outputFileName  = inputFileName + ".xlsx";
	// Taken once per conversion so the input and its output get the same prefix, e.g.
	// "<millis>_cols.json" and "<millis>_cols.json.xlsx".
	String timestampPrefix=String.valueOf(new Date().getTime());
	
	try {
		           logwriter.info("***** Excel Template Creator got invoked *****");
                   logwriter.info("Input JSON file name ::  " + inputFileName);
                   logwriter.info("Output Excel file name ::  " + outputFileName);
                   ExcelTemplateCreator templateCreator = new ExcelTemplateCreator();
                   templateCreator.createTemplate(inputFileName, outputFileName);
                   logwriter.info("***** Excel Template Creator got completed *****");	                   
                   
                   // The output is first written beside the input and only then moved, so both
                   // renames use the same parent folder.
                   movesFileToRespectiveFolder(inputFileName,PROCESSED_FOLDER_NAME,timestampPrefix);
                   movesFileToRespectiveFolder(outputFileName,OUTPUT_FOLDER_NAME,timestampPrefix);
                  // success
                  return true;
          
     }
    catch (Exception e) {
   
                   e.printStackTrace();
                   logwriter.error(inputFileName +" could not be processed ");
                   
                   //move the unsuccessfully processed file to the error directory
                   movesFileToRespectiveFolder(inputFileName,ERROR_FOLDER_NAME,timestampPrefix);                               
                   // Rethrown after the error move so the folder loop records false and a
                   // single-file caller sees the exception.
                   throw e;
           
    	}
}

/**
 * Writes "<input>.out" beside the input, e.g. "sheet.xlsx" gives "sheet.xlsx.out", then files both
 * away as convertToExcel does.
 */
private boolean convertToAsci(String inputFile,String delimiter) throws Exception  {
	
	String timestampPrefix=String.valueOf(new Date().getTime());
    try {
    	 logwriter.info("***** Excel Reader got invoked *****");
		 logwriter.info("The input file for processing is -- : " +inputFile) ;
		 String outputFileName=inputFile+".out";
		 logwriter.info("Please check the following output file : " +outputFileName) ;
		 logwriter.info("Delimter provided  : " +delimiter) ;	 		 
		 // A null, empty or whitespace-only delimiter becomes "|".
		 if(StringUtils.isBlank(delimiter))
		 {
			 delimiter="|";
		 }
		 
		  ExcelReader2 excelReader = new ExcelReader2();
		  excelReader.readExcel(inputFile, outputFileName,delimiter);	
		  System.out.println(outputFileName +"--- Excel from ASCI is completed --- ");
		  logwriter.info("***** Excel Reader got Completed *****");		  
		  // Renames happen only after readExcel returns normally; an exception skips them and goes
		  // to the error move.
		  movesFileToRespectiveFolder(inputFile,PROCESSED_FOLDER_NAME,timestampPrefix);
           movesFileToRespectiveFolder(outputFileName,OUTPUT_FOLDER_NAME,timestampPrefix);
		  return true;
    		}
    catch (Exception e) {
    	  e.printStackTrace();
          logwriter.error(inputFile +" could not be processed ");
          
          //move the unsuccessfully processed file to the error directory
          movesFileToRespectiveFolder(inputFile,ERROR_FOLDER_NAME,timestampPrefix);
          throw e;
    	}
}

/**
 * Builds "<parent>/<folder>//<prefix>_<name>"; e.g. "/data/cols.json" with "processed" goes to
 * "/data/processed//<millis>_cols.json".
 */
private void  movesFileToRespectiveFolder(String filePath,String folderToMove,String timestampPrefix)
{
	File fromFile = new File(filePath);    
    String  fromFileName = fromFile.getName();   
    // The absolute form gives a bare file name the current folder as its parent.
    String fromDirPath  = fromFile.getAbsoluteFile().getParent();	           
    String toFilePath  = fromDirPath + File.separator +folderToMove + File.separator +File.separator+timestampPrefix+"_"+fromFileName ;
    logwriter.info("****** moving file name ********* " + fromFileName);
    logwriter.info("****** from dirPath ********* " + fromDirPath);
    logwriter.info("****** to dirPath ********* " + toFilePath);
    // Move file 
    boolean moveFile = fromFile.renameTo(new File(toFilePath));
    // renameTo reports failure by returning false rather than throwing, so a failed move is only
    // logged and the caller still returns its result.
    if(moveFile){
    	fromFile.delete();
        logwriter.info("File moved successfully");
        
    }else{
   	    logwriter.info("Failed to move the file");    
    }
    
    }

}
