/*
 * Maps one business XML node into flat public fields, with one getText or getInt call per field,
 * each read by a path under business/. BusinessDetailResponse calls it once per detail response,
 * so each parsed response carries exactly one of these records.
 */
package com.bradania.pririvex.api;

import com.briletix.xml.XmlNode;

public class BusinessDetail {
	public int businessId;
	public String  businessTitle;
	public String businessDesc;
	public String businessTime;
	public String  productTime;
	public String productPrice;//产品 服务价格
	public String productNum;
	public String userName;
	public String userMobile;
	public String userQQorMsn;
	public String moreImgs;
	
	public static BusinessDetail fromNode(XmlNode node){
		BusinessDetail information = new BusinessDetail();
		
		information.businessId = node.getInt("business/businessId");
		information.businessTitle = node.getText("business/businessTitle");
		information.businessDesc = node.getText("business/businessDesc");		
		information.businessTime = node.getText("business/businessTime");
		information.productTime = node.getText("business/productTime");
		information.productPrice = node.getText("business/productPrice");
		information.productNum = node.getText("business/productNum");
		information.userName = node.getText("business/userName");
		information.userMobile = node.getText("business/userMobile");
		information.userQQorMsn = node.getText("business/userQQorMsn");
		
		// moreImgs is read through the business/moreImgs child node, and its moreImgs/img text is
		// kept as one string rather than as a collection of images.
		information.moreImgs = node.getChild("business/moreImgs").getText("moreImgs/img");

		return information;
	}
	
}
