/*
 * Starts the application: it builds a FileFrame, titles it, shows it at (20,20) as a 500x500
 * window that cannot be resized, and exits the JVM when the window closes.
 */
package com.branerix.ui.fileProcessor;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class FileViewer {

	static Logger logwriter = Logger.getLogger(FileViewer.class.getName());
	
	public void displayFrame() {
		FileFrame frame = new FileFrame();
		frame.setTitle("File Processor");
		frame.setVisible(true);
		// The bounds are applied after the frame is made visible, so the window is shown first and
		// then moved and sized.
		frame.setBounds(20, 20, 500, 500);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		//Disable the resize button 
		frame.setResizable(false);
	}
	


	public static void main(String[] args) {
		logwriter.info(" File Prciessor Window Frame is invoked  ");
		FileViewer fileViewer = new FileViewer();
		fileViewer.displayFrame();
	}

}
