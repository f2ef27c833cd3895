/*
 * Builds a fixed-layout Swing window where the user picks a conversion type, a file or a
 * directory, and an optional delimiter, then passes those choices to DUU.processFileAction and
 * shows the result in a status label. The constructor lays out and wires every component, then
 * applies the defaults, which RESET applies again. The checkboxes switch which path picker is
 * enabled and clear the other one. The radio buttons switch the delimiter field on or off.
 * Validation runs before processing, and any exception is reported in the label.
 */
package com.branerix.ui.fileProcessor;

import com.branerix.elbit.DUU.DUU;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The frame is its own ActionListener for all four buttons; actionPerformed tells them apart by
 * event source.
 */
public class FileFrame extends JFrame implements ActionListener{

	static Logger logwriter = Logger.getLogger(FileFrame.class.getName());
	/**
	 * Every top-level component goes here; with the null layout each one shows only at the bounds
	 * set in setLocationAndSize.
	 */
	Container container = getContentPane();
	JRadioButton excelButton = new JRadioButton("Convert To Excel");
	JRadioButton asciButton  = new JRadioButton("Convert To Delimited File");
	final    ButtonGroup convertChoiceGrp = new ButtonGroup();

	CheckboxGroup cbg  = new CheckboxGroup();
	Checkbox fileCheckBox  = new Checkbox("File", cbg, false);
	Checkbox dirCheckBox	 = new Checkbox("Dir", cbg, true);

	CustomFilePicker filePicker = new CustomFilePicker("Pick a File", "Browse..");
	CustomFilePicker dirPicker = new CustomFilePicker("Pick a Dir", "Browse..");

	JPanel filePanel = new JPanel();

	JLabel delimiterLabel = new JLabel ("Delimiter");
	JTextField delimiterTextField = new JTextField();

	JButton processButton = new JButton("PROCESS");
	JButton resetButton = new JButton("RESET");

	JLabel processStatusLabel = new JLabel();

	/**
	 * The null layout is set before components are added, and the defaults run last, after the
	 * listeners exist.
	 */
	FileFrame(){
		setLayoutManager();
		setLocationAndSize();
		addComponentsToContainer();
		addButtonsToGroup();
		addFileDirectoryChooser();
		addActionEvent();
		addDefaultSettings();
	}



	/**
	 * Selecting the radio button and checkbox from code fires none of the listeners, so the
	 * enabled states those listeners would set are applied here directly. The status label's
	 * colour and font are left as the last run set them.
	 */
	public void addDefaultSettings() {
		excelButton.setSelected(true);
		asciButton.setSelected(false);
		cbg.setSelectedCheckbox(dirCheckBox);
		filePicker.getTextField().setEnabled(false);
		filePicker.getButton().setEnabled(false);
		filePicker.getTextField().setText("");
		
		dirPicker.getTextField().setText("");
		
		dirPicker.getTextField().setEnabled(true);
		dirPicker.getButton().setEnabled(true);
		
		
		delimiterTextField.setEnabled(false);
		delimiterTextField.setText("");
		processStatusLabel.setText("");
	}



	public void addFileDirectoryChooser() {

		// Both pickers take files and directories. The directory picker is then limited to directories.
		filePicker.setMode(JFileChooser.FILES_AND_DIRECTORIES);
		dirPicker.setMode(JFileChooser.FILES_AND_DIRECTORIES);
		dirPicker.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}



	/**
	 * The action commands "excel" and "asci" are what actionPerformed compares against and what is
	 * passed on as the process choice. The name "delimiter" is how the radio handler finds the
	 * field among the container's children.
	 */
	public void addButtonsToGroup() {
		excelButton.setActionCommand("excel");
		asciButton.setActionCommand("asci");

		convertChoiceGrp.add(excelButton);
		convertChoiceGrp.add(asciButton);
		
		delimiterTextField.setName("delimiter");
	}



	public void setLocationAndSize() {

		excelButton.setBounds(0, 30, 200, 20);
		asciButton.setBounds(0, 50, 200, 20);

		fileCheckBox.setBounds(30, 80, 50, 30);
		dirCheckBox.setBounds(100, 80, 50, 30);
		
		filePanel.setBounds(0,110,400,80);

		delimiterLabel.setBounds(15, 190, 100, 30);
		delimiterTextField.setBounds(70, 195, 100, 20);

		processButton.setBounds(50, 250, 100, 30);
		resetButton.setBounds(200, 250, 100, 30);
		
		processStatusLabel.setBounds(0,300,500,100);
		

	}



	public void addComponentsToContainer() {
		container.add(excelButton);
		container.add(asciButton);

		container.add(fileCheckBox);
		container.add(dirCheckBox);
		
		filePanel.add(filePicker);
		filePanel.add(dirPicker);
		container.add(filePanel);
		
		
		container.add(delimiterLabel);
		container.add(delimiterTextField);

		container.add(processButton);
		container.add(resetButton);
		
		container.add(processStatusLabel);
	}

	public void addActionEvent() {
		processButton.addActionListener(this);
		resetButton.addActionListener(this);
		excelButton.addActionListener(this);
		asciButton.addActionListener(this);
		
		// Runs when the user selects File. It disables and clears the directory picker, so an old
		// directory path is not sent along with the file path.
		fileCheckBox.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				dirPicker.getTextField().setEnabled(false);
				dirPicker.getButton().setEnabled(false);
				dirPicker.getTextField().setText("");
				
				filePicker.getTextField().setEnabled(true);
				filePicker.getButton().setEnabled(true);
				logwriter.info("file picker is chosen as choice ");
			}
		});
		
		dirCheckBox.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e) {
				filePicker.getTextField().setEnabled(false);
				filePicker.getButton().setEnabled(false);
				filePicker.getTextField().setText("");
				
				dirPicker.getTextField().setEnabled(true);
				dirPicker.getButton().setEnabled(true);
				logwriter.info("dir picker is chosen as choice ");
			}
			
		});

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==processButton){
			logwriter.info(" process button is clicked  ");
			processStatusLabel.setText("Processing ....");
			try {
				DUU duu = new DUU();
				//validate the mandatory parameters 
				String errorMsg = validateParameters();
				// An empty message means validation passed. Each failed check adds its own word,
				// so if both fail the label reads "Failed :  choice  file/dir  Not provided ".
				if(errorMsg.length() <=0) {
					//get the selected radio button value 
					String processChoice   = convertChoiceGrp.getSelection().getActionCommand();
					String filePath 		= filePicker.getSelectedFilePath();
					String dirPath 		= dirPicker.getSelectedFilePath();

					String delimiter     = delimiterTextField.getText();

					logwriter.info(" selected radio value :: "+convertChoiceGrp.getSelection().getActionCommand());
					logwriter.info(" picked file path ::  "+filePicker.getSelectedFilePath());
					logwriter.info("picked directory path :: "+dirPicker.getSelectedFilePath());
					logwriter.info("delimter ::  "+delimiterTextField.getText());
					
					// Both paths are passed even though one is normally blank; the frame itself
					// does not choose between them.
					boolean processResult = duu.processFileAction(processChoice,filePath,dirPath,delimiter);

					if(processResult) {
						logwriter.info(" Conversion File got processed ");
						processStatusLabel.setText("Success : "+processChoice+" file got generated ");
						processStatusLabel.setForeground(Color.ORANGE);
						processStatusLabel.setFont(new Font("Arial",Font.BOLD,20));
						
					}else {
						logwriter.error(" Conversion File got Failed ");
						processStatusLabel.setText("Failed : Please check Parameters and file/s present"  );
						processStatusLabel.setForeground(Color.RED);
						processStatusLabel.setFont(new Font("Arial",Font.BOLD,20));
					}
				}
				else {
					logwriter.error(" Required parameters not provided :: "+errorMsg);
					processStatusLabel.setText("Failed : "+errorMsg+" Not provided ");
					processStatusLabel.setForeground(Color.RED);
					processStatusLabel.setFont(new Font("Arial",Font.BOLD,20));
				}

			}catch(Exception e1) {
				// Any exception from validation or processing ends up here, and the user is sent
				// to the log rather than shown the message.
				e1.printStackTrace();
				logwriter.error(" runTime exception caused :: "+e1.getMessage());
				
				processStatusLabel.setText("Failed: Please check Logs"  );
				processStatusLabel.setForeground(Color.RED);
				processStatusLabel.setFont(new Font("Arial",Font.BOLD,20));
				
			}
		}

		if(e.getSource()==resetButton){
			logwriter.info(" Reset button is clicked  ");
			addDefaultSettings();
		}
		
		if(e.getSource()==excelButton|| e.getSource()==asciButton) {
			logwriter.info("file conversion type is modfied ");
			if(convertChoiceGrp.getSelection()!=null && "asci".equalsIgnoreCase(convertChoiceGrp.getSelection().getActionCommand())) {
				
				// The delimiter field is found by component name, which works because it was named
				// in addButtonsToGroup and added directly to the container.
				Component[] comArr = container.getComponents();
				for(int i=0;i <comArr.length;i++) {
					
					Component eachComponent = comArr[i];
					if("delimiter".equalsIgnoreCase(eachComponent.getName())) {
						eachComponent.setEnabled(true);
					}
				}
				
			} else if(convertChoiceGrp.getSelection()!=null && "excel".equalsIgnoreCase(convertChoiceGrp.getSelection().getActionCommand()))  {
					
				Component[] comArr = container.getComponents();
				for(int i=0;i <comArr.length;i++) {
					
					Component eachComponent = comArr[i];
					if("delimiter".equalsIgnoreCase(eachComponent.getName())) {
							//reset the text field 
							delimiterTextField.setText("");
							eachComponent.setEnabled(false);
					}
				}
			}
		}


	}

	public void setLayoutManager() {
		// With a null layout, components use only the absolute bounds from setLocationAndSize and
		// do not adapt to the frame size.
		container.setLayout(null);
	}


	//validate parameters
	private String validateParameters() {
		String errorMsg = "";
		if(convertChoiceGrp.getSelection()==null) {
			errorMsg += " choice ";
		} 
		// Passes when either picker has a non-blank path; a path of only whitespace counts as
		// blank.
		if(StringUtils.isBlank(filePicker.getSelectedFilePath()) && StringUtils.isBlank(dirPicker.getSelectedFilePath())) {
			errorMsg +=" file/dir ";
		}

		return errorMsg;
	}

}
