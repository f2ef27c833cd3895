/*
 * Runs PrintAsciValue.main with System.out swapped for a UTF-8 buffer and checks the captured text
 * contains "is: 252".
 */
package com.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PrintAsciValueTest {

	@Test
	public void printsTheCodeOfUUmlaut() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			PrintAsciValue.main(new String[0]);
		} finally {
			// Restores the console stream even when main throws.
			System.setOut(original);
		}
		assertTrue(printed.toString("UTF-8").contains("is: 252"));
	}

}
