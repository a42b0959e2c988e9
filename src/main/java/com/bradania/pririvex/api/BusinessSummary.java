/*
 * Short form of a business read from one business node: id, title, comGroupId, time and image,
 * each by a path under business/. Unlike BusinessDetail, it keeps no description, price or contact
 * fields.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class BusinessSummary {

	public int businessId;
	public String  businessTitle;
	public String comGroupId ;
	public String businessTime;
	public String  businessImg;
	
	public static BusinessSummary fromNode(XmlNode node){
		BusinessSummary information = new BusinessSummary();
		
		information.businessId = node.getInt("business/businessId");
		information.businessTitle = node.getText("business/businessTitle");
		information.comGroupId = node.getText("business/comGroupId");
		information.businessTime = node.getText("business/businessTime");
		information.businessImg = node.getText("business/businessImg");

		return information;
	}
}
