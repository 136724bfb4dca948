/*
 * An empty CardPagerActivity subclass, giving the same pager behaviour its own activity class.
 */
package com.prilaren.prilaren;

public class CardPagerActivity_Search extends CardPagerActivity {
}
