package com.lorvitra.kpxc.utils;

import com.lorvitra.kpxc.entity.Building;
import com.lorvitra.kpxc.entity.Customer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 解析WebService返回的XML：&lt;Root&gt;&lt;List Name="..."&gt;&lt;Item .../&gt;&lt;/List&gt;&lt;/Root&gt;
 */
public class ParsingXml {

	public static InputStream StringToInputStream(String xml) throws UnsupportedEncodingException {
		return new ByteArrayInputStream(xml.getBytes("UTF-8"));
	}

	/**
	 * 解析建筑物列表
	 */
	public static List<Building> parseXmlToBuilding(String xml) {
		List<Building> list = new ArrayList<Building>();
		for (Element item : items(xml, "Building")) {
			Building building = new Building();
			building.setId(item.getAttribute("ID"));
			building.setName(item.getAttribute("Name"));
			list.add(building);
		}
		return list;
	}

	/**
	 * 解析客户（单位）列表
	 */
	public static List<Customer> parseXmlToCustomer(String xml) {
		List<Customer> list = new ArrayList<Customer>();
		for (Element item : items(xml, "Customer")) {
			Customer customer = new Customer();
			customer.setName(item.getAttribute("Name"));
			customer.setBuildingId(item.getAttribute("BuildingID"));
			list.add(customer);
		}
		return list;
	}

	/**
	 * 名称为listName的List下的所有Item
	 */
	private static List<Element> items(String xml, String listName) {
		List<Element> items = new ArrayList<Element>();
		try {
			NodeList lists = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(StringToInputStream(xml)).getDocumentElement().getElementsByTagName("List");
			for (int i = 0; i < lists.getLength(); i++) {
				Element list = (Element) lists.item(i);
				if (listName.equals(list.getAttribute("Name"))) {
					NodeList nodes = list.getElementsByTagName("Item");
					for (int j = 0; j < nodes.getLength(); j++) {
						items.add((Element) nodes.item(j));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
