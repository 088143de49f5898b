/*
 * Checks when a mob's death yields a gift and what opening a gift does. The "kill" console line
 * spawns a monster or animal with a spawn reason, fires the spawn event and then the death event
 * with one STONE drop, and prints the drops the listeners left. The "use" line right-clicks with
 * the item in slot 0. Config edits come before the first console call, which starts the server.
 */
package es.brinerix.christmasevent;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventsTest extends StartedServer {

	/**
	 * Drops the plugin left untouched: just the STONE the server adds to every kill.
	 */
	private static final String NO_GIFT = "Drops: [1 x STONE]\n";

	private static void assertGift(String out) {
		assertTrue(out, out.matches("Drops: \\[1 x STONE, 1 x \\w+ \"§.(Small|Big) gift\" lore .*\\]\n"));
	}

	@Test
	public void killedMobDropsAGift() throws Exception {
		// A chance of 2000, above the 1000 maximum that ce chance reports, is expected to make
		// every qualifying kill drop a gift.
		config("mobdropchance: 0", "mobdropchance: 2000");
		console("join Steve");
		assertGift(console("kill monster natural world Steve"));
		assertGift(console("kill animal natural world Steve"));
	}

	@Test
	public void dropChanceNeverUnlessTheKillerIsADonor() throws Exception {
		config("mobdropchance_for_donor: 0", "mobdropchance_for_donor: 2000");
		console("join Steve", "join Alex", "op Alex");
		// The normal chance stays at the bundled 0, so a gift here depends on donor status: op
		// Alex counts, and so does Steve once given ce.donor.
		assertEquals(NO_GIFT, console("kill monster natural world Steve"));
		assertGift(console("kill monster natural world Alex"));
		console("perm Steve ce.donor");
		assertGift(console("kill monster natural world Steve"));
	}

	@Test
	public void noGiftByWorldSpawnReasonKindOrMissingKiller() throws Exception {
		config("mobdropchance: 0", "mobdropchance: 2000", "blacklist_this_worlds: false", "blacklist_this_worlds: true",
				"blacklisted_worlds: []", "blacklisted_worlds: [nether]", "allow_drops_from_monsters: true", "allow_drops_from_monsters: false");
		console("join Steve");
		assertEquals(NO_GIFT, console("kill animal natural nether Steve"));
		assertEquals(NO_GIFT, console("kill animal spawner world Steve"));
		assertEquals(NO_GIFT, console("kill animal egg world Steve"));
		assertEquals(NO_GIFT, console("kill monster natural world Steve"));
		// No killer is given, and the bundled config drops gifts only for kills by a player.
		assertEquals(NO_GIFT, console("kill animal natural world"));
		// The control case: with every condition met, the gift drops.
		assertGift(console("kill animal natural world Steve"));
	}

	@Test
	public void allowedSpawnsDropGiftsAndOrdinaryDropsCanBeCleared() throws Exception {
		config("mobdropchance: 0", "mobdropchance: 2000", "allow_drops_from_spawners: false", "allow_drops_from_spawners: true",
				"only_drops_killed_by_player: true", "only_drops_killed_by_player: false", "allow_drops_from_animals: true", "allow_drops_from_animals: false",
				"mobs_only_drops_gifts: false", "mobs_only_drops_gifts: true");
		assertThat(console("kill monster spawner world"), containsString("Drops: [1 x "));
		assertThat(console("kill monster spawner world"), not(containsString("STONE")));
		// With mobs_only_drops_gifts on, the STONE is removed even when no gift drops: animals are
		// off here, and egg spawns still get no gift.
		assertEquals("Drops: []\n", console("kill animal natural world"));
		assertEquals("Drops: []\n", console("kill monster egg world"));
	}

	@Test
	public void noGiftWhenMobDropsAreOff() throws Exception {
		config("mobdropchance: 0", "mobdropchance: 2000", "allow_mob_drop_gifts: true", "allow_mob_drop_gifts: false");
		console("join Steve");
		assertEquals(NO_GIFT, console("kill monster natural world Steve"));
	}

	@Test
	public void openingAGiftRunsEachCommandOfADropEntry() throws Exception {
		config("    - diamond\n    - emerald\n", "    - emerald\n");
		console("join Steve", "ce give Steve big");
		// The big gift's drop list now holds only emerald, so opening it runs that entry's two
		// commands as the console.
		assertEquals("CONSOLE ran: give Steve emerald 2\nCONSOLE ran: say Steve opened a big gift\n", console("use Steve"));
		assertEquals("end of Steve's inventory\n", console("inv Steve"));
		// Slot 0 is empty once the gift is used up, so a second use does nothing.
		assertEquals("", console("use Steve"));
	}

	@Test
	public void openingNeedsTheGiftPermissionWhenConfigured() throws Exception {
		config("gifts_has_permissions_to_be_opened: false", "gifts_has_permissions_to_be_opened: true");
		console("join Steve", "ce give Steve small");
		assertEquals("[to Steve] §4Sorry Steve but you dont have permission to open that gift!!\n", console("use Steve"));
		// A refused gift stays in the inventory.
		assertThat(console("inv Steve"), containsString("slot 0: 1 x CHEST"));
		console("perm Steve ce.gift.small");
		assertThat(console("use Steve"), containsString("CONSOLE ran: give Steve "));
	}
}
