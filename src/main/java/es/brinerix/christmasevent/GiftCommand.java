/*
 * One drop entry: its chance, inclusive roll range and command lines.
 */
package es.brinerix.christmasevent;

import java.util.ArrayList;
import java.util.List;

public class GiftCommand {

	public int chance, max, min;
	public String name;
	public List<String> command = new ArrayList<String>();

}
