package com.branerix.ui.fileProcessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A label, a text field and a browse button. The button opens the chooser and puts the chosen
 * path into the text field, where a path can also be typed.
 */
public class CustomFilePicker extends JPanel {

	/**
	 * 15 sets the preferred width in columns and does not limit the path length.
	 */
	private JTextField textField = new JTextField(15);
	private JButton button;
	private JFileChooser fileChooser = new JFileChooser();

	public CustomFilePicker(String textFieldLabel, String buttonLabel) {
		button = new JButton(buttonLabel);
		add(new JLabel(textFieldLabel));
		add(textField);
		add(button);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancelling or closing the dialog leaves any typed path unchanged.
				if (fileChooser.showOpenDialog(CustomFilePicker.this) == JFileChooser.APPROVE_OPTION) {
					textField.setText(fileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
	}

	/**
	 * The mode is the chooser's file selection mode, for example JFileChooser.FILES_AND_DIRECTORIES.
	 */
	public void setMode(int mode) {
		fileChooser.setFileSelectionMode(mode);
	}

	/**
	 * Returns the text as typed, which may be empty or name no existing file; nothing here checks
	 * it.
	 */
	public String getSelectedFilePath() {
		return textField.getText();
	}

	public JTextField getTextField() {
		return textField;
	}

	public JButton getButton() {
		return button;
	}

	public JFileChooser getFileChooser() {
		return fileChooser;
	}

}
