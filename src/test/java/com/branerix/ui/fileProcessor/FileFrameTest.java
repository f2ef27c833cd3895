/*
 * Opens a fresh FileFrame per test and drives it through its fields: one test types a JSON path
 * and presses Process, the other presses Process with no path and toggles the asci and excel
 * buttons. Each window is disposed afterwards.
 */
package com.branerix.ui.fileProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display: run under xvfb-run where there is none. */
public class FileFrameTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	FileFrame frame;

	@Before
	public void openWindow() {
		frame = new FileFrame();
		frame.setTitle("File Processor");
		frame.setVisible(true);
	}

	@After
	public void closeWindow() {
		frame.dispose();
	}

	@Test
	public void processConvertsTheTypedJsonFile() throws Exception {
		File dir = temp.getRoot();
		for (String name : new String[] { "processed", "output", "error" }) {
			new File(dir, name).mkdir();
		}
		File input = new File(dir, "cols.json");
		Files.write(input.toPath(), "{\"columns\":[{\"columnName\":\"Id\",\"dataType\":\"Text\",\"data\":\"a\"}]}"
				.getBytes(StandardCharsets.UTF_8));
		// setSelectedCheckbox fires no item events, so the test dispatches the SELECTED event
		// itself to make the frame disable the directory picker.
		frame.cbg.setSelectedCheckbox(frame.fileCheckBox);
		frame.fileCheckBox.dispatchEvent(new ItemEvent(frame.fileCheckBox, ItemEvent.ITEM_STATE_CHANGED,
				frame.fileCheckBox, ItemEvent.SELECTED));
		assertFalse(frame.dirPicker.getTextField().isEnabled());

		frame.filePicker.getTextField().setText(input.getAbsolutePath());
		// doClick runs the listeners at once, so status and files can be checked right after;
		// excel is in effect without any mode button being pressed.
		frame.processButton.doClick();

		assertEquals("Success : excel file got generated ", frame.processStatusLabel.getText());
		assertTrue(new File(dir, "output").list()[0].endsWith("_cols.json.xlsx"));
		assertTrue(new File(dir, "processed").list()[0].endsWith("_cols.json"));
	}

	@Test
	public void missingPathMessageAndDelimiterToggle() {
		frame.processButton.doClick();
		assertEquals("Failed :  file/dir  Not provided ", frame.processStatusLabel.getText());

		frame.asciButton.doClick();
		assertTrue(frame.delimiterTextField.isEnabled());
		frame.delimiterTextField.setText(";");
		// Switching back to excel disables the delimiter field and clears what was typed.
		frame.excelButton.doClick();
		assertFalse(frame.delimiterTextField.isEnabled());
		assertEquals("", frame.delimiterTextField.getText());
	}

}
