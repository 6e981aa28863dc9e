/*
 * Lays out a contact form with a fixed recipient, fields for the sender's name, email address and
 * message, and a Send button, then mails the message over authenticated SMTP. Each lazy getter
 * creates its component once, and initialize calls them in row order so the same instance is both
 * constrained and added. Clicking Send reads the three fields, posts status lines through
 * MainFrame.setCurrentStatus, and calls sendMail. sendMail builds SSL SMTP properties from
 * smtpString, opens a session with an authenticator and sends one message with subject aText.
 */
package GUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ContactPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel recipientNameLabel = null;
	private JLabel senderNameLabel = null;
	private JLabel emailAddressLabel = null;
	private JLabel messageContentLabel = null;
	private JLabel recipientAddressLabel = null;
	private JTextField senderNameTextField = null;
	private JTextField emailAddressTextField = null;
	private JTextArea messageContentTextArea = null;
	private JButton sendButton = null;
	// SMTP host; a run on another machine sets it with -DaText.smtp=HOST
	private String smtpString = System.getProperty("aText.smtp", "smtp.gmail.com");
	
	/**
	 * This is the default constructor
	 */
	public ContactPanel() {
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	public void initialize() {
		setSize(300, 200);
		
		GridBagLayout gridbag = new GridBagLayout();
	    setLayout(gridbag);
	    
	    GridBagConstraints constraint = new GridBagConstraints();
		
	    // fill is set to NONE just below, so every component keeps its preferred size instead of
	    // stretching to fill its cell.
	    constraint.fill = GridBagConstraints.BOTH;
	    constraint.weightx = 1.0;
	    constraint.insets = new Insets (25,10,0,0);
	    constraint.fill = GridBagConstraints.NONE;
	    
	    // Each row pairs a right-aligned label in one cell with a left-aligned component whose
	    // REMAINDER width closes the row.
	    constraint.gridwidth = 1;
	    constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getRecipientNameLabel(), constraint);
		add(getRecipientNameLabel());
		
	    constraint.anchor = GridBagConstraints.WEST;
	    constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getRecipientAddressLabel(), constraint);
		add(getRecipientAddressLabel());
	    
	    constraint.gridwidth = 1;
	    constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getSenderNameLabel(), constraint);
		add(getSenderNameLabel());
		
	    constraint.anchor = GridBagConstraints.WEST;
	    constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getSenderNameTextField(), constraint);
		add(getSenderNameTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getEmailAddressLabel(), constraint);
		add(getEmailAddressLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getEmailAddressTextField(), constraint);
		add(getEmailAddressTextField());
		
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getMessageLabel(), constraint);
		add(getMessageLabel());

		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(getMessageTextArea(), constraint);
		add(getMessageTextArea());
		
		// The button row gets a 30-pixel top gap and no left inset, and ipady adds 20 pixels to
		// the button's height.
		constraint.insets = new Insets(30,0,0,0);
		constraint.gridwidth = 1;
		constraint.ipady = 20;
		constraint.anchor = GridBagConstraints.EAST;
		gridbag.setConstraints(getSendButton(), constraint);
		add(getSendButton());
	}
	
	private JLabel getSenderNameLabel() {
		if (senderNameLabel==null){
			senderNameLabel = new JLabel();
			senderNameLabel.setText("Sender's Name: ");
		}
		
		return senderNameLabel;
	}
	
	private JTextField getSenderNameTextField() {
		if (senderNameTextField==null) {
			senderNameTextField = new JTextField(50);
			// GridBagLayout falls back to this minimum size when the panel is too narrow for the
			// 50-column preferred width.
			senderNameTextField.setMinimumSize(new Dimension(200, 25));
		}
		
		return senderNameTextField;
	}
	
	private JLabel getRecipientNameLabel() {
		if (recipientNameLabel==null){
			recipientNameLabel = new JLabel();
			recipientNameLabel.setText("To: ");
		}
		
		return recipientNameLabel;
	}
	
	private JLabel getRecipientAddressLabel() {
		if (recipientAddressLabel==null){
			recipientAddressLabel = new JLabel();
			recipientAddressLabel.setText("contact@mail.example");
		}
		
		return recipientAddressLabel;
	}
	
	private JLabel getEmailAddressLabel() {
		if (emailAddressLabel==null){
			emailAddressLabel = new JLabel();
			emailAddressLabel.setText("Email Address: ");
		}
		
		return emailAddressLabel;
	}
	
	private JTextField getEmailAddressTextField() {
		if (emailAddressTextField==null) {
			emailAddressTextField = new JTextField(50);
			emailAddressTextField.setMinimumSize(new Dimension(200, 25));
		}
		
		return emailAddressTextField;
	}
	
	private JLabel getMessageLabel() {
		if (messageContentLabel==null){
			messageContentLabel = new JLabel();
			messageContentLabel.setText("Message: ");
		}
		
		return messageContentLabel;
	}
	
	private JTextArea getMessageTextArea() {
		if (messageContentTextArea==null) {
			// 100 rows by 50 columns gives a large preferred size; the 300 by 200 minimum applies
			// when that does not fit.
			messageContentTextArea = new JTextArea(100, 50);
			messageContentTextArea.setMinimumSize(new Dimension(300, 200));
		}
		
		return messageContentTextArea;
	}
	
	private JButton getSendButton() {
		if (sendButton==null) {
			sendButton = new JButton("Send");
			sendButton.addActionListener(new ActionListener (){
				public void actionPerformed(ActionEvent e) {
					// The fields are read directly, which relies on initialize having built them
					// before the button could be shown and clicked.
					String senderName = senderNameTextField.getText();
					String emailAddress = emailAddressTextField.getText();
					String messageContent = messageContentTextArea.getText();
					
					try {
						MainFrame.setCurrentStatus("Sending meesage to contact@mail.example ...");
						sendMail(senderName, emailAddress, messageContent);
						MainFrame.setCurrentStatus("Done");
					}
					catch (Exception ex) {
						MainFrame.setCurrentStatus("Message could not be sent! "+ex.getMessage());
					}
				}
			});
		}
		
		return sendButton;
	}
	
	/**
	 * The SMTP host that sendMail connects to.
	 */
	public void setSmtpString (String s) {
		// The value is read when sendMail builds its properties.
		smtpString = s;
	}
	
	public String getSmtpString () {
		return smtpString;
	}

	public void sendMail(String from, String email, String msg) throws MessagingException {

		Properties props = new Properties();
		props.put("mail.smtp.host", smtpString);
		// The SSL socket factory on port 465 opens a TLS connection from the start, and
		// mail.smtp.auth makes the session ask the authenticator below for credentials.
		props.put("mail.smtp.socketFactory.port", "465");
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.port", "465");

		// Create account
		Session session = Session.getDefaultInstance(props, new javax.mail.Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("YOUR_SMTP_USERNAME", "YOUR_SMTP_PASSWORD");
			}
		});

		try {

			Message message = new MimeMessage(session);
			// The sender's typed address becomes the From header; a malformed one throws
			// AddressException, a MessagingException, before anything is sent.
			message.setFrom(new InternetAddress(email));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("contact@mail.example"));
			message.setSubject("aText");
			message.setText(msg);

			// Transport.send connects, sends to the fixed recipient and closes the connection,
			// throwing MessagingException on a connection or delivery failure.
			Transport.send(message);

			System.out.println("Sent");

		} catch (MessagingException e) {
			// Failures leave as an unchecked RuntimeException with the MessagingException as its
			// cause, which the Send listener's catch of Exception reports in the status line.
			throw new RuntimeException(e);
		}
	}	
}
