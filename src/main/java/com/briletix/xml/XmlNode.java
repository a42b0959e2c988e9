/*
 * Wraps a DOM Element and caches its direct element children for index access. A slash-separated
 * path is resolved against the wrapped element, and the first segment must equal the element's own
 * name. Text and integer lookups go through that path search.
 */
package com.briletix.xml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlNode  {
	Element element;
	/**
	 * Null when the element has no child nodes at all; getChildCount treats that case as zero.
	 */
	Vector children;

	protected XmlNode(Element e) {
		this.element = e;
		if(!this.element.hasChildNodes()) return;
		this.children = new Vector();
		NodeList nodeList  =this.element.getChildNodes();
		for(int i=0;i<nodeList.getLength();i++){
			Node child = nodeList.item(i);
			// Text, comment and other non-element nodes are skipped, so indices count elements
			// only.
			if(child.getNodeType() == Node.ELEMENT_NODE)
				this.children.addElement(child);
		}
	}


	/**
	 * 根据分割的path查找元素
	 * @param path
	 * @return
	 */
	private Element findElement(String path){
		// Example: "root/item/name" on a root element checks the name "root", then takes the first
		// "item" at any depth below it (getElementsByTagName searches all descendants), then the
		// first "name" below that. If a segment is not found, the element stays unchanged and the
		// next name check returns null.
		String[] keys = path.split("/");
		if(keys.length > 0) {
			int section=0;
			Element element = this.element;
			while(section < keys.length){
				if(element == null) return null;
				if(!element.getNodeName().equals(keys[section])) return null;

				if(section < keys.length-1){
					NodeList childList =element.getElementsByTagName(keys[section+1]);
					if(childList != null && childList.getLength() > 0){
						element = (Element)childList.item(0);
					}
				}
				section++;
			}
			return element;
		}else{
			return null;
		}

	}

	/**
	 * 获取节点的文本
	 * @param node
	 * @return
	 */
	private String getNodeText(Node node){
		// Joins only direct text and CDATA children; text inside nested elements is not included.
		NodeList activeChilds = node.getChildNodes();
		StringBuffer text = new StringBuffer();
		for(int i=0;i<activeChilds.getLength();i++){
			short type =activeChilds.item(i).getNodeType();
			if(type == Node.TEXT_NODE){
				text.append(activeChilds.item(i).getNodeValue());
			}else if(type == Node.CDATA_SECTION_NODE){
				text.append(activeChilds.item(i).getNodeValue());
			}
		}
		return text.toString();
	}
	/** 得到子节点个数 */
	public int getChildCount() {
		return this.children!=null?this.children.size():0;
	}

	/** 得到第x个子节点 */
	public XmlNode getChildAt(int index) {
		if(index<0 || index>=this.getChildCount()) return null;
		// Each call builds a new wrapper, which re-scans that element's children.
		return new XmlNode((Element)this.children.elementAt(index));
	}
	/**
	 * 根据节点关系获得指定子节点
	 * @param、key,X/x/X 或 X
	 * 注意：这里保存子节点名称一定要唯一否则只能获得子节点的第一个
	 **/
	public XmlNode getChild(String key){
		Element child = this.findElement(key);
		if(child != null){
			return new XmlNode(child);
		}
		return null;
	}

	/**
	 * 获取指定节点的文本
	 * @param key
	 * @return
	 */
	public String getText(String key){
		Element element = this.findElement(key);
		// A missing path yields an empty string rather than null.
		if(element != null) return this.getNodeText(element);
		else return "";
	}

	public int getInt(String key){
		int rtn = 0;
		String text = this.getText(key);
		if(text != null) {
			try {
				// Missing, empty or non-numeric text gives 0. Whitespace is not trimmed, so " 5"
				// also gives 0.
				rtn =Integer.parseInt(text);
			} catch (Exception e) { 
				
			} 
		}
		return rtn;
	}
 
}
