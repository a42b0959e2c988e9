package com.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The entity table decode applies: markup, quotes and spaces decoded, tabs dropped, other text kept. */
public class HtmlEntitiesTest {
	@Test
	public void decodesEachKindOfEntity() {
		assertEquals("<b>A & B</b>", HtmlEntities.decode("&lt;b&gt;A &amp; B&lt;/b&gt;"));
		assertEquals("\"x\" \"y\"", HtmlEntities.decode("&ldquo;x&rdquo;&nbsp;&quot;y&quot;"));
		assertEquals("a b c", HtmlEntities.decode("a&emsp;b&ensp;c"));
		// The tab is removed outright, while &hellip; is not in the table and stays as written.
		assertEquals("ab &hellip;", HtmlEntities.decode("a\tb &hellip;"));
	}
}
