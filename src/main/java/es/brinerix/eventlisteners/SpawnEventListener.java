/*
 * Bukkit event listener that drives gift drops and gift opening, using the config fields and gift
 * list held by the plugin instance. At creature spawn it tags spawner- and egg-spawned mobs with
 * metadata, and onDeathEntity reads those tags to skip such mobs. On death it can clear normal
 * drops and, after several filters, roll for a random gift item. Right-clicking an item whose
 * first lore line matches a gift consumes one and runs that gift's rolled commands as the console.
 */
package es.brinerix.eventlisteners;

import es.brinerix.christmasevent.ChristmasEvent;
import es.brinerix.christmasevent.Gift;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class SpawnEventListener implements Listener {

	/**
	 * Every handler reads its flags, chances, world list and gifts from this instance.
	 */
	public ChristmasEvent plugin;

	public SpawnEventListener(ChristmasEvent instance) {
		plugin = instance;
	}

	@EventHandler
	public void onSpawnEntity(CreatureSpawnEvent event) {
		// Tag mobs from spawners/eggs so their deaths can be excluded from gift drops
		if (!plugin.allowSpawners
				&& (event.getSpawnReason().equals(SpawnReason.SPAWNER))) {
			// The tag is only added while allowSpawners is false, so mobs spawned while it was
			// true never carry it.
			event.getEntity().setMetadata("Spawner",
					new FixedMetadataValue(plugin, true));
		}
		if (!plugin.allowEggs
				&& (event.getSpawnReason().equals(SpawnReason.SPAWNER_EGG))) {
			event.getEntity().setMetadata("Egg",
					new FixedMetadataValue(plugin, true));
		}

	}

	@EventHandler
	public void onDeathEntity(EntityDeathEvent event) {
		// Clearing runs before every filter, so mobs later rejected, for example in a blacklisted
		// world, still lose their normal drops.
		if (plugin.mobs_only_drops_gifts) {
			event.getDrops().clear();
		}
		if (plugin.allow_mob_drop_gifts) {
			LivingEntity liventity = event.getEntity();
			// Living entities that are not Creature instances never get a gift.
			if (liventity instanceof Creature) {
				if ((liventity.getKiller() instanceof Player)
						|| (!plugin.only_drops_killed_by_player)) {
					// The world list only blocks drops when blacklist_this_worlds is true;
					// otherwise it is ignored.
					if (plugin.blacklist_this_worlds
							&& plugin.worlds.contains(event.getEntity()
									.getWorld().getName())) {
						return;
					}

					// Both the flag and the tag must hold, so turning allowSpawners on later lets
					// already tagged mobs drop again.
					if (!plugin.allowSpawners
							&& event.getEntity().hasMetadata("Spawner")) {
						if (event.getEntity()
								.getMetadata("Spawner").get(0)
								.asBoolean()) {
							return;

						}
					}

					if (!plugin.allowEggs
							&& event.getEntity().hasMetadata("Egg")) {
						if (event.getEntity()
								.getMetadata("Egg").get(0)
								.asBoolean()) {
							return;

						}
					}

					if (!plugin.allow_drops_from_monster
							&& (liventity instanceof Monster)) {
						return;
					}
					if (!plugin.allow_drops_from_animals
							&& (liventity instanceof Animals)) {
						return;
					}

					// The else branch also covers deaths with no killer, which only get here when
					// only_drops_killed_by_player is false.
					if (liventity.getKiller() != null
							&& liventity.getKiller().hasPermission("ce.donor")) {
						// Math.random() * max + 1 truncated gives 1..max; with max 100 and chance
						// 10, rolls 1..10 pass, so 10 percent.
						if (((int) (Math.random() * plugin.maxdropchance + 1.0D)) <= plugin.mobdropchance_for_donor) {
							event.getDrops().add(randomGift());
						}
					} else if (((int) (Math.random() * plugin.maxdropchance + 1.0D)) <= plugin.mobdropchance) {
						event.getDrops().add(randomGift());
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		try {
			if (event.getItem() == null)
				return;
			if (event.getItem().hasItemMeta()) {
				if ((event.getAction().equals(Action.RIGHT_CLICK_AIR))
						|| (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
					ItemMeta imAux1 = event.getItem().getItemMeta();

					// Matching below reads the first lore line, so items without lore cannot be
					// gifts.
					if (!imAux1.hasLore())
						return;
					// Gifts are identified by the first lore line
					for (Gift gift : plugin.alGifts) {
						if (imAux1.getLore().get(0)
								.equals(gift.item.getItemMeta().getLore().get(0))) {
							// The interaction is cancelled on every match, even when the player is
							// then refused for lacking permission.
							event.setCancelled(true);
							if ((!event.getPlayer().hasPermission(
									"ce.gift." + gift.name))
									&& (plugin.gifts_has_permissions_to_be_opened)) {
								event.getPlayer()
										.sendMessage(
												plugin.no_perm_to_open_gift
														.replaceAll("%player%",
																event.getPlayer()
																		.getName()));
								// Moves on to the next gift, so another gift sharing the same
								// first lore line can still be opened.
								continue;
							}
							// Exactly one item is used up per open; a stack of one is replaced by
							// air in the hand.
							if (event.getItem().getAmount() > 1) {
								event.getItem().setAmount(
										event.getItem().getAmount() - 1);
							} else {
								event.getPlayer().setItemInHand(new ItemStack(Material.AIR));
							}
							// With MaxChance 50 the roll is 1..50, and getRandom turns it into
							// that gift's command list.
							int random = (int) (Math.random()
									* gift.MaxChance + 1.0D);

							List<String> lCommands = gift.getRandom(random);
							for (String string : lCommands) {
								string = string.replaceAll(
										"%player%",
										event.getPlayer().getName());
								// Commands run as the console, after %player% is replaced with the
								// opener's name.
								plugin.getServer().dispatchCommand(
										Bukkit.getConsoleSender(), string);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is printed and dropped, so the handler just stops.
			e.printStackTrace();
		}
	}

	/**
	 * Both chance branches of onDeathEntity get their dropped item from here.
	 */
	public ItemStack randomGift() {
		// Roll is 1..maxChanceOfGift, passed to getGiftItem to pick the gift.
		int rand = (int) (Math.random() * plugin.maxChanceOfGift + 1.0D);
		return plugin.getGiftItem(rand);
	}
}
