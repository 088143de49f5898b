/*
 * Checks the /ce commands end to end by feeding console lines to a test server and matching the
 * printed text. config() must run before the server starts for its edits to be read at start.
 * run() covers a whole start-to-stop cycle, while console() starts one server on its first call
 * and keeps it, so edits made after that call need "ce reload". Messages to a player carry a "[to
 * name]" prefix and console messages carry none.
 */
package es.brinerix.christmasevent;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import java.nio.file.Files;

import org.junit.Test;

public class CommandsTest extends StartedServer {

	/**
	 * The expected inventory text of one small gift: a CHEST, which the bundled id 54 maps to,
	 * with its coloured name and lore.
	 */
	private static final String SMALL = "CHEST \"§aSmall gift\" lore [§aSmall gift, §7Right-click it to open it]";

	@Test
	public void firstStartWritesTheBundledConfigAndLogsEnableAndDisable() throws Exception {
		String out = run("stop");
		assertThat(out, containsString("[ChristmasEvent] Enabled - Activado"));
		assertThat(out, containsString("[Metrics]"));
		assertThat(out, containsString("[ChristmasEvent] Disabled - Desactivado"));
		assertThat(new String(Files.readAllBytes(configFile().toPath()), "UTF-8"), containsString("  small:\n    id: 54"));
	}

	@Test
	public void startKeepsEditedValuesAndAddsMissingDefaults() throws Exception {
		// Raises mobdropchance to 7 and deletes the blacklisted_worlds line, so after start the
		// file must keep 7 and have the deleted default back.
		config("mobdropchance: 0", "mobdropchance: 7", "  blacklisted_worlds: []\n", "");
		assertThat(run("ce chance global"), containsString("drop a gift (min/max): 7/1000"));
		String file = new String(Files.readAllBytes(configFile().toPath()), "UTF-8");
		assertThat(file, containsString("mobdropchance: 7"));
		assertThat(file, containsString("blacklisted_worlds: []"));
	}

	@Test
	public void giveFromConsoleAndFromAnOpPlayer() throws Exception {
		console("join Steve", "join Alex", "op Alex");
		assertThat(console("ce give Steve small"), containsString("[to Steve] §6Congratulations Steve the server"));
		// The server strips a leading slash when it splits the line, so "/ce" and "ce" dispatch
		// alike, and op lets Alex run it.
		assertThat(console("as Alex /ce give Steve big"), containsString("[to Steve] §6Congratulations Steve"));
		String inv = console("inv Steve");
		assertThat(inv, containsString("slot 0: 1 x " + SMALL));
		assertThat(inv, containsString("slot 1: 1 x TRAPPED_CHEST \"§cBig gift\""));
	}

	@Test
	public void giveErrorsGoToTheSender() throws Exception {
		console("join Steve", "op Steve");
		assertThat(console("ce give Steve"), containsString("§a[Christmas Event] Usage: /ce give <player> <gift>"));
		assertThat(console("ce give Steve nope"), containsString("Error: The gift nope doesnt exist!"));
		assertThat(console("ce give Bob small"), containsString("§c[Christmas Event] Error: Player offline"));
		assertThat(console("as Steve ce give Bob small"), containsString("[to Steve] §c[Christmas Event] Error: Player offline"));
		assertEquals("end of Steve's inventory\n", console("inv Steve"));
	}

	@Test
	public void giveToAFullInventoryDropsTheGift() throws Exception {
		console("join Steve", "join Alex", "op Alex");
		// Thirty-six small gifts fill slots 0 to 35, the range the inv command lists.
		for (int i = 0; i < 36; i++) console("ce give Steve small");
		String out = console("as Alex ce give Steve big");
		assertThat(out, containsString("[to Steve] §6Congratulations Steve"));
		assertThat(out, containsString("[to Steve] §4Steve The inventory is full"));
		assertThat(out, containsString("[to Alex] §c[Christmas Event] Warning: Player inventory full"));
		assertThat(out, containsString("Dropped 1 x TRAPPED_CHEST \"§cBig gift\""));
		assertThat(out, containsString(" in world world"));
		assertThat(console("inv Steve"), containsString("slot 35: 1 x " + SMALL));
	}

	@Test
	public void reloadReadsTheEditedFileWithoutDoublingGifts() throws Exception {
		// Starts the server on the bundled config first, so the edit below reaches the plugin only
		// through ce reload.
		console();
		config("chance: 70", "chance: 10", "\ncommands:\n", "\n  extra:\n    name: Extra\n    chance: 5\n    drops: []\ncommands:\n");
		console("ce reload");
		String list = console("ce list");
		assertThat(list, containsString("§4- §9small\n§4- §9big\n§4- §9extra\n§4---"));
		// The max matches the sum of all gift chances: small's 70 of 100 leaves 30 for big, and 10
		// + 30 + 5 = 45 after the edit.
		assertThat(console("ce chance small"), containsString("selected (min/max): §6§l10/45"));
		// Steve never joined this server, so an offline error rather than an unknown-gift error
		// shows that extra was loaded.
		assertThat(console("ce give Steve extra"), containsString("Player offline"));
		// Empties the gifts list and moves the old gift entries under a key named old, so the next
		// reload finds no gifts.
		config("\ngifts:", "\ngifts: []\nold:");
		console("ce reload");
		assertThat(console("ce list"), containsString("List of gifts: \n§4---"));
	}

	@Test
	public void helpAndList() throws Exception {
		assertThat(console("ce"), containsString("§9 /ce reload - §4Reload the config ingame"));
		assertThat(console("ce help"), containsString("§4[Christmas Event] §9Command info/help: "));
		assertThat(console("ce list"), containsString("§4[Christmas Event] §9List of gifts: \n§4---"));
	}

	@Test
	public void chanceShowsGlobalAndSummedDropEntries() throws Exception {
		config("    - diamond\n    - coal\n", "    - diamond\n    - coal\n    - diamond\n");
		assertThat(console("ce chance global"), containsString("to donors (min/max): 0/1000"));
		// The upper-case name shows that gift lookup ignores case.
		String out = console("ce chance SMALL");
		assertThat(out, containsString("selected (min/max): §6§l70/100"));
		assertThat(out, containsString("§6* Chance for diamond (min/max): §l40/120"));
		assertThat(out, containsString("§6* Chance for coal (min/max): §l80/120"));
		out = console("ce chance nope");
		assertThat(out, containsString("Error: The gift nope doesn't exist!\n§4---"));
		assertThat(out, containsString("§4- §9big"));
		assertThat(console("ce chance"), containsString("Usage for get all gift chances: /ce chance <gift>"));
	}

	@Test
	public void playersNeedOpOrTheSubcommandPermission() throws Exception {
		console("join Steve");
		// Without op or ce.list, even the bare command is refused with the generic unknown-command
		// text.
		assertEquals("[to Steve] Unknown command. Type \"/help\" for help.\n", console("as Steve ce list"));
		assertEquals("[to Steve] Unknown command. Type \"/help\" for help.\n", console("as Steve ce"));
		console("perm Steve ce.list");
		assertThat(console("as Steve christmasevent list"), containsString("[to Steve] §4- §9small"));
		assertThat(console("as Steve ce give Steve small"), not(containsString("Congratulations")));
		// An unknown subcommand makes onCommand return false, so the server prints the plugin.yml
		// usage with <command> replaced by cevent.
		assertEquals("/cevent <give|reload|help|list|chance>\n", console("cevent nothing"));
	}
}
