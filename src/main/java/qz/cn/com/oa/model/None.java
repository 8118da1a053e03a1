/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package qz.cn.com.oa.model;

public class None {
}
