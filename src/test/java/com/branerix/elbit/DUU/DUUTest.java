/*
 * Drives DUU.processFileAction against a temporary folder in two modes: "excel" turns column
 * definition JSON into a spreadsheet template, and "asci" turns workbook rows into delimited text.
 * Each test puts its inputs in the folder root, runs one file or the whole folder, then checks
 * which of the processed, output and error subfolders got the renamed results. The helpers write
 * inputs, read outputs and check the template rows.
 */
package com.branerix.elbit.DUU;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branerix.elbit.excelTemplateCreator.ExcelTemplateCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DUUTest {

	/**
	 * The second comment's Java and JSON escapes leave a backslash followed by n, which
	 * assertThreeRows expects as a real line break. The third column has no comment or mandatory
	 * flag, and its data is the word Numeric under type Text.
	 */
	static final String COLUMNS = "{\"columns\":["
			+ "{\"columnName\":\"Id\",\"dataType\":\"Numeric\",\"comment\":\"Row key\",\"mandatory\":\"1\",\"data\":\"100\"},"
			+ "{\"columnName\":\"Name\",\"dataType\":\"Text\",\"comment\":\"Full name\\\\nas in passport\",\"mandatory\":\"0\",\"data\":\"Alice\"},"
			+ "{\"columnName\":\"Note\",\"dataType\":\"Text\",\"data\":\"Numeric\"}]}";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	File dir;

	@Before
	public void makeFolders() throws Exception {
		dir = temp.getRoot();
		// The subfolders sit beside the inputs because results are expected there; if one were
		// missing, only() would fail on a null listing.
		for (String name : new String[] { "processed", "output", "error" }) {
			new File(dir, name).mkdir();
		}
	}

	@Test
	public void excelFileModeWritesTheTemplateAndMovesBothFiles() throws Exception {
		File input = write("cols.json", COLUMNS);

		assertTrue(new DUU().processFileAction("excel", input.getPath(), null, null));

		assertFalse(input.exists());
		// Moved and created files get digits and an underscore before the original name; the
		// template keeps the whole input name and adds .xlsx.
		assertTrue(only("processed").getName().matches("\\d+_cols\\.json"));
		File template = only("output");
		assertTrue(template.getName().matches("\\d+_cols\\.json\\.xlsx"));
		try (Workbook workbook = WorkbookFactory.create(template)) {
			assertTrue(workbook instanceof XSSFWorkbook);
			assertThreeRows(workbook);
		}
	}

	@Test
	public void excelDirectoryModeConvertsEachJsonAndGoesOnAfterABadOne() throws Exception {
		write("a.json", COLUMNS);
		write("bad.json", "{\"columns\":[");
		File other = write("notes.txt", "left alone");

		// Null file path selects directory mode and the upper-case mode still matches. The broken
		// JSON makes the call return false, yet a.json is still converted and the .txt file is not
		// touched.
		assertFalse(new DUU().processFileAction("EXCEL", null, dir.getPath(), null));

		assertTrue(other.exists());
		assertTrue(only("output").getName().endsWith("_a.json.xlsx"));
		assertTrue(only("processed").getName().endsWith("_a.json"));
		assertTrue(only("error").getName().endsWith("_bad.json"));
	}

	@Test
	public void excelBadJsonInFileModeGoesToErrorAndThrows() throws Exception {
		File input = write("bad.json", "{\"columns\":[");
		// In file mode the parse failure is thrown instead of returned, after the input is moved
		// to error and before any template is written.
		try {
			new DUU().processFileAction("excel", input.getPath(), null, null);
			fail("expected the parse error");
		} catch (Exception expected) {
		}
		assertTrue(only("error").getName().endsWith("_bad.json"));
		assertEquals(0, new File(dir, "output").list().length);
	}

	@Test
	public void excelXlsOutputIsAnHssfWorkbook() throws Exception {
		File xls = new File(dir, "t.xls");

		// An output path ending in .xls yields an HSSF workbook holding the same three rows.
		new ExcelTemplateCreator().createTemplate(write("cols.json", COLUMNS).getPath(), xls.getPath());

		try (Workbook workbook = WorkbookFactory.create(xls)) {
			assertTrue(workbook instanceof HSSFWorkbook);
			assertThreeRows(workbook);
		}
	}

	@Test
	public void asciFileModeWritesOneLinePerRowWithTheDefaultDelimiter() throws Exception {
		Calendar when = Calendar.getInstance();
		// set() leaves milliseconds at the current value, so clear() is needed for an exact time.
		when.clear();
		when.set(2024, Calendar.JANUARY, 5, 14, 30, 0);
		XSSFWorkbook workbook = new XSSFWorkbook();
		Row row = workbook.createSheet("data").createRow(0);
		row.createCell(0).setCellValue("bolt");
		row.createCell(1).setCellValue(12);
		row.createCell(2).setCellValue(when.getTime());
		// The date format makes POI treat the cell as a date instead of a plain serial number.
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
		row.getCell(2).setCellStyle(dateStyle);
		File input = save(workbook, "stock.xlsx");
		// The streaming reader copies its input to tmp-*.xlsx and deletes the copy when closed.
		FilenameFilter streamerCopy = (folder, name) -> name.startsWith("tmp-") && name.endsWith(".xlsx");
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		// Counting first means the later check fails only on copies this call leaves behind.
		int copies = tmp.list(streamerCopy).length;

		assertTrue(new DUU().processFileAction("asci", input.getPath(), null, " "));

		assertEquals("streaming copies left", copies, tmp.list(streamerCopy).length);

		assertTrue(only("processed").getName().matches("\\d+_stock\\.xlsx"));
		File output = only("output");
		assertTrue(output.getName().matches("\\d+_stock\\.xlsx\\.out"));
		// The blank delimiter falls back to a vertical bar; the text starts with a byte order
		// mark, 12 has no decimal part, and the date ignores the cell's display format.
		assertEquals("\uFEFFbolt|12|20240105 14:30:00\n", read(output));
	}

	@Test
	public void asciLongDelimiterAndEmptyRowInDirectoryMode() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("data");
		Row first = sheet.createRow(0);
		first.createCell(0).setCellValue("name");
		first.createCell(1).setCellValue("qty");
		// A row with a height but no cells still yields an empty line.
		sheet.createRow(1).setHeight((short) 600);
		sheet.createRow(2).createCell(0).setCellValue("nut");
		save(workbook, "rows.xlsx");
		File other = write("notes.txt", "left alone");

		// An empty file path acts like null and selects directory mode; the two-character
		// delimiter is used as given.
		assertTrue(new DUU().processFileAction("asci", "", dir.getPath(), "||"));

		assertTrue(other.exists());
		assertEquals("\uFEFFname||qty\n\nnut\n", read(only("output")));
	}

	@Test
	public void asciNoWorkbookGoesToErrorAndThrows() throws Exception {
		File input = write("bad.xlsx", "no workbook");
		try {
			new DUU().processFileAction("asci", input.getPath(), null, "|");
			fail("expected the read error");
		} catch (Exception expected) {
		}
		assertTrue(only("error").getName().endsWith("_bad.xlsx"));
		// Nothing reaches processed when the workbook cannot be read.
		assertEquals(0, new File(dir, "processed").list().length);
	}

	/**
	 * Row 0 holds names, with an asterisk where mandatory is "1", plus comments; row 1 holds
	 * types; row 2 holds data, where only the Numeric column gives a numeric cell.
	 */
	void assertThreeRows(Workbook workbook) {
		Sheet sheet = workbook.getSheet("template");
		Row names = sheet.getRow(0);
		assertEquals("Id*", names.getCell(0).getStringCellValue());
		assertEquals("Row key", names.getCell(0).getCellComment().getString().getString());
		assertEquals("Full name\nas in passport", names.getCell(1).getCellComment().getString().getString());
		assertEquals("Note", names.getCell(2).getStringCellValue());
		assertEquals("Numeric", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("Text", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals(CellType.NUMERIC, sheet.getRow(2).getCell(0).getCellTypeEnum());
		assertEquals(100, sheet.getRow(2).getCell(0).getNumericCellValue(), 0);
		assertEquals("Alice", sheet.getRow(2).getCell(1).getStringCellValue());
		assertEquals("Numeric", sheet.getRow(2).getCell(2).getStringCellValue());
	}

	File write(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	File save(Workbook workbook, String name) throws Exception {
		File file = new File(dir, name);
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		workbook.close();
		return file;
	}

	String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Fails with the folder name as message unless the subfolder holds exactly one entry.
	 */
	File only(String folder) {
		File[] files = new File(dir, folder).listFiles();
		assertEquals(folder, 1, files.length);
		return files[0];
	}

}
