/*
 * Converts XML text into nested HashMaps using dom4j. parseXml parses the text and hands the
 * document to documentToMap, which walks the root's direct children. Any child with children of
 * its own goes to elementToMap, which recurses and turns repeated element names into lists. Leaves
 * become their text, and attributes are dropped except the ID on a top-level Option element.
 */
package com.eltavo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XmlToMap {

    /**
     * Returns null when the text is not well-formed XML, after printing the stack trace.
     */
    public static Map<String, Object> parseXml(String xml) {
        try {
            return documentToMap(DocumentHelper.parseText(xml));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> documentToMap(Document doc) {

        Map<String, Object> map = new HashMap<String, Object>();

        if (doc == null) {
            return map;
        }

        // The root element's own name and text are not stored; only its children become keys. A
        // repeated name at this level overwrites the earlier value, so the last one wins.
        Iterator it = doc.getRootElement().elementIterator();
        while (it.hasNext()) {
            Element ele = (Element) it.next();
            if (ele.elements().size() > 0) {
                map.put(ele.getName(), elementToMap(ele));
            } else {
                map.put(ele.getName(), ele.getText());
                // A leaf named Option also stores its ID attribute under "OptionID", so <Option
                // ID="7">A</Option> gives Option=A and OptionID=7.
                if ("Option".equals(ele.getName())) {
                    map.put(ele.getName() + "ID", ele.attributeValue("ID"));
                }
            }
        }
        return map;
    }

    public static Map elementToMap(Element parentEle) {
        Map map = new HashMap();
        List<Element> chlidEle = parentEle.elements();
        if (chlidEle.size() > 0) {
            for (int i = 0; i < chlidEle.size(); i++) {
                Element e = chlidEle.get(i);
                List<Object> list = new ArrayList<Object>();

                //有子结点时递归转化为map，重名结点合并为list
                if (e.elements().size() > 0) {
                    Map m = elementToMap(e);
                    // A second sibling with the same name turns the stored value into a list, and
                    // further siblings append to it. Example: <a><b>1</b><b>2</b><b>3</b></a>
                    // gives {b=[1, 2, 3]}.
                    if (map.get(e.getName()) != null) {
                        Object obj = map.get(e.getName());
                        if (!obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = new ArrayList<Object>();
                            list.add(obj);
                            list.add(m);
                        }
                        if (obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = (List) obj;
                            list.add(m);
                        }
                        map.put(e.getName(), list);
                    } else {
                        map.put(e.getName(), m);
                    }
                } else {
                    //判断如果重名就先解析子节点的text，将子结点元素先放入list集合再次其map中
                    if (map.get(e.getName()) != null) {
                        Object obj = map.get(e.getName());
                        if (!obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = new ArrayList<Object>();
                            list.add(obj);
                            list.add(e.getText());
                        }
                        if (obj.getClass().getName().equals("java.util.ArrayList")) {
                            list = (List) obj;
                            list.add(e.getText());
                        }
                        map.put(e.getName(), list);
                    } else {
                        map.put(e.getName(), e.getText());
                    }
                }
            }
        } else {
            // Reached only when elementToMap is called directly on a leaf, because the recursion
            // only descends into elements that have children; the result is {name=text}.
            map.put(parentEle.getName(), parentEle.getText());
        }

        return map;
    }
}
