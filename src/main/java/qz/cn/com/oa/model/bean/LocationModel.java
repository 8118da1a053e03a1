/*
 * Holds a named place with its address, longitude and latitude as strings and an integer Radius;
 * there are no setters, so values come only from the five-argument constructor.
 */
package qz.cn.com.oa.model.bean;

public class LocationModel {

  private int Radius;

  private String Lng;

  private String Lat;

  private String Name;

  private String Address;

  public LocationModel(int radius, String lng, String lat, String name, String address) {
    Radius = radius;
    Lng = lng;
    Lat = lat;
    Name = name;
    Address = address;
  }

  /**
   * Leaves Radius at 0 and all strings null.
   */
  public LocationModel() {
  }

  public String getAddress() {
    return Address;
  }

  public String getName() {
    return Name;
  }

  public int getRadius() {
    return Radius;
  }

  public String getLng() {
    return Lng;
  }

  public String getLat() {
    return Lat;
  }
}
