package es.brinerix.christmasevent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in server on a temporary folder, as its main does, and reads what it prints. */
public abstract class StartedServer {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Server server;

	/** Writes config.yml as a person would: the bundled file with each pair of strings replaced. */
	protected void config(String... edits) throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8);
		for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected File configFile() {
		return new File(folder.getRoot(), "plugins/ChristmasEvent/config.yml");
	}

	/** Runs the whole server, start to stop, on these console lines. */
	protected String run(String... lines) throws Exception {
		printed.reset();
		new Server(new PrintStream(printed, true, "UTF-8")).run(folder.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))));
		return printed.toString("UTF-8");
	}

	/** Runs console lines on a server started at the first call, and returns what they printed. */
	protected String console(String... lines) throws Exception {
		if (server == null) {
			server = new Server(new PrintStream(printed, true, "UTF-8"));
			server.enable(folder.getRoot());
		}
		printed.reset();
		for (String line : lines) server.console(line);
		return printed.toString("UTF-8");
	}
}
