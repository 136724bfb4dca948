package com.prilaren.prilaren;

/**
 * Inherits all search list behaviour unchanged as its own activity class.
 */
public class SearchListActivity_Coll extends SearchListActivity {
}
