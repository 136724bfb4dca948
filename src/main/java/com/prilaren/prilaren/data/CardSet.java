/*
 * Holds metadata about card sets, read once from the class resource setlist.xml and shared through
 * a lazily created singleton. The constructor reads the resource through InputStreamHelper and
 * parseXml. Each cardset element becomes a CardSetEntry that keeps all of its XML attributes and
 * is indexed by name. Entries are grouped into CardSetBlocks by their block attribute. An entry
 * can also load its drawable image from a resource name derived from the set name.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class maintains a list of the sets which is used internally.
 */
public class CardSet {
	
	/**
	 * A missing resource, an IOException or an XML error all surface as a RuntimeException, so
	 * instance() fails instead of returning a partly filled object.
	 */
	private CardSet() {
		try {
			new InputStreamHelper() {			
				@Override
				public InputStream createStream() {
					InputStream is = CardSet.this.getClass().getResourceAsStream("setlist.xml");
					if (is == null) {
						throw new RuntimeException("Unable to find setlist.xml");
					}
					return is;
				}
				
				@Override
				public void run(InputStream stream) throws IOException {
					parseXml(stream);
				}
			}.execute();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Blocks appear in reverse order of their first appearance in the XML.
	 */
	CardSetBlock [] blocks;
	static CardSet instance;
	
	/**
	 * Keyed by the name attribute. If two entries share a name, the later one replaces the earlier
	 * here, but both remain in their block's list.
	 */
	Map<String, CardSetEntry> entries = new HashMap<String, CardSetEntry>();

	public class CardSetBlock {
		
		String name;
		
		List<CardSetEntry> sets = new ArrayList<CardSetEntry>();
		
		public String getName() { return name; }
		
		public CardSetEntry [] getSets() {
			// Returns a new array on each call, so callers cannot change the block's list through
			// it.
			return sets.toArray(new CardSetEntry[sets.size()]);
		}

	}
	
	public class CardSetEntry {
		
		CardSetBlock block;
		String name;
		/**
		 * Stores every attribute of the cardset element, including name and block.
		 */
		Map<String, String> attributes = new HashMap<String, String>();
		
		public String getName() { return name; }
		
		public CardSetBlock getBlock() {
			return block;
		}
		
		public String toString() {
			return name;
		}
		
		public String getAttribute(String name) {
			return attributes.get(name);
		}		
		
		public Bitmap getImage(Context ctx) {
			// replaceAll takes a regex, which is why the dot is escaped. Example: "Foo: Bar's-Set"
			// becomes "foo_bars_set", which is looked up as drawable "set_foo_bars_set".
			String name = this.name.toLowerCase().replaceAll(
					" ", "_").replaceAll(":", "")
					.replaceAll("\\.", "").replaceAll("\"", "").replaceAll("'", "")
					.replaceAll("-", "_");
			int id = ctx.getResources().getIdentifier("set_" + name, "drawable", ctx.getPackageName());
			// getIdentifier returns 0 when no drawable has that name. In that case the method logs
			// the name and returns null.
			if (id == 0) {
				Log.e(getClass().getName(), "Unable to find set " + name);
				return null;
			}

			BitmapFactory.Options op = new BitmapFactory.Options();
			// inPurgeable lets the platform reclaim the decoded pixel memory under memory
			// pressure.
			op.inPurgeable = true;
			return BitmapFactory.decodeResource(ctx.getResources(), id, op);
		}
	}
	
	private void parseXml(InputStream stream) throws IOException {
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();
	
	        parser.setInput(stream, "UTF-8");        
	        int eventType = parser.getEventType();
	        
	        Map<String, CardSetBlock> blockMap = new HashMap<String, CardSetBlock>();
	        
	        List<CardSetBlock> blockList = new ArrayList<CardSetBlock>();
	        
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	        	if (eventType == XmlPullParser.START_TAG) {
	        		// Only cardset start tags are used; every other event is skipped.
	        		if (parser.getName().equals("cardset")) {
	    				CardSetEntry entry = new CardSetEntry();
	    				// A missing name attribute gives null, which HashMap still accepts as a
	    				// key.
	    				entry.name = parser.getAttributeValue(null, "name");
	    				
	    				for (int i = 0; i < parser.getAttributeCount(); i++) {
	    					entry.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
	    				}
	    				
	    				entries.put(entry.name, entry);
	    				
	    				String blName = parser.getAttributeValue(null, "block");
	    				
	    				// blockMap keeps one CardSetBlock per distinct block attribute. Entries
	    				// with no block attribute share a single block named null.
	    				CardSetBlock block = blockMap.get(blName);
	    				if (block == null) {
	    					block = new CardSetBlock();
	    					block.name = blName;
	    					blockMap.put(blName, block);
	    					blockList.add(block);
	    				}
	    				
	    				entry.block = block;
	    				block.sets.add(entry);
	    			}
	        	}
	        	eventType = parser.next();
	        }
	        
	        // If blocks first appear as A, B, C, they are stored as C, B, A.
	        Collections.reverse(blockList);
	        
	        this.blocks = blockList.toArray(new CardSetBlock[blockList.size()]);
	        
		} catch (XmlPullParserException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	public CardSetBlock [] getBlocks() {
		return blocks;
	}
	
	public CardSetEntry getEntry(String name) {
		CardSetEntry s = entries.get(name);
		// An unknown name is logged at info level and null is returned to the caller.
		if (s == null) {
			Log.i(getClass().getName(), "Set '"+name+"' not found in CardSet.");
		}
		
		return s;
	}
	
	/**
	 * Parses setlist.xml on the first call; later calls return the same object.
	 */
	public static CardSet instance() {
		if (instance == null) {
			instance = new CardSet();
		}
		return instance;
	}
}
