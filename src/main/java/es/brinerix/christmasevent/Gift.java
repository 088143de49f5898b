/*
 * Holds one gift: its item, its slice of the global roll range, and its command entries with their
 * own ranges.
 */
package es.brinerix.christmasevent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Gift{

	public ArrayList<GiftCommand> alDrops = new ArrayList<GiftCommand>();
	public String name;
	public int MaxChance = 0;
	public int chance,max,min;
	public ItemStack item;

	/**
	 * Returns the command lines of the first entry whose inclusive range holds random, or null.
	 */
	public List<String> getRandom(int random){

		GiftCommand gComm;
		Iterator<GiftCommand> itTemp = alDrops.iterator();
		while(itTemp.hasNext()){

			gComm = itTemp.next();
			if(random >= gComm.min && random <= gComm.max){
				return gComm.command;
			}	
		}
		return null;
	}  
}
