/*
 * Checks that XmlToMap.parseXml turns question XML into nested maps and lists, and returns null
 * for malformed XML.
 */
package com.eltavo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class XmlToMapTest {

    @Test
    public void questionXmlBecomesMapWithOptionIdsAndRepeatedNodesAsList() {
        Map<String, Object> map = XmlToMap.parseXml("<Q><Stem>1+1?</Stem><Option ID=\"A\">2</Option>"
                + "<Options><Item><K>A</K></Item><Item><K>B</K></Item></Options></Q>");
        assertEquals("1+1?", map.get("Stem"));
        assertEquals("2", map.get("Option"));
        // An attribute is stored under element name plus attribute name, beside the element's
        // text.
        assertEquals("A", map.get("OptionID"));
        // Two sibling Item elements become a List, in document order.
        List items = (List) ((Map) map.get("Options")).get("Item");
        assertEquals(2, items.size());
        assertEquals("B", ((Map) items.get(1)).get("K"));
        assertNull(XmlToMap.parseXml("<broken>"));
    }
}
