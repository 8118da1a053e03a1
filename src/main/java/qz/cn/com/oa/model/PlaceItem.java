/*
 * Pairs a place ID string with a place name.
 */
package qz.cn.com.oa.model;

public class PlaceItem {
	private String ID;
	private String PlaceName;

	public PlaceItem(String id, String name) {
		ID = id;
		PlaceName = name;
	}

	/**
	 * Empty constructor leaves both fields null until the setters are called.
	 */
	public PlaceItem() {
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}
}
