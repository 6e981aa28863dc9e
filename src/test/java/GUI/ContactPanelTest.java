/*
 * Runs the contact panel against a local GreenMail SMTPS server on port 465 that accepts mail
 * without login. Before the tests, keytool from the running JDK makes a self-signed RSA key in a
 * PKCS12 store inside a temporary folder. The same store is GreenMail's TLS key store and the
 * JVM's trust store, so the client accepts the server's certificate. Each test fills the panel's
 * fields by position, clicks its first button, and counts the received messages.
 */
package GUI;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Help > Contact against a GreenMail SMTPS server on 127.0.0.1:465 with a keystore made by keytool.
 */
public class ContactPanelTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static GreenMail greenMail;

	@BeforeClass
	public static void startServer() throws Exception {
		String keystore = new File(folder.getRoot(), "keystore.p12").getPath();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"smtp", "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keystore,
				"-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		// keytool must exit with 0; otherwise the key store the server and client need was not
		// written.
		assertEquals(0, keytool.waitFor());
		System.setProperty("greenmail.tls.keystore.file", keystore);
		System.setProperty("greenmail.tls.keystore.password", "changeit");
		// These trust store properties are read when the default SSL context is first set up, so
		// they are set before any TLS connection in this JVM.
		System.setProperty("javax.net.ssl.trustStore", keystore);
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		greenMail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		greenMail.start();
	}

	@AfterClass
	public static void stopServer() {
		greenMail.stop();
	}

	private static void send(String name, String address, String message) {
		ContactPanel panel = new ContactPanel();
		panel.setSmtpString("127.0.0.1");
		// Fields are found in the order they were added; the first is taken as the name and the
		// second as the sender address.
		List<JTextField> fields = Components.find(panel, JTextField.class);
		fields.get(0).setText(name);
		fields.get(1).setText(address);
		Components.find(panel, JTextArea.class).get(0).setText(message);
		// The counts checked right after this rely on the message being sent inside the click's
		// listeners.
		Components.find(panel, JButton.class).get(0).doClick();
	}

	@Test
	public void sendsTheMessageToTheContactAddress() throws Exception {
		// Counting from the current total keeps each test independent of messages the other test
		// left on the shared server.
		int before = greenMail.getReceivedMessages().length;
		send("Ada", "ada@mail.example", "Where can I find the Reuters demo?");
		assertEquals(before + 1, greenMail.getReceivedMessages().length);
		jakarta.mail.internet.MimeMessage message = greenMail.getReceivedMessages()[before];
		assertEquals("ada@mail.example", message.getFrom()[0].toString());
		assertEquals("contact@mail.example", message.getAllRecipients()[0].toString());
		// The sender is the address typed in, the recipient and subject are the panel's own, and
		// the body is the text area exactly.
		assertEquals("aText", message.getSubject());
		assertEquals("Where can I find the Reuters demo?", GreenMailUtil.getBody(message));
	}

	@Test
	public void emptyAddressIsNotSent() {
		int before = greenMail.getReceivedMessages().length;
		send("Ada", "", "Hello");
		// An empty address must send nothing, so the count stays the same.
		assertEquals(before, greenMail.getReceivedMessages().length);
	}
}
