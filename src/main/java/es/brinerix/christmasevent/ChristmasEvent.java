/*
 * Runs a Christmas event plugin: on enable it fills in missing config keys, saves the file, and
 * loads settings into public fields. It also builds alGifts, in which each gift and each of its
 * command entries owns an inclusive slice of a cumulative weight range. getGiftItem maps a roll onto a
 * gift's item, and existGift finds a gift by name. The /ce command family (give, reload, help,
 * list, chance) reads the same shared fields. Reload must clear alGifts and reset maxChanceOfGift
 * before loadVariables runs again, because loading appends and accumulates.
 */
package es.brinerix.christmasevent;

import es.brinerix.eventlisteners.SpawnEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChristmasEvent extends JavaPlugin {

	/**
	 * Filled in config order by loadVariables, which only appends. Each gift's min..max is a
	 * consecutive slice of 1..maxChanceOfGift.
	 */
	public ArrayList<Gift> alGifts = new ArrayList<Gift>(); 
	/**
	 * Read from config, with defaults 0, 1000 and 0. The chance command shows mobdropchance and
	 * mobdropchance_for_donor each over maxdropchance as a min/max pair.
	 */
	public int mobdropchance, maxdropchance, mobdropchance_for_donor;
	/**
	 * worlds holds the names from config.blacklisted_worlds, checked only while
	 * blacklist_this_worlds is on.
	 */
	public boolean allowSpawners,allowEggs,blacklist_this_worlds;
	public List<String> worlds;
	public boolean allow_mob_drop_gifts,allow_msg_to_player_on_give_command,gifts_has_permissions_to_be_opened,mobs_only_drops_gifts, only_drops_killed_by_player;
	/**
	 * Colour codes are already translated at load time. In the two give messages, %player% is
	 * replaced with the receiver's name when they are sent.
	 */
	public String msg_to_player_on_give_inv_full,msg_to_player_on_give,no_perm_to_open_gift;
	/**
	 * Running total of gift chances, which is also the upper bound of the last gift's range. It
	 * must be 0 before loadVariables runs, or every new range starts after the old total.
	 */
	public int maxChanceOfGift = 0;
	public boolean allow_drops_from_monster;
	public boolean allow_drops_from_animals;

	@Override
	public void onEnable() {
		// The listener gets this plugin instance and is registered before loadConfiguration fills
		// the fields.
		getServer().getPluginManager().registerEvents(new SpawnEventListener(this), this);
		loadConfiguration();
		getLogger().info("[ChristmasEvent] Enabled - Activado");
		// A failing Metrics start only prints the stack trace, so the plugin stays enabled.
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onDisable() {

		getLogger().info("[ChristmasEvent] Disabled - Desactivado");
	}
	/**
	 * Linear scan with inclusive bounds. For example, with gifts of chance 10 and 30 the ranges
	 * are 1-10 and 11-40, so a roll of 25 returns the second gift's item.
	 */
	public ItemStack getGiftItem(int random){

		Gift gift;
		Iterator<Gift> itTemp = alGifts.iterator();
		while(itTemp.hasNext()){

			gift = itTemp.next();
			if(random >= gift.min && random <= gift.max){
				return gift.item;
			}	
		}
		// A roll of 0, a roll above maxChanceOfGift, an empty gift list, or a gift with chance 0
		// (min greater than max) all end here.
		return null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("ce") || cmd.getName().equalsIgnoreCase("christmasevent") || cmd.getName().equalsIgnoreCase("cevent")){ // We check if it is the command we set up.
			if(args.length != 0){

				// The permission test is part of the condition, so a sender without it falls
				// through every else-if and reaches the unknown-command reply below.
				if(args[0].equalsIgnoreCase("give") && (sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.give"))){

					// Needs a player in args[1] and a gift in args[2]; any further arguments are
					// ignored.
					if(args.length > 2){

						Gift gift = existGift(args[2]);

						if(gift != null){

							// The online check comes first, so getPlayer with the same name is
							// expected to return a player here.
							if(getServer().getOfflinePlayer(args[1]).isOnline()){

								Player player = getServer().getPlayer(args[1]);
								PlayerInventory playerInv = player.getInventory();

								// addItem returns the stacks that did not fit, keyed by index; the
								// map is empty when the whole gift was stored.
								HashMap<Integer, ItemStack> excess = playerInv.addItem(gift.item);
								// The normal message is sent before the full-inventory check, so a
								// player with a full inventory receives both messages.
								if(allow_msg_to_player_on_give_command) player.sendMessage(msg_to_player_on_give.replaceAll("%player%", player.getName()));
								if(!excess.isEmpty()){

									if(allow_msg_to_player_on_give_command) player.sendMessage(msg_to_player_on_give_inv_full.replaceAll("%player%", player.getName()));

									if (sender instanceof Player) sender.sendMessage(ChatColor.RED+"[Christmas Event] Warning: Player inventory full, gift dropped to ground");
									else getLogger().info(ChatColor.RED +"[Christmas Event] Warning: Player inventory full, gift dropped to ground");

									// Leftover stacks are dropped at the player's feet, so the
									// gift is still handed over.
									Iterator<Map.Entry<Integer, ItemStack>> itTemp = excess.entrySet().iterator();
									while (itTemp.hasNext()) {
										Map.Entry<Integer, ItemStack> drops = itTemp.next();
										player.getWorld().dropItem(player.getLocation(), drops.getValue());
									}

									return true;
								}

								return true;

							}else{
								if (sender instanceof Player)sender.sendMessage(ChatColor.RED + "[Christmas Event] Error: Player offline");
								else getLogger().info(ChatColor.RED + "[Christmas Event] Error: Player offline");
							}

							// Reached only through the offline branch.
							return true;

						}else {

							if (sender instanceof Player)sender.sendMessage(ChatColor.RED + "[Christmas Event] Error: The gift " + args[2] + " doesnt exist!");
							else getLogger().info(ChatColor.RED + "[Christmas Event] Error: The gift " + args[2] + " doesnt exist!");

							return true;

						} 

					}else {

						if (sender instanceof Player){

							sender.sendMessage(ChatColor.RED + "[Christmas Event] Error: Bad usage of give command");
							sender.sendMessage(ChatColor.GREEN + "[Christmas Event] Usage: /ce give <player> <gift>");

						}else{

							getLogger().info(ChatColor.RED + "[Christmas Event] Error: Bad usage of give command");
							getLogger().info(ChatColor.GREEN + "[Christmas Event] Usage: /ce give <player> <gift>");

						}    
						return true;
					}

				}else if (args[0].equalsIgnoreCase("reload") && (sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.reload"))){

					// reloadConfig rereads the file. The clear and the reset are needed because
					// loadVariables appends gifts and adds onto maxChanceOfGift; without them
					// gifts would be listed twice with shifted ranges.
					reloadConfig();
					alGifts.clear();
					maxChanceOfGift = 0;
					loadVariables();

					if (sender instanceof Player)sender.sendMessage(ChatColor.RED + "[Christmas Event] Reloaded ChristmasEvent");
					else getLogger().info(ChatColor.RED + "[Christmas Event] Reloaded ChristmasEvent");

					return true;

				}else if(args[0].equalsIgnoreCase("help") && (sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.help"))){

					helpCommand(sender);
					return true;

				}else if(args[0].equalsIgnoreCase("list") && (sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.list"))){

					listGift(sender);
					return true;

				}else if(args[0].equalsIgnoreCase("chance") && (sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.chance"))){

					// Requires exactly one argument after "chance"; any other count shows the
					// usage text.
					if(args.length == 2){

						// Checked before the gift lookup, so a gift whose name matches "global" in
						// any case cannot be inspected with this command.
						if(args[1].equalsIgnoreCase("Global")){

							if (sender instanceof Player){

								sender.sendMessage(ChatColor.RED+"[Christmas Event] Global chance to drop a gift (min/max): " + mobdropchance +"/" + maxdropchance);
								sender.sendMessage(ChatColor.RED+"[Christmas Event] Global chance to drop a gift to donors (min/max): "+ mobdropchance_for_donor +"/" + maxdropchance);

							}else{

								getLogger().info(ChatColor.RED +"[Christmas Event] Global chance to drop a gift (min/max): " + mobdropchance +"/" + maxdropchance);
								getLogger().info(ChatColor.RED +"[Christmas Event] Global chance to drop a gift to donors (min/max): "+ mobdropchance_for_donor +"/" + maxdropchance);

							}   
							return true;
						}

						Gift gift = existGift(args[1]);

						if(gift != null){

							// Sums the chances of entries that share a command name. For example,
							// drops [a, b, a] with chances 5 and 3 give a=10 and b=3, shown over
							// MaxChance 13.
							HashMap<String, Integer> commChance = new HashMap<String, Integer>();
							List<String> lString = new ArrayList<String>();

							Iterator<GiftCommand> it = gift.alDrops.iterator();
							while(it.hasNext()){

								GiftCommand gComm = it.next();

								if(commChance.containsKey(gComm.name)){

									commChance.put(gComm.name, (commChance.get(gComm.name)+gComm.chance));

								}else{

									commChance.put(gComm.name, gComm.chance);

								}

							}

							lString.add(ChatColor.translateAlternateColorCodes('&',"&a&l<<<----------------------->>>"));
							lString.add(ChatColor.translateAlternateColorCodes('&',"&4[Christmas Event] &9 Chance of gift "+gift.name+" to be selected (min/max): &6&l"+gift.chance+"/"+maxChanceOfGift));
							lString.add(ChatColor.translateAlternateColorCodes('&',"&4[Christmas Event] &9List of commands chances for gift &6"+gift.name+"&9: "));
							lString.add(ChatColor.translateAlternateColorCodes('&',"&a&l<<<----------------------->>>"));

							// HashMap order is unspecified, so command lines may not appear in
							// config order.
							for(Map.Entry<String, Integer>	mapAux: commChance.entrySet()){

								lString.add(ChatColor.translateAlternateColorCodes('&',"&6* Chance for "+mapAux.getKey()+" (min/max): &l"+mapAux.getValue()+"/"+gift.MaxChance));

							}
							lString.add(ChatColor.translateAlternateColorCodes('&',"&a&l<<<----------------------->>>"));


							if (sender instanceof Player){

								for(String string:lString){

									sender.sendMessage(string);

								}

							}else{

								for(String string:lString){

									getLogger().info(string);

								}

							}   

							return true;

						}else{

							if (sender instanceof Player)sender.sendMessage(ChatColor.RED + "[Christmas Event] Error: The gift " + args[1] + " doesn't exist!");
							else getLogger().info(ChatColor.RED + "[Christmas Event] Error: The gift " + args[1] + " doesn't exist!");
							// After the error, the known gift names are shown so the sender can
							// retry.
							listGift(sender);

						}   
						return true;

					}else{

						if (sender instanceof Player){

							sender.sendMessage(ChatColor.RED + "[Christmas Event] Error: Bad usage of give command");
							sender.sendMessage(ChatColor.GREEN + "[Christmas Event] Usage for get global drop chance: /ce chance global");
							sender.sendMessage(ChatColor.GREEN + "[Christmas Event] Usage for get all gift chances: /ce chance <gift>");


						}else{

							getLogger().info(ChatColor.RED + "[Christmas Event] Error: Bad usage of give command");
							getLogger().info(ChatColor.GREEN + "[Christmas Event] Usage for get global drop chance: /ce chance global");
							getLogger().info(ChatColor.GREEN + "[Christmas Event] Usage for get all gift chances: /ce chance <gift>");

						}    
						return true;
					}

				}

			}else if(sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("ce.help")){

				helpCommand(sender);
				return true;

			}

			// Reached for an unknown subcommand or a missing permission. Players get a generic
			// reply with true; the console gets false, which makes the server print the command's
			// usage.
			if (sender instanceof Player){

				sender.sendMessage("Unknown command. Type \"/help\" for help.");
				return true;

			}else{

				return false;

			}
		} 
		return false; 
	}
	/**
	 * Sends gift names in alGifts order, framed by separator lines.
	 */
	public void listGift(CommandSender sender){

		List<String> lString = new ArrayList<String>();

		lString.add(ChatColor.translateAlternateColorCodes('&',"&4-----------------------"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&4[Christmas Event] &9List of gifts: "));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&4-----------------------"));

		Gift gift;
		Iterator<Gift> itTemp = alGifts.iterator();
		while(itTemp.hasNext()){

			gift = itTemp.next();
			lString.add(ChatColor.translateAlternateColorCodes('&',"&4- &9"+gift.name));
		}
		lString.add(ChatColor.translateAlternateColorCodes('&',"&4-----------------------"));

		// Only players get chat lines; every other sender type gets the lines through the plugin
		// logger.
		if (sender instanceof Player){

			for(String string:lString){

				sender.sendMessage(string);

			}

		}else{

			for(String string:lString){

				getLogger().info(string);

			}

		}   
	}
	public void helpCommand(CommandSender sender){

		List<String> lString = new ArrayList<String>();

		lString.add(ChatColor.translateAlternateColorCodes('&',"&2<<-------------------------------------->>"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&4[Christmas Event] &9Command info/help: "));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&2<<-------------------------------------->>"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce give <player> <gift> - &4Give to <player> the <gift>"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce list - &4List in chat all gifts in config"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce chance global - &4Return the chance of gift being dropped (min/max)"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce chance <gift> - &4Return all info about chances for <gift>"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce help - &4List all info about commands"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&9 /ce reload - &4Reload the config ingame"));
		lString.add(ChatColor.translateAlternateColorCodes('&',"&2<<-------------------------------------->>"));

		if (sender instanceof Player){

			for(String string:lString){

				sender.sendMessage(string);

			}

		}else{

			for(String string:lString){

				getLogger().info(string);

			}

		}   
	}

	/**
	 * Case-insensitive linear search that returns the first match, or null when no gift has that
	 * name.
	 */
	public Gift existGift(String name){

		Gift gift;
		Iterator<Gift> itTemp = alGifts.iterator();
		while(itTemp.hasNext()){

			gift = itTemp.next();
			if(gift.name.equalsIgnoreCase(name)){

				return gift;
			}	
		}
		return null;
	}

	/**
	 * Precondition: alGifts is empty and maxChanceOfGift is 0. loadConfiguration meets this once
	 * at enable, and reload resets both before calling.
	 */
	public void loadVariables() {

		allowSpawners =  getConfig().getBoolean("config.allow_drops_from_spawners");
		allowEggs =  getConfig().getBoolean("config.allow_drops_from_eggs");
		blacklist_this_worlds =  getConfig().getBoolean("config.blacklist_this_worlds");
		worlds = getConfig().getStringList("config.blacklisted_worlds");
		allow_drops_from_monster = getConfig().getBoolean("config.allow_drops_from_monsters");
		allow_drops_from_animals = getConfig().getBoolean("config.allow_drops_from_animals");
		only_drops_killed_by_player = getConfig().getBoolean("config.only_drops_killed_by_player");
		mobs_only_drops_gifts =  getConfig().getBoolean("config.mobs_only_drops_gifts");

		mobdropchance_for_donor = getConfig().getInt("config.mobdropchance_for_donor");
		mobdropchance = getConfig().getInt("config.mobdropchance");
		maxdropchance = getConfig().getInt("config.maxdropchance");
		gifts_has_permissions_to_be_opened =  getConfig().getBoolean("config.gifts_has_permissions_to_be_opened");
		allow_mob_drop_gifts = getConfig().getBoolean("config.allow_mob_drop_gifts");
		allow_msg_to_player_on_give_command =  getConfig().getBoolean("config.allow_msg_to_player_on_give_command");
		msg_to_player_on_give =  ChatColor.translateAlternateColorCodes('&',getConfig().getString("msg.msg_to_player_on_give"));
		msg_to_player_on_give_inv_full =  ChatColor.translateAlternateColorCodes('&',getConfig().getString("msg.msg_to_player_on_give_inv_full"));
		no_perm_to_open_gift = ChatColor.translateAlternateColorCodes('&',getConfig().getString("msg.no_perm_to_open_gift"));

		Gift gAux;
		ItemStack isAux;
		List<String> lString;
		int maxAux;

		// With false, only direct children are returned, so each key is one gift name. A gifts key
		// that is missing or an empty list is no section, and then there are no gifts.
		ConfigurationSection giftsSection = getConfig().getConfigurationSection("gifts");
		Set<String> groups = giftsSection == null ? new HashSet<String>() : giftsSection.getKeys(false);
		Iterator<String> it = groups.iterator();
		while(it.hasNext()){

			gAux = new Gift();
			gAux.name = it.next();
			gAux.chance = getConfig().getInt("gifts."+gAux.name + ".chance");

			// Each drops entry names a section under "commands" that holds that entry's chance and
			// command lines.
			lString = getConfig().getStringList("gifts."+gAux.name + ".drops");
			maxAux = 0;	
			for(String command: lString){

				GiftCommand gcAux = new GiftCommand();

				// A missing chance reads as 0, which yields a range with min above max that
				// getRandom never matches.
				gcAux.chance = getConfig().getInt("commands."+command + ".chance");
				gcAux.name = command;
				gcAux.command = getConfig().getStringList("commands."+command + ".commands");
				// Cumulative inclusive ranges. For chances 5 and 3 the entries get 1-5 and 6-8,
				// and maxAux ends at 8.
				gcAux.min = (maxAux+1);
				maxAux+=gcAux.chance;
				gcAux.max = maxAux;
				gAux.alDrops.add(gcAux);
			}
			// A roll passed to getRandom must lie in 1..MaxChance to hit an entry.
			gAux.MaxChance = maxAux;
			// The gift's slice starts just past the previous total. With an earlier total of 10
			// and this gift's chance of 30, it gets 11-40 and the total becomes 40.
			gAux.min = (maxChanceOfGift+1);
			maxChanceOfGift+= getConfig().getInt("gifts."+gAux.name + ".chance");
			gAux.max = maxChanceOfGift;

			//creamos el item del regalo
			isAux = new ItemStack(Material.getMaterial(getConfig().getInt("gifts."+gAux.name + ".id", 1)));
			ItemMeta meta = isAux.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',getConfig().getString("gifts."+gAux.name + ".name")));

			List<String> lLore = getConfig().getStringList("gifts."+gAux.name + ".lores");
			List<String> lLore2 = new ArrayList<String>();

			// The first lore line repeats the display name, and the configured lore lines follow
			// it.
			lLore2.add(ChatColor.translateAlternateColorCodes('&',getConfig().getString("gifts."+gAux.name + ".name")));

			for(String sAux: lLore){

				lLore2.add(ChatColor.translateAlternateColorCodes('&', sAux));
			}

			meta.setLore(lLore2);
			isAux.setItemMeta(meta);

			gAux.item = isAux;
			alGifts.add(gAux);

		}

	}

	/**
	 * Runs once from onEnable and must come before anything reads the fields or alGifts.
	 */
	public void loadConfiguration() {

		// Writes the bundled config.yml only when no config file exists yet.
		saveDefaultConfig();

		getConfig().addDefault("config.allow_drops_from_monsters", true);
		getConfig().addDefault("config.allow_drops_from_animals", true);
		getConfig().addDefault("config.only_drops_killed_by_player", true);
		getConfig().addDefault("config.allow_drops_from_spawners", false);
		getConfig().addDefault("config.allow_drops_from_eggs", false);
		getConfig().addDefault("config.mobs_only_drops_gifts", false);
		getConfig().addDefault("config.allow_mob_drop_gifts", true);
		getConfig().addDefault("config.allow_msg_to_player_on_give_command", true);
		getConfig().addDefault("msg.msg_to_player_on_give", "&6Congratulations %player% the server has been given you a gift!!!");
		getConfig().addDefault("msg.msg_to_player_on_give_inv_full", "&4%player% The inventory is full so the gift went to the ground!!!");
		getConfig().addDefault("msg.no_perm_to_open_gift", "&4Sorry %player% but you dont have permission to open that gift!!");

		getConfig().addDefault("config.mobdropchance", 0);
		getConfig().addDefault("config.maxdropchance", 1000);
		getConfig().addDefault("config.mobdropchance_for_donor", 0);
		getConfig().addDefault("config.gifts_has_permissions_to_be_opened", false);
		getConfig().addDefault("config.blacklist_this_worlds", false);
		getConfig().addDefault("config.blacklisted_worlds", new ArrayList<String>());
		getConfig().addDefault("gifts", new ArrayList<String>());
		getConfig().addDefault("commands", new ArrayList<String>());


		// With copyDefaults on, saveConfig writes every key added above that the file lacks, while
		// keeping values already present.
		getConfig().options().copyDefaults(true);
		saveConfig();

		loadVariables();
	}
}
